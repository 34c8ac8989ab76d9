/*
 * Dagger module that hands out the Application passed to its constructor and builds a DataCreator
 * from it; both bindings are singletons within one component.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.Provides;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

	private Application application;

	public AppModule(Application application) {
		this.application = application;
	}

	@Provides
	@Singleton
	Application application() {
		return application;
	}

	@Provides
	@Singleton
	DataCreator dataCreator(Application application) {
		return new DataCreator(application);
	}
}
