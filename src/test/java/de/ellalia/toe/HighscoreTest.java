/*
 * Tests the highscore screen against a local server on the port of DataTask.SERVER: ranking the
 * scores with the player's row colored, reloading after a rename, an error toast when no server
 * answers, opening without a player, and the SHA-1 checksum sent with a score. Requests run on
 * background tasks, so each test waits with await until the list is shown or the loader is gone.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.ellalia.toe.fragments.HighscoreFragment;
import de.ellalia.toe.model.Highscore;
import de.ellalia.toe.util.GsonHelper;

import highscore.HighscoreServer;

import org.junit.Test;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HighscoreTest extends GameTestBase {

    @Test
    public void highscoreListsTheServersAnswerAndMarksThePlayer() throws Exception {
        HighscoreServer server = HighscoreServer.start(URI.create(DataTask.SERVER).getPort());
        try {
            // Posts Marian's 100 points straight to the server so that a second entry ranks above
            // the player.
            HttpURLConnection post = (HttpURLConnection) new URL(DataTask.SERVER + "/highscore").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write("{\"points\":100,\"name\":\"Marian\",\"uuid\":\"m\"}".getBytes("UTF-8"));
            assertEquals(200, post.getResponseCode());
            startPlaying();
            // 42 xp is the score the list is expected to show for the player.
            player().setXp(42);

            drawer(R.id.action_highscore);
            await(() -> list().isShown());
            assertFalse(activity.findViewById(R.id.loader).isShown());
            assertEquals(2, list().getAdapter().getCount());
            assertRow(0, "1. Marian", "100", 0);
            // Only the player's row gets the highscore_dark background; Marian's row has color 0.
            assertRow(1, "2. Robin", "42", activity.getColor(R.color.highscore_dark));

            // After renaming, the open list reloads and still counts 2, so the renamed player's
            // entry replaces the old one instead of adding a third.
            drawer(R.id.action_change_name);
            AlertDialog dialog = dialog();
            ((EditText) shadowOf(dialog).getView()).setText("Hood");
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            await(() -> list().isShown());
            assertEquals(2, list().getAdapter().getCount());
            assertRow(1, "2. Hood", "42", activity.getColor(R.color.highscore_dark));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownHidesTheLoaderAndToastsTheError() throws Exception {
        startPlaying();
        drawer(R.id.action_highscore);
        View loader = activity.findViewById(R.id.loader);
        // No server listens here, so the request fails; the loader goes away on failure and the
        // toast text begins with "Error: ".
        await(() -> loader.getVisibility() == View.GONE);
        assertTrue(toast(), toast().startsWith("Error: "));
        assertFalse(list().isShown());
    }

    @Test
    public void theChecksumCoversEveryByteOfTheName() throws Exception {
        List<Highscore> posted = new CopyOnWriteArrayList<>();
        // A plain JDK HttpServer records each posted body as a Highscore and answers with an empty
        // JSON list, so the screen can finish loading.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(DataTask.SERVER).getPort()), 0);
        server.createContext("/", exchange -> {
            posted.add(GsonHelper.Gson.fromJson(new InputStreamReader(exchange.getRequestBody()), Highscore.class));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // The name typed below uses letters outside ASCII, which take more than one byte, so
            // the checksum has to cover bytes beyond the character count.
            start();
            ((EditText) shadowOf(dialog()).getView()).setText("Jörg Müßig");
            tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
            drawer(R.id.action_highscore);
            await(() -> list().isShown());
        } finally {
            server.stop(0);
        }
        Highscore sent = posted.get(posted.size() - 1);
        assertEquals("Jörg Müßig", sent.name);
        String checkSum = sent.checkSum;
        // The sent checksum must equal the SHA-1 of the score's JSON with checkSum set to this
        // fixed string, written as BigInteger hex, which has no leading zeros.
        sent.checkSum = "CHECKSUM_SALT_PLACEHOLDER";
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(GsonHelper.Gson.toJson(sent).getBytes());
        assertEquals(new BigInteger(1, digest).toString(16), checkSum);
    }

    @Test
    public void withoutAPlayerTheScreenStillOpens() {
        start();
        drawer(R.id.action_highscore);
        assertTrue(screen() instanceof HighscoreFragment);
        assertFalse(list().isShown());
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.highscoreList);
    }

    private void assertRow(int position, String left, String right, int color) {
        // Builds a fresh row from the adapter instead of reading the ListView's children, so the
        // rows need not be laid out.
        View row = list().getAdapter().getView(position, null, list());
        assertEquals(left, ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals(right, ((TextView) row.findViewById(R.id.text2)).getText().toString());
        assertEquals(color, ((ColorDrawable) row.getBackground()).getColor());
    }
}
