/*
 * Dagger members injector for FightFragment. injectMembers runs DataSourceFragment's injector
 * first, then sets FightFragment's own playerRepository field from the provider.
 */
package de.ellalia.toe.fragments;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class FightFragment_MembersInjector implements MembersInjector<FightFragment> {
    private final MembersInjector<DataSourceFragment> supertypeInjector;
    private final Provider<PlayerRepository> playerRepositoryProvider;

    public FightFragment_MembersInjector(
            MembersInjector<DataSourceFragment> supertypeInjector,
            Provider<PlayerRepository> playerRepositoryProvider) {
        this.supertypeInjector = supertypeInjector;
        this.playerRepositoryProvider = playerRepositoryProvider;
    }

    @Override
    public void injectMembers(FightFragment instance) {
        // Null is rejected before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // instance is typed FightFragment, so this assignment targets the field declared there.
        // That field hides the inherited one, which the supertype injector has already set.
        instance.playerRepository = playerRepositoryProvider.get();
    }

    public static MembersInjector<FightFragment> create(
            MembersInjector<DataSourceFragment> supertypeInjector, 
            Provider<PlayerRepository> playerRepositoryProvider) {
        return new FightFragment_MembersInjector(supertypeInjector, playerRepositoryProvider);
    }
}
