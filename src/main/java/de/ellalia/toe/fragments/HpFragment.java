/*
 * Shows the player's hit points, the time left until they are fully regenerated, and the gold
 * amount, refreshing twice a second while the fragment is resumed. onActivityCreated injects the
 * repository. onResume draws once and starts a runnable that reposts itself on the fragment's
 * handler, and onPause clears that handler so polling stops. Each refresh reads the player from
 * the repository, and formatTime turns the remaining milliseconds into a bracketed clock string.
 */
package de.ellalia.toe.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.model.Player;
import de.ellalia.toe.repository.PlayerRepository;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HpFragment extends DataSourceFragment {

    @Inject
    PlayerRepository playerRepository;
    /**
     * Private to this fragment, so the refresh runnable is the only thing ever posted to it, and
     * clearing it in onPause removes just that runnable.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hp_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The repository is injected here, and onResume comes later in the lifecycle, so
        // playerRepository is set before updateView first runs.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).component().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Draws at once so the values appear without waiting for the first half-second tick.
        updateView();

        // After its first run the runnable reposts itself every 500 ms, until onPause.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateView();
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending post, so the runnable cannot repost itself after
        // pause; the next onResume starts a new one.
        handler.removeCallbacksAndMessages(null);
    }

    private void updateView() {
        Player player = playerRepository.get();
        // getView() is null while the fragment has no view.
        if (player != null && getView() != null) {
            TextView hp = (TextView) getView().findViewById(R.id.health);

            int maxHp = Player.calcMaxHp(player);
            String hpValue = (int) player.getHp() + " / " + maxHp;
            // Hp is truncated by the int cast, so hp 7.6 with a maximum of 10 shows "7 / 10" and
            // counts 3 missing points.
            int missingHp = maxHp - (int) player.getHp();

            if (missingHp > 0) {
                Long hpRiseInMs = playerRepository.checkHealth(player);

                // each missing hp point takes 30 seconds to regenerate
                Long rest = (missingHp * PlayerRepository.REGENERATION_TIME)
                        - (hpRiseInMs - 1000 * 2);

                // The countdown is the full regeneration time for all missing points, minus
                // hpRiseInMs reduced by two seconds. For example, 3 missing points with hpRiseInMs
                // of 12000 give 3 * REGENERATION_TIME - 10000 ms.
                hpValue = hpValue + formatTime(rest);
            }

            hp.setText(hpValue);

            ((TextView) getView().findViewById(R.id.gold)).setText(String.valueOf(player.getGold()));
        }
    }

    /**
     * Peels off whole hours, then whole minutes, then seconds by subtracting each unit in turn,
     * dropping leftover milliseconds; hours are printed only when non-zero. For example, 3725000
     * ms gives " (01:02:05)", while 65000 ms gives " (01:05)".
     */
    private String formatTime(long millis) {
        String result = "";

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        if (hours > 0) {
            result += String.format("%02d:", hours);
        }

        return String.format(" (%s%02d:%02d)", result, minutes, seconds);
    }

    @Override
    protected boolean goSearch() { return false; }
}
