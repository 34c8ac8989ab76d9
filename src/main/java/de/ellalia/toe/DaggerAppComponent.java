/*
 * Builds the object graph from one AppModule. The builder demands the module, and initialize wires
 * a scoped Application provider into a scoped DataCreator provider, which then feeds the members
 * injector for MainApplication. The order inside initialize matters, because the DataCreator
 * factory takes the application provider as its argument.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Provider;

/**
 * Wires the Application and the one DataCreator into MainApplication. Both bindings are
 * @Singleton, so each is created once per component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<DataCreator> dataCreatorProvider;

  private MembersInjector<MainApplication> mainApplicationMembersInjector;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // ScopedProvider keeps the first result, so every later get returns that same instance.
    this.applicationProvider =
        ScopedProvider.create(AppModule_ApplicationFactory.create(builder.appModule));
    this.dataCreatorProvider =
        ScopedProvider.create(
            AppModule_DataCreatorFactory.create(builder.appModule, applicationProvider));
    // The noOp supertype injector means only MainApplication's own injected field, dataCreator, is
    // set.
    this.mainApplicationMembersInjector =
        MainApplication_MembersInjector.create(MembersInjectors.noOp(), dataCreatorProvider);
  }

  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public DataCreator dataCreator() {
    return dataCreatorProvider.get();
  }

  @Override
  public void inject(MainApplication app) {
    mainApplicationMembersInjector.injectMembers(app);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // build refuses to create a component without a module instead of leaving the providers
      // unable to resolve anything.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
