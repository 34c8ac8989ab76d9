/*
 * Dagger factory that asks the AppModule for its Application on each get call; a null result
 * throws NullPointerException, since the provides method is not marked nullable, and
 * DaggerAppComponent wraps this factory in a ScopedProvider.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.application();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ApplicationFactory(module);
  }
}
