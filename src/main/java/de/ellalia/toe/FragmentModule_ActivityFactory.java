/*
 * Dagger factory that returns the MainActivity held by a FragmentModule on each get call, throwing
 * NullPointerException when the module gives null, because its provides method is not marked
 * nullable.
 */
package de.ellalia.toe;

import dagger.internal.Factory;

public final class FragmentModule_ActivityFactory implements Factory<MainActivity> {
  private final FragmentModule module;

  public FragmentModule_ActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public MainActivity get() {
    MainActivity provided = module.activity();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MainActivity> create(FragmentModule module) {
    return new FragmentModule_ActivityFactory(module);
  }
}
