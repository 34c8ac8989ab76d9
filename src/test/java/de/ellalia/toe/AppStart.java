package de.ellalia.toe;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import org.junit.Test;

/**
 * The app's start here, not a test: Robolectric, Android's stand-in host, creates MainApplication
 * from the manifest and brings the launcher activity to resumed, as a tap on the app's icon does.
 * It then prints what the screen shows. Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends GameTestBase {

    @Test
    public void show() {
        start();

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        AlertDialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        System.out.println("Player: " + text(R.id.playerName));
        System.out.println("HP: " + text(R.id.health) + "   Gold: " + text(R.id.gold));
    }
}
