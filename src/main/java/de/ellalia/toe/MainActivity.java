/*
 * Single host activity. It builds the per-activity Dagger component lazily, injects its
 * PlayerRepository and places the start and HP fragments on first creation. It also wires a
 * navigation drawer whose items show info, reset the game, send an issue email, open high scores
 * or rename the player. Screens are swapped by fragment transactions in content_frame, and lookups
 * depend on the tags START, HP, HIGHSCORE, FIGHT and SEARCH. Back presses are ignored while the
 * search or fight fragment reports itself locked; otherwise they pop the back stack before the
 * activity exits.
 */
package de.ellalia.toe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;

import de.ellalia.toe.fragments.FightFragment;
import de.ellalia.toe.fragments.HighscoreFragment;
import de.ellalia.toe.fragments.HpFragment;
import de.ellalia.toe.fragments.InventoryFragment;
import de.ellalia.toe.fragments.SeachItemFragment;
import de.ellalia.toe.fragments.StartFragment;
import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Inject;

public class MainActivity extends AppCompatActivity {

    public static final String DONATION =
            "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID&source=url";
    @Inject
    PlayerRepository playerRepository;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private FragmentComponent component;

    /**
     * The cast throws ClassCastException unless the given activity is an AppCompatActivity.
     */
    public static ActionBar asSupportActionBar(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }

    /**
     * Built on the first call and reused afterwards, so the activity and its fragments share one
     * component and its single scoped MainActivity; the Application must be a MainApplication.
     */
    public FragmentComponent component() {
        if (component == null) {
            component = DaggerFragmentComponent
                    .builder().appComponent(((MainApplication) getApplication()).component())
                    .fragmentModule(new FragmentModule(this)).build();
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before setContentView and before any use of playerRepository in this
        // method or in the drawer handlers.
        component().inject(this);
        setContentView(R.layout.main);

        // The tags "START" and "HP" are what later lookups by tag rely on. A recreated activity
        // gets its fragments and back stack back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new StartFragment(), "START")
                    .add(R.id.hp_frame, new HpFragment(), "HP").commit();
        }

        invalidateOptionsMenu();

        // Runs on every onCreate, including each recreation of the activity.
        HighscoreFragment.submitScore(this, false, null);

        // Must run after setContentView, because it looks up views in the inflated layout.
        setUpNavigationDrawer();
    }

    private void setUpNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        NavigationView naviView = (NavigationView) findViewById(R.id.naviView);
        // One listener serves all drawer items; every branch ends by closing the drawer and
        // returning true, which marks the item as handled.
        naviView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_info:
                    AlertDialog infoDialog =
                            new AlertDialog.Builder(this).setView(getLayoutInflater().inflate(R.layout.info,
                                    null)).setNeutralButton("Ok", null).setNegativeButton(R.string.donation,
                                    null).show();
                    // The negative button only exists after show(), so its listener is replaced
                    // here; because of that, the dialog stays open while the donation page opens.
                    Button button = infoDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    button.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(DONATION))));
                    break;
                case R.id.action_newGame:
                    final AlertDialog alertDialog =
                            new AlertDialog.Builder(this).setTitle(R.string.resetGameTitle)
                                    .setMessage(R.string.resetGameMessage)
                                    .setNegativeButton(R.string.no, null)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        // After the reset the activity starts again in a new task;
                                        // CLEAR_TASK together with NEW_TASK drops the old task, so
                                        // no fragment state from before the reset survives.
                                        playerRepository.resetGame();
                                        Intent mStartActivity =
                                                new Intent(getApplicationContext(), MainActivity.class);
                                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mStartActivity);
                                        finish();
                                    }).create();
                    alertDialog.show();
                    break;
                case R.id.action_reportIssue:
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.issueTitle));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.issueMessage));
                    startActivity(Intent.createChooser(emailIntent, "Email"));
                    break;
                case R.id.action_highscore:
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    // Both lookups run before any pop, so highscoreFragment reflects the back
                    // stack as it was before the fight screen is removed.
                    Fragment highscoreFragment = fragmentManager.findFragmentByTag("HIGHSCORE");
                    Fragment fightFragment = fragmentManager.findFragmentByTag("FIGHT");
                    // A fight screen is popped synchronously first, so the high score screen
                    // replaces what was under it and does not sit on top of the fight.
                    if (fightFragment != null) {
                        fragmentManager.popBackStackImmediate();
                    }
                    // A new high score screen goes on the back stack; an existing one is detached
                    // and attached again, which rebuilds its view.
                    if (highscoreFragment == null) {
                        tx.replace(R.id.content_frame, new HighscoreFragment(), "HIGHSCORE")
                                .addToBackStack(null);
                    } else {
                        tx.detach(highscoreFragment).attach(highscoreFragment);
                    }
                    tx.commit();
                    break;
                case R.id.action_change_name:
                    final EditText editText = new EditText(this);
                    editText.setText(playerRepository.get().getName());
                    final AlertDialog changeDialog =
                            new AlertDialog.Builder(this).setTitle(R.string.changeNameMenu)
                                    .setMessage(R.string.newGameMessage)
                                    .setView(editText)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", null)
                                    .setNegativeButton(R.string.cancel, null).show();

                    // The same post-show listener swap as the info dialog: Ok no longer closes the
                    // dialog on its own, so it stays open until a valid name is entered.
                    Button changeButton = changeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    changeButton.setOnClickListener(view -> {
                        String name = editText.getText().toString().trim();
                        // Accepts 1 to 19 characters after trimming; for example, "  Bob " becomes
                        // "Bob" and passes, while a 20-character name is rejected with a toast.
                        if (!name.isEmpty() && name.length() < 20) {
                            playerRepository.changeName(name);
                            changeDialog.dismiss();
                            // Only the visible screen is refreshed, by detach and attach, so it
                            // redraws with the new name; other screens are left untouched.
                            Fragment f = fragmentManager.findFragmentById(R.id.content_frame);
                            if (f instanceof StartFragment) {
                                Fragment f1 = fragmentManager.findFragmentByTag("START");
                                fragmentManager.beginTransaction().detach(f1).attach(f1).commit();
                            } else if (f instanceof HighscoreFragment) {
                                Fragment f2 = fragmentManager.findFragmentByTag("HIGHSCORE");
                                fragmentManager.beginTransaction().detach(f2).attach(f2).commit();
                            }
                        } else {
                            Toast.makeText(this, R.string.pleaseInsertName, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                    break;
            }
            drawerLayout.closeDrawers();
            return true;
        });

        Menu naviMenu = naviView.getMenu();
        setMenuicon(naviMenu, R.id.action_info, Iconify.IconValue.fa_info);
        setMenuicon(naviMenu, R.id.action_newGame, Iconify.IconValue.fa_hand_o_right);
        setMenuicon(naviMenu, R.id.action_reportIssue, Iconify.IconValue.fa_send);
        setMenuicon(naviMenu, R.id.action_highscore, Iconify.IconValue.fa_list_ol);
        setMenuicon(naviMenu, R.id.action_change_name, Iconify.IconValue.fa_edit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // Ties the toolbar's home button to the drawer; syncState() at the end sets the icon to
        // match the drawer's current open or closed state.
        drawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        // recreate options menu
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        // recreate options menu
                        invalidateOptionsMenu();
                    }
                };
        // Shows the home button that the toggle uses to open the drawer.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        drawerToggle.syncState();
    }

    /**
     * Draws a white Font Awesome glyph at action-bar size as the icon of the item with the given
     * id; the id must exist in the menu, because findItem's result is used without a check.
     */
    private void setMenuicon(Menu naviMenu, int id, Iconify.IconValue iconValue) {
        IconDrawable i = new IconDrawable(this, iconValue);
        i.colorRes(R.color.white);
        MenuItem menuItem = naviMenu.findItem(id);
        menuItem.setIcon(i.actionBarSize());
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int id = item.getItemId();

        // The inventory screen has no tag and is added to the back stack, so back returns to the
        // screen it replaced.
        if (id == R.id.action_inventar) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new InventoryFragment())
                    .addToBackStack(null)
                    .commit();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentByTag("SEARCH");
        if (f != null) {
            // The cast assumes the fragment tagged SEARCH is a SeachItemFragment; the cast at
            // FIGHT below makes the same assumption for FightFragment.
            SeachItemFragment seachItemFragment = (SeachItemFragment) f;
            if (seachItemFragment.isLocked()) {
                // ignore back press
                return;
            }
        }

        f = getSupportFragmentManager().findFragmentByTag("FIGHT");
        if (f != null) {
            FightFragment fightFragment = (FightFragment) f;
            if (fightFragment.isLocked()) {
                // ignore back press
                return;
            }
        }
        goback();
    }

    private void goback() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Example: opening the inventory from the start screen makes the count 1, so back pops to
        // the start screen; at a count of 0 the default back handling of the activity runs.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The icon is set after inflation, because findItem needs the inflated item.
        setMenuicon(menu, R.id.action_inventar, Iconify.IconValue.fa_user);
        return super.onCreateOptionsMenu(menu);
    }
}
