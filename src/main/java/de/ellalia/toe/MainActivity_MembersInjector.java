/*
 * Dagger members injector for MainActivity: it first runs the supertype injector and then sets the
 * package-visible playerRepository field from its provider. DaggerFragmentComponent creates it
 * with a no-op supertype injector, so in practice only the repository field gets set.
 */
package de.ellalia.toe;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public MainActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Null is rejected up front, so the failure names the injection and not a later field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call takes a new get() from the provider; an unscoped provider therefore
    // yields one repository per injection.
    instance.playerRepository = playerRepositoryProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new MainActivity_MembersInjector(supertypeInjector, playerRepositoryProvider);
  }
}
