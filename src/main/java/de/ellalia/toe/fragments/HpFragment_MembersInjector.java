/*
 * Injects an HpFragment by first letting the DataSourceFragment injector set the inherited
 * members, then assigning a PlayerRepository taken from the provider to the fragment's field.
 * create wraps the two collaborators into a new injector.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class HpFragment_MembersInjector implements MembersInjector<HpFragment> {
  private final MembersInjector<DataSourceFragment> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public HpFragment_MembersInjector(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(HpFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injection runs first, so the inherited state is ready before the subclass
    // field is set.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, and the result is stored in the fragment.
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<HpFragment> create(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new HpFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
