/*
 * Runs an automatic fight between the player and the one animal named by the "animalId" argument.
 * onActivityCreated loads the animal, hides navigation, locks the drawer and starts the first
 * round. Rounds then alternate through one-second Handler delays, each side's method scheduling
 * the other's, until one side reaches zero hit points. Both ending paths restore the navigation
 * panel and drawer and clear locked. Clearing fightHistory in onDestroyView is the only thing that
 * stops a pending chain early.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import java.util.Random;

import javax.inject.Inject;

public class FightFragment extends DataSourceFragment {

    private final Random random = new Random();
    /**
     * Declared here as well as in DataSourceFragment. FightFragment_MembersInjector fills this
     * field after the supertype injector has filled the inherited one.
     */
    @Inject PlayerRepository playerRepository;
    /**
     * Loaded when the activity is created; its hp is lowered in memory as the player hits it.
     */
    private Animal animal;
    private LinearLayout fightHistory;

    /**
     * True from the start of the fight until victory or defeat; read through isLocked.
     */
    private boolean locked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fight, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).component().inject(this);

        final MainActivity activity = (MainActivity) getActivity();
        ActionBar actionBar = MainActivity.asSupportActionBar(activity);
        actionBar.setTitle(R.string.fightTitle);

        if ( !getArguments().containsKey("animalId") ) {
            getFragmentManager().popBackStack();
        }

        String animalId = getArguments().getString("animalId");
        animal = playerRepository.getAnimal(animalId);

        fightHistory = (LinearLayout) activity.findViewById(R.id.fightHistory);
        activity.findViewById(R.id.naviPanel).setVisibility(View.GONE);
        // Empties the back stack: popBackStackImmediate returns false once nothing is left to pop,
        // which ends the loop.
        activity.findViewById(R.id.goHomeButton).setOnClickListener(view -> {
            FragmentManager fragmentManager = getFragmentManager();
            while ( fragmentManager.popBackStackImmediate() );

        });
        activity.findViewById(R.id.searchAgainButton).setOnClickListener(view -> getFragmentManager().popBackStack());

        // Locked here and unlocked again only in the victory and defeat branches.
        locked = true;
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        activity.getDrawerToggle().setDrawerIndicatorEnabled(false);

        updateView();

        nextRound();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pending rounds see this and stop
        fightHistory = null;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Re-checks the player's health, then shows the animal's current hp and its display name,
     * taken from the string resource whose name equals the animal's name.
     */
    private void updateView() {
        playerRepository.checkHealth(playerRepository.get());

        Activity activity = getActivity();
        ((TextView)activity.findViewById(R.id.fightOpponentHp)).setText(String.valueOf(animal.getHp()));
        ((TextView)activity.findViewById(R.id.fightOpponentText))
                .setText(getResources().getIdentifier(animal.getName(), "string", activity.getPackageName()));
    }

    private void nextRound() {
        // Checked both before scheduling and when the delayed task runs, because the view can be
        // destroyed during the one-second wait.
        if ( fightHistory == null) return;

        new Handler().postDelayed(() -> {
            if( fightHistory == null ) return;

            // The player hits in 85 of 100 cases (rolls 0 to 84).
            boolean playerAttack = random.nextInt(100) < 85;
            if ( playerAttack ) {
                // nextPlayerHit
                int atk = Player.calcAttack(playerRepository.get());
                // Damage spreads around the attack value: 90% of it plus a random 0 to 20%. For
                // atk 10 this is 9.0 plus nextInt(3), so 9 to 11 damage.
                int calcatk = (int)((atk * 0.9d) + random.nextInt((int)(atk * 0.2d)+1));
                addPlayerText(String.format(getString(R.string.hitDamage), calcatk));
                animal.setHp(animal.getHp() - calcatk);
                updateView();

                if ( animal.getHp() <= 0 ) {
                    // The xp comes back from defeatAnimal; the gold shown is the animal's own
                    // value.
                    int xp = playerRepository.defeatAnimal(animal);
                    addPlayerText(getString(R.string.victory));
                    addPlayerText(String.format(getString(R.string.gotXpAndGold), xp, animal.getGold()));

                    getActivity().findViewById(R.id.naviPanel).setVisibility(View.VISIBLE);
                    MainActivity activity = (MainActivity) getActivity();
                    activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    activity.getDrawerToggle().setDrawerIndicatorEnabled(true);

                    locked = false;
                    // Returning here ends the round chain, so no animal turn follows.
                    return;
                }
            } else {
                addPlayerText(getString(R.string.noHitToAnimal));
            }
            nextRoundAnimal();
        }, 1000);
    }

    private void addPlayerText(String text) {
        addText(text, R.layout.fight_row);
    }

    /**
     * Inflates one row without attaching it, adds it to the history, then queues the scroll to the
     * bottom with post so it runs after the addView.
     */
    private void addText(String text, int layout) {
        View inflate = getActivity().getLayoutInflater()
                .inflate(layout, fightHistory, false);
        TextView view = (TextView) inflate.findViewById(R.id.fightRowText);
        view.setText(text);

        fightHistory.addView(inflate);

        ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.scrollView);

        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    private void addAnimalText(String text) {
        addText(text, R.layout.fight_row_animal);
    }

    private void nextRoundAnimal() {
        if ( fightHistory == null) return;

        new Handler().postDelayed(() -> {
            if( fightHistory == null ) return;

            String animalName = getString(getResources()
                    .getIdentifier(animal.getName(), "string", getActivity().getPackageName()));
            // Animals also hit in 85 of 100 cases.
            boolean animalAttack = random.nextInt(100) < 85;
            if ( animalAttack ) {
                int atk = animal.getDamage();
                int calcatk = (int)((atk * 0.9d) + random.nextInt((int)(atk * 0.2d)+1));
                Player player = playerRepository.get();
                // Defense is subtracted from the spread damage, but a random 1 to 3 still gets
                // through. Example: damage 20 rolls 18 to 22; against defense 25 the difference is
                // negative, so max picks the 1 to 3.
                calcatk = Math.max(random.nextInt(3) + 1, calcatk - Player.calcDefense(player));
                // The death check uses the player returned by hitPlayer, not the one read before
                // the hit.
                Player updatedPlayer = playerRepository.hitPlayer(calcatk);

                addAnimalText(String.format(getString(R.string.animalHitDamage), animalName, calcatk));
                updateView();

                if (updatedPlayer.getHp() <= 0) {
                    playerRepository.killPlayer();
                    addAnimalText(
                            String.format(
                                    getString(R.string.defeatByAnimal),
                                    animalName)
                    );

                    getActivity().findViewById(R.id.naviPanel).setVisibility(View.VISIBLE);
                    MainActivity activity = (MainActivity) getActivity();
                    activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    activity.getDrawerToggle().setDrawerIndicatorEnabled(true);

                    locked = false;
                    return;
                }
            } else {
                addAnimalText(
                        String.format(
                                getString(R.string.noHitFromAnimal),
                                animalName)
                );
            }
            nextRound();
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // don't show any menu items
        menu.clear();
    }
}
