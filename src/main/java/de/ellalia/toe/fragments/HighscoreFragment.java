/*
 * Submits the player's score to a server and shows the ranking it returns. submitScore reads the
 * stored player and builds a Highscore with a SHA-1 checksum in getPackage. It posts that to
 * "/highscore" through DataTask and reports the returned list or the error to a HighscoreResult.
 * The fragment calls it on each resume with force set and shows a loader until a result arrives.
 * The list shows rank, name and formatted points, and highlights the entry whose uuid matches the
 * current player.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.ellalia.toe.DataTask;
import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Highscore;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;
import de.ellalia.toe.util.CustomArrayAdapter;
import de.ellalia.toe.util.GsonHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HighscoreFragment extends DataSourceFragment {

    private CustomArrayAdapter<Highscore> adapter;
    @Inject PlayerRepository playerRepository;

    /**
     * Receives either the ranking returned by the server or the exception that stopped the
     * submission.
     */
    public interface HighscoreResult {

        void onResult(List<Highscore> result);
        void onError(Exception e);
    }
    public static void submitScore(
            final Context context,
            final boolean force,
            final HighscoreResult highscoreResult) {

        // context is cast to MainActivity before the try, so any other context type throws to the
        // caller instead of reaching onError.
        final PlayerRepository playerRepository = new PlayerRepository((MainActivity)context);
        try {
            Player player = playerRepository.get();
            // A missing player is turned into an exception so that it reaches onError through the
            // catch below.
            if ( player == null) throw new IllegalStateException("No player");

            final String name = player.getName();
            final String uuid = player.getUuid();
            // Name, uuid and score are read now, before the task starts, and the task captures
            // them as finals.
            final int highscore = playerRepository.calcHighscore(player);
            new DataTask<Integer, List<Highscore>>() {

                @Override
                public List<Highscore> handle(Integer... params) throws IOException {
                    return createPost("/highscore", getPackage(highscore, name, uuid));
                }

                @Override
                public void onPostExecute(List<Highscore> result) {
                    if ( highscoreResult != null) {
                        highscoreResult.onResult(result);
                    }
                }

                @Override
                public void onPostExecute(Exception e) {
                    // force decides whether a failure is also shown to the user as a long Toast;
                    // the callback is told either way.
                    if ( force ) {
                        Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                    if ( highscoreResult != null) {
                        highscoreResult.onError(e);
                    }
                }
            }.execute();


        } catch ( Exception e){
            // silent, apart from the caller's callback
            if ( highscoreResult != null) {
                highscoreResult.onError(e);
            }
        }
    }

    /**
     * Returns the hex SHA-1 digest of the text, encoded in the platform default charset.
     * BigInteger with sign 1 keeps the value positive, but toString(16) drops leading zeros. A
     * digest whose first byte is 0x0a therefore yields 39 characters instead of 40.
     */
    private static String createSHA1Code(String contents) {
        try {
            MessageDigest SHA1 = MessageDigest.getInstance("SHA-1");
            SHA1.update(contents.getBytes());
            return new BigInteger(1, SHA1.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // should never happen
            throw new RuntimeException(String.format("NoSuchAlgorithmException: %s", e));
        }
    }

    private static Object getPackage(int highscore, String name, String uuid) {
        Highscore highscoreToSubmit = new Highscore();
        highscoreToSubmit.name = name;
        highscoreToSubmit.points = highscore;
        highscoreToSubmit.uuid = uuid;

        // the shared salt is hashed together with the data, then replaced by the hash
        highscoreToSubmit.checkSum = "CHECKSUM_SALT_PLACEHOLDER";
        // The JSON comes from GsonHelper.Gson, so the exact field names and formatting it writes
        // are part of what the hash covers.
        highscoreToSubmit.checkSum = createSHA1Code(GsonHelper.Gson.toJson(highscoreToSubmit));

        return highscoreToSubmit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.highscore, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);

        final Activity activity = getActivity();
        ActionBar actionBar = MainActivity.asSupportActionBar(activity);
        actionBar.setTitle(R.string.highscore);
        activity.invalidateOptionsMenu();

        ListView listView = (ListView) activity.findViewById(R.id.highscoreList);

        final Player player = playerRepository.get();
        // Captured once for the row highlighting below.
        final String uuid = player != null ? player.getUuid() : null;

        listView.setAdapter(adapter = new CustomArrayAdapter<Highscore>(activity, R.layout.highscore_line, new ArrayList<>()) {
            @Override
            protected void fillView(View view, Highscore element) {
                TextView left = (TextView)view.findViewById(R.id.text1);
                TextView right = (TextView)view.findViewById(R.id.text2);
                // Rank is the row's position in the adapter plus one, so the first entry reads "1.
                // name".
                left.setText(adapter.getPosition(element)+1 + ". " + element.name);
                // Points are grouped by the default locale's number format.
                right.setText(NumberFormat.getNumberInstance().format(element.points));

                // The reset comes first so that only a row whose uuid matches the player's keeps
                // the dark highlight.
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                if ( uuid.equals(element.uuid) ) {
                    view.setBackgroundColor(getResources().getColor(R.color.highscore_dark));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is shown and the list hidden until submitScore answers.
        getActivity().findViewById(R.id.loader).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.highscoreList).setVisibility(View.GONE);

        submitScore(getActivity(), true, new HighscoreResult() {

            @Override
            public void onResult(List<Highscore> result) {
                // The callback can arrive after the fragment is no longer visible; the view is
                // then left untouched.
                if( !isVisible() ) return;

                adapter.clear();
                adapter.addAll(result);
                adapter.notifyDataSetChanged();

                getActivity().findViewById(R.id.loader).setVisibility(View.GONE);
                getActivity().findViewById(R.id.highscoreList).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                if( !isVisible() ) return;

                // On error only the loader is hidden; the list stays hidden.
                getActivity().findViewById(R.id.loader).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // don't show any menu items
        menu.clear();
    }

}
