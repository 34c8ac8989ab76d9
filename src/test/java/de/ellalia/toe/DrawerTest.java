/*
 * Tests the navigation drawer's entries through GameTestBase: renaming with checks on blank and
 * overlong names, starting a new game, the info dialog's donation button and the mail chooser for
 * reporting an issue. Each test reads its results from the dialogs, toasts and started intents
 * Robolectric records, and from the player stored in Realm.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import de.ellalia.toe.model.Item;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends GameTestBase {

    @Test
    public void changeNameNeedsAGoodName() {
        startPlaying();
        drawer(R.id.action_change_name);
        AlertDialog dialog = dialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Robin", name.getText().toString());

        // A blank name and a 20-character one are both refused with a toast, and the dialog stays
        // open so the name can be corrected.
        for (String bad : new String[]{"  ", "12345678901234567890"}) {
            ShadowToast.reset();
            name.setText(bad);
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(activity.getString(R.string.pleaseInsertName), toast());
            assertTrue(dialog.isShowing());
        }
        assertEquals("Robin", player().getName());

        // Surrounding spaces are trimmed and the 19-character result is accepted, so the length
        // limit lies between 19 and 20.
        name.setText(" Friar Tuck of Fount ");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals("Friar Tuck of Fount", player().getName());
        assertEquals("Friar Tuck of Fount", text(R.id.playerName));
    }

    @Test
    public void newGameDeletesThePlayerAndRestarts() {
        startPlaying();
        // Gives an item some stock and marks it equipped, so the reset done by a new game can be
        // seen on this same object.
        Item item = Realm.getInstance(activity).allObjects(Item.class).get(0);
        item.setCount(3);
        item.setEquiped(true);
        drawer(R.id.action_newGame);
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));

        assertNull(player());
        assertEquals(0, item.getCount());
        assertFalse(item.isEquiped());
        // A new game restarts by starting a fresh MainActivity and finishing the current one.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Starting again with no player shows the new-game dialog.
        start();
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.newGame), shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void infoDonationOpensThePageAndKeepsTheDialog() {
        start();
        drawer(R.id.action_info);
        AlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.infoText),
                ((TextView) shadowOf(dialog).getView()).getText().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(MainActivity.DONATION, page.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void reportIssueOffersAMailChooser() {
        start();
        drawer(R.id.action_reportIssue);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so subject and text are read from
        // that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.issueTitle), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.issueMessage), mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
