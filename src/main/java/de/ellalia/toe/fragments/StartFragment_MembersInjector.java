/*
 * Dagger members injector for StartFragment. It first runs the injector for the DataSourceFragment
 * supertype, then assigns the package-visible playerRepository field from its provider. The
 * constructor and the static create method only keep the two collaborators; the work happens in
 * injectMembers.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class StartFragment_MembersInjector implements MembersInjector<StartFragment> {
  private final MembersInjector<DataSourceFragment> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public StartFragment_MembersInjector(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(StartFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before the subclass field, so the whole object is populated
    // in supertype-first order.
    supertypeInjector.injectMembers(instance);
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<StartFragment> create(
      MembersInjector<DataSourceFragment> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {  
      return new StartFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
