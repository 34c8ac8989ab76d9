/*
 * Base for the Robolectric game tests: start launches MainActivity from the package's launch
 * intent, tap, drawer, rotate and the idle helpers drive it, and dialog, toast, text, screen and
 * player read back what it shows. Every action ends by running the main looper, so work posted
 * there is done before the next assertion. Subclasses must call start or startPlaying first, since
 * activity and controller stay null until then.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.widget.EditText;
import android.widget.TextView;

import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does and taps through it as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, post-create, resume and visible, so the activity is fully
        // shown before the test looks at it.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Turns the screen: the activity is recreated from its saved state. */
    protected void rotate() {
        controller.recreate();
        // recreate builds a new activity instance, so the field must be read again or the helpers
        // would act on the destroyed one.
        activity = controller.get();
        idle();
    }

    /** Starts a new game and names the player in the name dialog. */
    protected MainActivity startPlaying() {
        start();
        // Relies on start showing the name dialog, which happens only when no player exists yet.
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText("Robin");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return activity;
    }

    protected PlayerRepository repository() {
        return activity.playerRepository;
    }

    protected Player player() {
        return repository().get();
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected void tap(int id) {
        tap(activity.findViewById(id));
    }

    protected void tap(android.view.View view) {
        // Hidden views may not be clicked, so a test cannot pass by tapping a button the player
        // could not see.
        assertTrue("tapped view is shown", view.isShown());
        view.performClick();
        idle();
    }

    /**
     * performIdentifierAction runs the menu item's action as a tap on the drawer entry would,
     * without opening the drawer.
     */
    protected void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.naviView)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected int lockMode() {
        return activity.getDrawerLayout().getDrawerLockMode(GravityCompat.START);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper's clock, running delayed tasks that fall due in that span, such as
        // timed fight rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for work on a background thread (AsyncTask) to hand its result to the main looper. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 checks 50 ms apart, about ten seconds, before the final assertion fails;
        // idle runs each time because the background result arrives as a message on the main
        // looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("done in time", done.getAsBoolean());
    }
}
