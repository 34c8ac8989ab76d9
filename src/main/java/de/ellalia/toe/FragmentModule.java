/*
 * Dagger module that hands the MainActivity it was constructed with to the per-activity component.
 */
package de.ellalia.toe;

import dagger.Provides;

@dagger.Module
public class FragmentModule {

	private MainActivity activity;

	public FragmentModule(MainActivity activity) {
		this.activity = activity;
	}

	@Provides
	@PerActivity
	MainActivity activity() {
		return activity;
	}
}
