/*
 * Checks that back walks the screen stack one step at a time: after start, forest, search and a
 * rotation, back leads to the forest, then to the start screen, and one more back finishes the
 * activity.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ellalia.toe.fragments.ForestFragment;
import de.ellalia.toe.fragments.HpFragment;
import de.ellalia.toe.fragments.SeachAnimalFragment;
import de.ellalia.toe.fragments.StartFragment;

import org.junit.Test;

public class BackTest extends GameTestBase {

    @Test
    public void backPopsOneScreenAndLeavesFromTheStartScreen() {
        startPlaying();
        tap(R.id.goToForestButton);
        tap(R.id.searchAnimalButton);
        rotate();
        assertTrue(screen() instanceof SeachAnimalFragment);
        // Exactly one HpFragment must survive the rotation; a restored copy plus a newly added one
        // would count two.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HpFragment).count());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ForestFragment);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }
}
