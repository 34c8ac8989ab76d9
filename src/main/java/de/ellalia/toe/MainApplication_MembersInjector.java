/*
 * Fills the injectable field of a MainApplication. create builds the injector from the
 * Application-level injector and a DataCreator provider. Each injectMembers call first runs the
 * Application-level injection, then assigns a DataCreator taken from the provider.
 */
package de.ellalia.toe;

import android.app.Application;

import dagger.MembersInjector;

import de.ellalia.toe.db.DataCreator;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
    private final MembersInjector<Application> supertypeInjector;
    private final Provider<DataCreator> dataCreatorProvider;

    public MainApplication_MembersInjector(
            MembersInjector<Application> supertypeInjector,
            Provider<DataCreator> dataCreatorProvider) {
        this.supertypeInjector = supertypeInjector;
        this.dataCreatorProvider = dataCreatorProvider;
    }

    @Override
    public void injectMembers(MainApplication instance) {
        // A null instance is rejected before either injector is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection runs first, so inherited fields are set before this class's own
        // field.
        supertypeInjector.injectMembers(instance);
        instance.dataCreator = dataCreatorProvider.get();
    }

    public static MembersInjector<MainApplication> create(
            MembersInjector<Application> supertypeInjector, 
            Provider<DataCreator> dataCreatorProvider) {
        return new MainApplication_MembersInjector(supertypeInjector, dataCreatorProvider);
    }
}
