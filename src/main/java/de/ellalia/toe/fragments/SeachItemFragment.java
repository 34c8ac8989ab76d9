/*
 * Shows a timed item search: a countdown while the repository reports a search in progress, then
 * the item found, with buttons to search again or go home. onResume may start a search from the
 * "start" argument, then doSearch polls checkSearch on the fragment's handler. checkSearch locks
 * the navigation drawer while the search runs; once it is over, it unlocks the drawer, adds a
 * random item and shows it. The locked flag holds the last poll result for isLocked, and onPause
 * stops polling.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Item;
import de.ellalia.toe.repository.PlayerRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class SeachItemFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;

    /**
     * Set by each poll and true while a search is counting down; read through isLocked.
     */
    private boolean locked = false;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_item, container, false);
    }

    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);

        final Activity activity = getActivity();
        MainActivity.asSupportActionBar(activity).setTitle(R.string.searchTitle);

        activity.findViewById(R.id.foundContainer).setVisibility(View.GONE);
        activity.findViewById(R.id.searchContainer).setVisibility(View.VISIBLE);

        activity.findViewById(R.id.againButton).setOnClickListener(v -> {
            // Starts a new search with the player's long-search setting, then restarts polling,
            // which ended when the previous search finished.
            playerRepository.startItemSearch(playerRepository.get().isLongSearch());

            doSearch();
        });

        activity.findViewById(R.id.goHomeButton).setOnClickListener(v -> {
            // Pops back-stack entries until popBackStackImmediate reports that nothing was popped,
            // returning to the screen at the bottom of the stack.
            FragmentManager manager = getFragmentManager();
            while (manager.popBackStackImmediate());
        });
    }



    @Override
    public void onResume() {
        super.onResume();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("start", false)) {
            // Removing the flag makes the search start only once; later resumes just poll the
            // search already running.
            arguments.remove("start");
            playerRepository.startItemSearch(arguments.getBoolean("longSearch"));
        }

        // Polling also picks up a search still running after a pause; with no search recorded, the
        // first poll changes nothing.
        doSearch();
    }

    private void doSearch() {
        // First check after 100 ms, then once a second while a search runs. Polling stops once
        // checkSearch returns false, or on pause; onResume starts it again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locked = checkSearch();
                if (locked) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 100);
    }

    private boolean checkSearch() {
        Long searchTime = playerRepository.getItemSearch();
        // With no search recorded, nothing is shown or changed, and the false result stops
        // polling.
        if (searchTime == null) {
            return false;
        }

        MainActivity mainActivity = (MainActivity) getActivity();
        // The two clock reads nearly cancel, so this holds when searchTime is at least zero, apart
        // from milliseconds passing between the reads; for example, 5000 keeps the countdown, and
        // -1 ends the search.
        if (new Date().getTime() + searchTime >= new Date().getTime()) {
            mainActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mainActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
            updateView(searchTime, null);
            return true;
        } else {
            mainActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mainActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
            // The finished search becomes one random item added through the repository, and its
            // name is shown.
            Item item = playerRepository.addRandomItem();

            updateView(null, item.getName());
            return false;
        }
    }

    private void updateView(Long searchTime, String itemName) {
        final Activity activity = getActivity();
        // A null searchTime selects the result view, with the again button and found container
        // visible and the countdown hidden; a non-null time shows the reverse.
        activity.findViewById(R.id.againButton).setVisibility(searchTime == null ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.searchContainer).setVisibility(searchTime == null ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.foundContainer).setVisibility(searchTime != null ? View.GONE : View.VISIBLE);

        if (searchTime != null) {
            // The time left is a duration, so it is formatted in UTC, not the local zone.
            SimpleDateFormat countdown = new SimpleDateFormat("mm:ss");
            // For example, 125000 ms shows "02:05"; the mm field wraps at 60 minutes, so an hour
            // or more of remaining time loses its hours.
            countdown.setTimeZone(TimeZone.getTimeZone("UTC"));
            ((TextView) activity.findViewById(R.id.searchCountdown)).setText(countdown.format(new Date(searchTime)));
        } else {
            ((TextView) activity.findViewById(R.id.itemFoundText)).setText(getString(getResources().getIdentifier(itemName, "string", activity.getPackageName())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only polling stops here; the drawer keeps whatever lock mode the last poll set.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean goSearch() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every menu entry, so no menu actions are offered while this screen shows.
        menu.clear();
    }
}
