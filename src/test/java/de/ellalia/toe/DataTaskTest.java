/*
 * Starts a local HighscoreServer on the port of DataTask.SERVER and calls a DataTask's handle
 * directly, with no background thread, posting to a path the server does not know.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import highscore.HighscoreServer;

import org.junit.Test;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

public class DataTaskTest {

    @Test
    public void aNon2xxAnswerThrowsWithCodeTypeAndMessage() throws IOException {
        HighscoreServer server = HighscoreServer.start(URI.create(DataTask.SERVER).getPort());
        try {
            new DataTask<Void, Map>() {
                @Override
                public Map handle(Void... params) throws IOException {
                    return createPost("/nothing", "x");
                }

                @Override
                public void onPostExecute(Map result) {
                }
            }.handle();
            fail("no exception");
        } catch (RuntimeException e) {
            // The message carries the status code, its type, the method and the path, and the
            // posted /nothing is reported as /api/nothing.
            assertEquals("Code: 404, NotFound\nPOST /api/nothing", e.getMessage());
        } finally {
            server.stop();
        }
    }
}
