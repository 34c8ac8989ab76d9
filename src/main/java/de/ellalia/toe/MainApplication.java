/*
 * onCreate builds the Dagger component around this application, lets it set the dataCreator field
 * and then runs the data creation.
 */
package de.ellalia.toe;

import android.app.Application;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Inject;

/**
 * Builds the application-wide component and seeds the game data on start.
 */
public class MainApplication extends Application {

    @Inject
    DataCreator dataCreator;
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // inject has to run before create, otherwise dataCreator is still null and the next line
        // throws.
        component.inject(this);
        dataCreator.create();
    }

    public AppComponent component() {
        return component;
    }
}
