/*
 * Dagger members injector for SeachItemFragment. It first runs the injector for the
 * DataSourceFragment supertype, then assigns the package-visible playerRepository field from its
 * provider. The constructor and the static create method only store these two collaborators;
 * nothing is injected until injectMembers is called.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class SeachItemFragment_MembersInjector implements MembersInjector<SeachItemFragment> {
  private final MembersInjector<DataSourceFragment> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public SeachItemFragment_MembersInjector(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(SeachItemFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the subclass assignment below runs on an object whose
    // supertype members are already set.
    supertypeInjector.injectMembers(instance);
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<SeachItemFragment> create(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {  
      return new SeachItemFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
