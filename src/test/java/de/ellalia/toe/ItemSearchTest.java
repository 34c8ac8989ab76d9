/*
 * Drives the forest item search through the screens. Each test starts a game, opens the forest and
 * starts a short or long search. assertRunning checks the countdown screen while the search runs.
 * assertFound then ends the search by backdating the player's search end, and expects the running
 * item total, so each assertFound must follow an assertRunning. Before each test the default time
 * zone is set to one with a half-hour offset, and it is restored afterwards, so a countdown built
 * from wall-clock time would show the wrong minutes.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;

import de.ellalia.toe.fragments.SeachItemFragment;
import de.ellalia.toe.fragments.StartFragment;
import de.ellalia.toe.model.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class ItemSearchTest extends GameTestBase {

    /**
     * Matches the countdown just after a five-minute search starts: any second of 04:5x, or
     * exactly 05:00 if no full second has passed yet.
     */
    private static final String SHORT = "04:5\\d|05:00";
    /**
     * Same for the ten-minute search, e.g. 09:57 after three seconds.
     */
    private static final String LONG = "09:5\\d|10:00";
    /**
     * Read when JUnit builds the test instance, before halfHourZone runs, so restoreZone can put
     * back the zone the other tests run with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void halfHourZone() {
        // the countdown is a duration: a zone off by half an hour must not shift its minutes
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * While searching, the again button is hidden and back must not leave the search screen. The
     * drawer stays locked closed, and a second later the countdown is still on screen.
     */
    private void assertRunning(String countdown) {
        idleFor(100);
        assertTrue(text(R.id.searchCountdown), text(R.id.searchCountdown).matches(countdown));
        assertFalse(activity.findViewById(R.id.againButton).isShown());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof SeachItemFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());
        idleFor(1000);
        assertTrue(activity.findViewById(R.id.searchCountdown).isShown());
    }

    /** Ends the running search and checks that one more item, of at most level 1, was found. */
    private void assertFound(int count) {
        // A search end one second in the past is already due, so the next second of idling
        // finishes it without waiting five or ten minutes.
        player().setItemSearch(new Date(System.currentTimeMillis() - 1000));
        idleFor(1000);
        assertNull(player().getItemSearch());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
        assertTrue(activity.findViewById(R.id.againButton).isShown());
        int owned = 0;
        boolean named = false;
        // Counts are summed over all owned items, so count is the total found so far: 1 after the
        // first search, 2 after the second.
        for (Item item : player().getItems()) {
            owned += item.getCount();
            assertTrue(item.getName(), item.getLevel() <= 1);
            // The found-item text must equal the string resource named like one owned item, looked
            // up by name at run time.
            named |= text(R.id.itemFoundText).equals(activity.getString(
                    activity.getResources().getIdentifier(item.getName(), "string", activity.getPackageName())));
        }
        assertEquals(count, owned);
        assertTrue(text(R.id.itemFoundText), named);
    }

    @Test
    public void shortSearchCountsDownThenFindsAnItemAndGoesAgain() {
        startPlaying();
        tap(R.id.goToForestButton);
        tap(R.id.searchItemButton);
        assertRunning(SHORT);
        // Found items accumulate, hence 1 here and 2 after searching again.
        assertFound(1);
        tap(R.id.againButton);
        assertRunning(SHORT);
        assertFound(2);
        tap(R.id.goHomeButton);
        assertTrue(screen() instanceof StartFragment);
    }

    @Test
    public void longSearchReopensWhenTheAppComesBack() {
        startPlaying();
        tap(R.id.goToForestButton);
        tap(R.id.searchItemLongButton);
        assertRunning(LONG);
        // Tears the activity down as when the app is closed. The new activity from start() is
        // expected to reopen the running search from the stored search end.
        controller.pause().stop().destroy();
        start();
        assertTrue(screen() instanceof SeachItemFragment);
        assertRunning(LONG);
    }
}
