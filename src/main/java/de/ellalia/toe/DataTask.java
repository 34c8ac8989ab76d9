/*
 * Base class for one server call. A subclass implements handle() to issue createGet or createPost
 * against SERVER, and onPostExecute to consume the decoded result. execute() hands the task to an
 * HttpAsyncTask, which runs handle() off the main thread and routes either the result or the
 * thrown exception to one of the two onPostExecute overloads. Responses are JSON, decoded with
 * Gson into the subclass's second type argument.
 */
package de.ellalia.toe;

import android.os.AsyncTask;

import de.ellalia.toe.util.GsonHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class DataTask<PARAM, RES> {

    /**
     * Base address, which the toe.server system property can override; each command is appended
     * directly, so a command "/x" requests SERVER + "/x".
     */
    public static final String SERVER = System.getProperty("toe.server", "https://game.example/api/toe-v1");

    private HttpURLConnection createClient(String command) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(SERVER + command).openConnection();
        // Connect and read timeouts are 10 seconds each (10 * 1000 ms); an expired timeout reaches
        // the caller as an IOException out of handle().
        urlConnection.setConnectTimeout(10 * 1000);
        urlConnection.setReadTimeout(10 * 1000);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        return urlConnection;
    }

    protected RES createPost(String command, Object arg) throws IOException {
        try {
            HttpURLConnection urlConnection = createClient(command);
            urlConnection.setDoOutput(true);
            String json = GsonHelper.Gson.toJson(arg);
            byte[] body = json.getBytes();
            // Fixed-length streaming sends the exact byte count up front without buffering the
            // body, so the length must match the bytes written next.
            urlConnection.setFixedLengthStreamingMode(body.length);
            urlConnection.getOutputStream().write(body, 0, body.length);
            return handleResponse(urlConnection);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Ungültige Adresse: " + command);
        }
    }

    @SafeVarargs
    public final AsyncTask<PARAM, Object, HttpAsyncTask.AsyncResult<RES>> execute(PARAM... params) {
        return new HttpAsyncTask<>(this).execute(params);
    }

    /**
     * Reads RES from the concrete subclass's generic superclass; for example, a class extending
     * DataTask<String, Player> yields Player. This needs the subclass to extend DataTask directly
     * with concrete type arguments, or else the cast or the index lookup fails.
     */
    public Type type() {
        ParameterizedType t = (ParameterizedType) getClass().getGenericSuperclass();
        return t.getActualTypeArguments()[1];
    }

    public RES handleResponse(HttpURLConnection urlConnection) throws IOException {
        int rc = urlConnection.getResponseCode();
        // Integer division maps 200 to 299 to 2; for example, 404 / 100 = 4 takes the error path.
        if (2 != rc / 100) {
            String message = "Code: " + rc;
            // Parsing the error body is best effort: if the error stream is missing or is not a
            // JSON object, the message stays "Code: <rc>".
            try {
                Map content = GsonHelper.Gson.fromJson(new InputStreamReader(urlConnection.getErrorStream()), Map.class);
                message += ", " + content.get("type") + "\n" + (content.containsKey("message") ? content.get("message") : "");
            } catch (Exception e) {
                // ignore
            }
            throw new RuntimeException(message);
        }
        // Gson decodes straight from the response stream into type(); an empty body gives null.
        return GsonHelper.Gson.fromJson(new InputStreamReader(urlConnection.getInputStream()), type());
    }

    protected RES createGet(String command) throws IOException {
        try {
            return handleResponse(createClient(command));
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Ungültige Adresse: " + command);
        }
    }

    public abstract RES handle(PARAM... params) throws IOException;

    public abstract void onPostExecute(RES result);

    public void onPostExecute(Exception result) {
    }

}
