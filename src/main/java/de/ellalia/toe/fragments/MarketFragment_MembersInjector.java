/*
 * Gives a MarketFragment its dependencies by delegating inherited members to the
 * DataSourceFragment injector and then setting playerRepository from the provider. The static
 * create method constructs an injector from the same two arguments.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class MarketFragment_MembersInjector implements MembersInjector<MarketFragment> {
  private final MembersInjector<DataSourceFragment> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public MarketFragment_MembersInjector(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(MarketFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the parent injection before the subclass assignment, so inherited fields are set first.
    supertypeInjector.injectMembers(instance);
    // Each call fetches from the provider and stores the result in the fragment.
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<MarketFragment> create(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new MarketFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
