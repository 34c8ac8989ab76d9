/*
 * Start screen that makes sure a player exists and shows that player's name. onActivityCreated
 * injects the PlayerRepository through the activity's component. When no player is stored, it asks
 * for a name in a dialog. It then wires two buttons that swap in the forest or market screen.
 * updateView reads the stored name after a name is accepted and on every resume.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Inject;

public class StartFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainActivity) getActivity()).component().inject(this);

        // Injection must already have happened here, because playerRepository is used just below
        // and again in onResume.
        Activity activity = getActivity();
        if (!playerRepository.exist()) {
            final EditText textInput = new EditText(activity);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.newGame)
                    .setMessage(R.string.newGameMessage)
                    .setView(textInput)
                    .setCancelable(false)
                    .setPositiveButton("Ok", null)
                    .show();
            // The button was given a null listener and is rewired only after show(), because the
            // dialog creates its buttons once shown. Returning early from this listener keeps the
            // dialog open on bad input.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                String value = textInput.getText().toString().trim();
                // Accepts a trimmed name of 1 to 19 characters, so "  Bob " becomes "Bob". Empty
                // input or input of 20 or more characters only shows a toast.
                if (value.isEmpty() || value.length() >= 20) {
                    Toast.makeText(activity, R.string.pleaseInsertName, Toast.LENGTH_SHORT).show();
                    return;
                }

                playerRepository.create(Player.newPlayer(value));
                dialog.dismiss();
                updateView();
            });
        }

        activity.findViewById(R.id.goToForestButton).setOnClickListener(v -> goTo(new ForestFragment()));
        activity.findViewById(R.id.goToMarketButton).setOnClickListener(v -> goTo(new MarketFragment()));

        MainActivity.asSupportActionBar(getActivity()).setTitle(R.string.app_name);
    }

    private void updateView() {
        Player player = playerRepository.get();
        if (player != null) {
            ((TextView) getActivity().findViewById(R.id.playerName)).setText(player.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Replaces whatever is in content_frame and adds the transaction to the back stack, so Back
     * returns to this screen.
     */
    private void goTo(Fragment fragment) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }
}
