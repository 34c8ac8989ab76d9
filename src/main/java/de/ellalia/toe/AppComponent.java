/*
 * Application-wide Dagger component built from AppModule; it exposes the Application and the
 * DataCreator, and it injects MainApplication.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.Component;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    Application application();

    DataCreator dataCreator();

    void inject(MainApplication app);
}
