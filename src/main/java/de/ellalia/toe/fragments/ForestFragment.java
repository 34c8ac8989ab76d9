/*
 * Shows the forest screen and its three actions. Searching for an animal opens
 * SeachAnimalFragment. The short and long item searches open SeachItemFragment with start
 * arguments. Each screen change replaces content_frame and goes onto the back stack, so back
 * returns to the forest.
 */
package de.ellalia.toe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;

public class ForestFragment extends DataSourceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection happens in DataSourceFragment.onActivityCreated; this class declares no
        // injected fields of its own.
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();
        ActionBar actionBar = MainActivity.asSupportActionBar(activity);
        actionBar.setTitle(R.string.forestTitle);

        activity.findViewById(R.id.searchAnimalButton).setOnClickListener(
                view -> {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new SeachAnimalFragment())
                            .addToBackStack(null)
                            .commit();
                }
        );
        activity.findViewById(R.id.searchItemButton).setOnClickListener(view -> startSearch(false));
        activity.findViewById(R.id.searchItemLongButton).setOnClickListener(view -> startSearch(true));
    }

    /**
     * Passes "start" as true and the chosen "longSearch" flag. The "SEARCH" tag is the same one
     * DataSourceFragment uses when it reopens a running search.
     */
    private void startSearch(boolean longSearch) {
        FragmentManager fragmentManager = getFragmentManager();
        SeachItemFragment seachItemFragment = new SeachItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("start", true);
        args.putBoolean("longSearch", longSearch);

        seachItemFragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, seachItemFragment, "SEARCH")
                .addToBackStack(null)
                .commit();
    }
}
