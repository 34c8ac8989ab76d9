/*
 * Checks the first launch: seeding of the item and animal data, the start screen with its toolbar
 * and HP frame, the new-player name dialog and its validation, and the HP bar that refreshes on a
 * timer. The last test expects that refresh to stop while the activity is paused, leaving nothing
 * scheduled on the main looper, and to run again after resume.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import de.ellalia.toe.fragments.StartFragment;
import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.Item;

import io.realm.Realm;

import org.junit.Test;

import java.time.Duration;
import java.util.Date;

public class StartTest extends GameTestBase {

    @Test
    public void startSeedsTheGameAndShowsTheStartScreen() {
        start();
        Realm realm = Realm.getInstance(activity);
        assertEquals(21, realm.allObjects(Item.class).size());
        assertEquals(19, realm.allObjects(Animal.class).size());
        assertEquals("ToE", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(screen() instanceof StartFragment);
        assertTrue(activity.findViewById(R.id.hp_frame).isShown());
        // With no player stored yet, the start screen is expected to open the name dialog.
        assertTrue(dialog().isShowing());
    }

    @Test
    public void newPlayerNeedsAGoodName() {
        start();
        AlertDialog dialog = dialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        // A blank name gets the please-insert-name toast. A 20-character name is refused too: the
        // dialog stays open and no player exists.
        name.setText("   ");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.pleaseInsertName), toast());
        name.setText("12345678901234567890");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(dialog.isShowing());
        assertNull(player());

        // The surrounding spaces are trimmed off. A new player starts with 10 gold and 50 HP, and
        // the dialog closes.
        name.setText(" Robin ");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Robin", text(R.id.playerName));
        assertEquals(10, player().getGold());
        assertEquals(50, (int) player().getHp());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void hpBarCountsDownAndRegenerates() {
        startPlaying();
        idleFor(500);
        assertEquals("50 / 50", text(R.id.health));
        assertEquals("10", text(R.id.gold));

        // A hit of 5 leaves 45 HP. A last check 61 seconds back lets the next timed refresh
        // regenerate to 47, and the label then adds a bracketed part after 47 / 50.
        repository().hitPlayer(5);
        player().setLastCheck(new Date(System.currentTimeMillis() - 61000));
        idleFor(1000);
        assertEquals(47, (int) player().getHp());
        assertTrue(text(R.id.health), text(R.id.health).startsWith("47 / 50 ("));

        // While paused, a minute of idling must leave no task queued on the main looper, so the
        // refresh timer stops with the pause.
        controller.pause();
        idleFor(60000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // After resume, another hit of 5 shows as 42 within half a second, so the refresh is
        // running again.
        controller.resume();
        repository().hitPlayer(5);
        idleFor(500);
        assertTrue(text(R.id.health), text(R.id.health).startsWith("42 / 50 ("));
    }
}
