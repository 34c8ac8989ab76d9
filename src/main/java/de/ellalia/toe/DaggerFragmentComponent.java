/*
 * Activity-scoped Dagger component that wires MainActivity and the game's fragments to a
 * PlayerRepository. Builder collects a FragmentModule and an AppComponent, and build() checks that
 * both are present. The constructor runs initialize() once, which stores the provider and injector
 * graph in the fields. Each inject(...) then delegates to its matching MembersInjector, and
 * activity() returns the one MainActivity held by the scoped provider. The graph has to be built
 * in order: the activity provider first, then the repository provider that depends on it, then the
 * injectors that depend on the repository.
 */
package de.ellalia.toe;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.ellalia.toe.fragments.DataSourceFragment;
import de.ellalia.toe.fragments.DataSourceFragment_MembersInjector;
import de.ellalia.toe.fragments.FightFragment;
import de.ellalia.toe.fragments.FightFragment_MembersInjector;
import de.ellalia.toe.fragments.HighscoreFragment;
import de.ellalia.toe.fragments.HighscoreFragment_MembersInjector;
import de.ellalia.toe.fragments.HpFragment;
import de.ellalia.toe.fragments.HpFragment_MembersInjector;
import de.ellalia.toe.fragments.InventoryFragment;
import de.ellalia.toe.fragments.InventoryFragment_MembersInjector;
import de.ellalia.toe.fragments.MarketFragment;
import de.ellalia.toe.fragments.MarketFragment_MembersInjector;
import de.ellalia.toe.fragments.SeachAnimalFragment;
import de.ellalia.toe.fragments.SeachAnimalFragment_MembersInjector;
import de.ellalia.toe.fragments.SeachItemFragment;
import de.ellalia.toe.fragments.SeachItemFragment_MembersInjector;
import de.ellalia.toe.fragments.StartFragment;
import de.ellalia.toe.fragments.StartFragment_MembersInjector;
import de.ellalia.toe.repository.PlayerRepository;
import de.ellalia.toe.repository.PlayerRepository_Factory;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in ScopedProvider, so every get() after the first returns the same MainActivity for
   * the lifetime of this component.
   */
  private Provider<MainActivity> activityProvider;

  /**
   * Not wrapped in a ScopedProvider here, so each get() goes back through PlayerRepository_Factory
   * with the shared activity provider.
   */
  private Provider<PlayerRepository> playerRepositoryProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Passed as the supertype injector to the eight fragment injectors below, so each of those
   * fragments also gets the fields that DataSourceFragment declares.
   */
  private MembersInjector<DataSourceFragment> dataSourceFragmentMembersInjector;

  private MembersInjector<SeachItemFragment> seachItemFragmentMembersInjector;

  private MembersInjector<StartFragment> startFragmentMembersInjector;

  private MembersInjector<SeachAnimalFragment> seachAnimalFragmentMembersInjector;

  private MembersInjector<MarketFragment> marketFragmentMembersInjector;

  private MembersInjector<InventoryFragment> inventoryFragmentMembersInjector;

  private MembersInjector<HpFragment> hpFragmentMembersInjector;

  private MembersInjector<HighscoreFragment> highscoreFragmentMembersInjector;

  private MembersInjector<FightFragment> fightFragmentMembersInjector;

  /**
   * Instances come only from Builder.build(), which has already checked that both inputs are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // ScopedProvider caches what FragmentModule.activity() returns, which gives the @PerActivity
    // binding one instance per component.
    this.activityProvider =
        ScopedProvider.create(
            FragmentModule_ActivityFactory.create(builder.fragmentModule));
    // Created after activityProvider because the repository factory takes that provider as its
    // input.
    this.playerRepositoryProvider = PlayerRepository_Factory.create(activityProvider);
    // MainActivity's supertype gets a no-op injector, so only MainActivity's own playerRepository
    // field is set.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(), playerRepositoryProvider);
    // DataSourceFragment has no injected supertype, hence noOp; this injector must exist before
    // the subclass injectors below, which reuse it.
    this.dataSourceFragmentMembersInjector =
        DataSourceFragment_MembersInjector.create(
            MembersInjectors.noOp(), playerRepositoryProvider);
    this.seachItemFragmentMembersInjector =
        SeachItemFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.startFragmentMembersInjector =
        StartFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.seachAnimalFragmentMembersInjector =
        SeachAnimalFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.marketFragmentMembersInjector =
        MarketFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.inventoryFragmentMembersInjector =
        InventoryFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.hpFragmentMembersInjector =
        HpFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.highscoreFragmentMembersInjector =
        HighscoreFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
    this.fightFragmentMembersInjector =
        FightFragment_MembersInjector.create(
            dataSourceFragmentMembersInjector, playerRepositoryProvider);
  }

  @Override
  public MainActivity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DataSourceFragment fragment) {
    dataSourceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SeachItemFragment fragment) {
    seachItemFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(StartFragment fragment) {
    startFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SeachAnimalFragment fragment) {
    seachAnimalFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MarketFragment fragment) {
    marketFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InventoryFragment fragment) {
    inventoryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HpFragment fragment) {
    hpFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HighscoreFragment fragment) {
    highscoreFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FightFragment fragment) {
    fightFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Setters reject null immediately and build() rejects a missing input, so a component is never
   * built with only one of the two set.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Example: builder().fragmentModule(m).build() without an appComponent throws
     * IllegalStateException with "appComponent must be set".
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Returns this so the calls can be chained, as MainActivity.component() does.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
