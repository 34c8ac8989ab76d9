/*
 * Dagger factory that builds a DataCreator on each get() by calling AppModule.dataCreator with the
 * Application taken from the supplied provider.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.internal.Factory;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Provider;

public final class AppModule_DataCreatorFactory implements Factory<DataCreator> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;

  public AppModule_DataCreatorFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataCreator get() {
    DataCreator provided = module.dataCreator(applicationProvider.get());
    // The binding is not marked nullable, so a null from AppModule.dataCreator fails here and
    // callers never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataCreator> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_DataCreatorFactory(module, applicationProvider);
  }
}
