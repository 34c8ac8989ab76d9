/*
 * Dagger members injector for DataSourceFragment. create wires a Fragment-level injector and a
 * PlayerRepository provider. injectMembers runs the Fragment injection before it assigns
 * playerRepository.
 */
package de.ellalia.toe.fragments;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class DataSourceFragment_MembersInjector implements MembersInjector<DataSourceFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<PlayerRepository> playerRepositoryProvider;

    public DataSourceFragment_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<PlayerRepository> playerRepositoryProvider) {
        this.supertypeInjector = supertypeInjector;
        this.playerRepositoryProvider = playerRepositoryProvider;
    }

    @Override
    public void injectMembers(DataSourceFragment instance) {
        // Rejects null before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on every call, so each injection gets whatever instance the
        // provider hands out at that moment.
        instance.playerRepository = playerRepositoryProvider.get();
    }

    public static MembersInjector<DataSourceFragment> create(
            MembersInjector<Fragment> supertypeInjector, 
            Provider<PlayerRepository> playerRepositoryProvider) {
        return new DataSourceFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
    }
}
