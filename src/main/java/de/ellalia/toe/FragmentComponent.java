/*
 * Dagger component interface for the lifetime of one MainActivity. It depends on AppComponent,
 * takes the activity from FragmentModule, and lists every class whose @Inject fields it can fill.
 * @PerActivity limits activity-scoped bindings to a single instance per component.
 * DaggerFragmentComponent implements it, and a class not listed here cannot be injected through
 * it.
 */
package de.ellalia.toe;

import dagger.Component;

import de.ellalia.toe.fragments.DataSourceFragment;
import de.ellalia.toe.fragments.FightFragment;
import de.ellalia.toe.fragments.HighscoreFragment;
import de.ellalia.toe.fragments.HpFragment;
import de.ellalia.toe.fragments.InventoryFragment;
import de.ellalia.toe.fragments.MarketFragment;
import de.ellalia.toe.fragments.SeachAnimalFragment;
import de.ellalia.toe.fragments.SeachItemFragment;
import de.ellalia.toe.fragments.StartFragment;

@PerActivity
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

	void inject(MainActivity mainActivity);

	MainActivity activity();

	void inject(DataSourceFragment dataSourceFragment);

	void inject(SeachItemFragment seachItemFragment);

	void inject(StartFragment startFragment);

	void inject(SeachAnimalFragment seachAnimalFragment);

	void inject(MarketFragment marketFragment);

	void inject(InventoryFragment inventoryFragment);

	void inject(HpFragment hpFragment);

	void inject(HighscoreFragment highscoreFragment);

	void inject(FightFragment fightFragment);
}
