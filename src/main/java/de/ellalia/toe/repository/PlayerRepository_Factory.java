/*
 * Dagger factory that builds a new PlayerRepository on every get call, passing the activity the
 * provider supplies at that moment; create only wraps the provider.
 */
package de.ellalia.toe.repository;

import dagger.internal.Factory;

import de.ellalia.toe.MainActivity;

import javax.inject.Provider;

public final class PlayerRepository_Factory implements Factory<PlayerRepository> {
  private final Provider<MainActivity> contextProvider;

  public PlayerRepository_Factory(Provider<MainActivity> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerRepository get() {  
    return new PlayerRepository(contextProvider.get());
  }

  public static Factory<PlayerRepository> create(Provider<MainActivity> contextProvider) {  
    return new PlayerRepository_Factory(contextProvider);
  }
}
