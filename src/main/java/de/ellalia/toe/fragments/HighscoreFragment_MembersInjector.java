/*
 * Fills the injectable field of a HighscoreFragment in two steps: the DataSourceFragment injector
 * handles the inherited members first, then a PlayerRepository drawn from the provider is stored
 * in the fragment's playerRepository field. The static create method builds the injector from
 * those two collaborators.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class HighscoreFragment_MembersInjector
    implements MembersInjector<HighscoreFragment> {
  private final MembersInjector<DataSourceFragment> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public HighscoreFragment_MembersInjector(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(HighscoreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent type's members are set before this class's own field, so inherited injection is
    // already complete when the repository is assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls the provider afresh.
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<HighscoreFragment> create(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new HighscoreFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
