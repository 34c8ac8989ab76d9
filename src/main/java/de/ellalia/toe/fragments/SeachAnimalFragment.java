/*
 * Runs a short simulated search for an animal, then offers to search again or to fight the animal
 * found. onActivityCreated injects the repository and leaves through the back stack if the
 * player's hp is below zero. Otherwise search hides the choice buttons, shows a progress bar and
 * starts an AsyncTask that waits two seconds off the main thread, after which searchResult shows a
 * random animal from the repository. goFight replaces the content with a FightFragment that
 * receives the animal name, and onPause cancels a running wait.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Inject;

public class SeachAnimalFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;
    /**
     * Holds the latest search task so onPause can cancel it; it stays null if the fragment left
     * before searching.
     */
    private AsyncTask<Void, Void, Void> asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_animal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);

        Player player = playerRepository.get();
        // Only strictly negative hp blocks the search, so a player with hp 0 still searches.
        if (player.getHp() < 0) {
            Toast.makeText(getActivity(), R.string.notEnoughtHp, Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
            // Returning here keeps search from starting after the fragment has been popped.
            return;
        }

        MainActivity.asSupportActionBar(getActivity()).setTitle(R.string.searchTitle);

        search();
    }

    private void search() {
        final Activity activity = getActivity();
        activity.findViewById(R.id.choiseContainer).setVisibility(View.GONE);
        ProgressBar bar = ((ProgressBar) activity.findViewById(R.id.searchProgressbar));
        bar.setVisibility(View.VISIBLE);
        // The bar is set to half and no later call changes it while the wait runs.
        bar.setProgress(50);

        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The two-second pause runs on the background thread, so the interface stays
                    // responsive; cancel(true) interrupts the thread and ends the sleep early.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            // AsyncTask calls this on the main thread only when the task was not cancelled, so a
            // search cancelled in onPause never shows a result.
            @Override
            protected void onPostExecute(Void aVoid) {
                searchResult();
            }
        }.execute();
    }

    private void searchResult() {
        // A new random animal is drawn for each finished search, and the fight listener below
        // captures this one.
        final Animal animal = playerRepository.getRandomAnimal();

        Activity activity = getActivity();
        activity.findViewById(R.id.searchProgressbar).setVisibility(View.GONE);
        activity.findViewById(R.id.choiseContainer).setVisibility(View.VISIBLE);

        ((TextView) activity.findViewById(R.id.animalFoundText)).setText(getString(getResources().getIdentifier(animal.getName(), "string", activity.getPackageName())));

        // setOnClickListener replaces the listener from any earlier result, so each button acts on
        // the latest animal.
        activity.findViewById(R.id.goSearchAgainButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts another two-second wait, which ends with a new random animal.
                search();
            }
        });
        activity.findViewById(R.id.goFightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goFight(animal);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // no search was started when the fragment left early because of low hp
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    private void goFight(Animal animal) {
        FragmentManager fragmentManager = getFragmentManager();
        FightFragment fragment = new FightFragment();

        Bundle args = new Bundle();
        // The fight screen receives the animal by its name under the key "animalId".
        args.putString("animalId", animal.getName());
        fragment.setArguments(args);

        // Adding the transaction to the back stack lets the back button return to this search
        // screen.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, "FIGHT")
                .addToBackStack(null)
                .commit();
    }
}
