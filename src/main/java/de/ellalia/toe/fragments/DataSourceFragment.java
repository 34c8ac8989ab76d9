/*
 * Base fragment that injects a PlayerRepository. On every resume it re-checks the stored player's
 * health and reopens the item search screen when the player has an item search on record.
 */
package de.ellalia.toe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import javax.inject.Inject;

public class DataSourceFragment extends Fragment {

    @Inject PlayerRepository playerRepository;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).component().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Player player = playerRepository.get();
        // Nothing to check or reopen until a player exists.
        if ( player == null) return;

        playerRepository.checkHealth(player);

        if ( goSearch() && player.getItemSearch() != null ) {
            Fragment fragment = new SeachItemFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, "SEARCH")
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Hook that decides whether onResume may jump to the search screen; here it always allows it.
     */
    protected boolean goSearch() {
        return true;
    }

}
