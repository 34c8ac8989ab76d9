// Stand-in for the game's highscore server: keeps one entry per player in memory and answers POST .../highscore.
package highscore;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes {"points":..,"name":..,"uuid":..,"checkSum":..} (the checksum is not verified) and answers
 * with every entry, highest points first. A later post for the same uuid replaces that entry.
 */
public class HighscoreServer {

    private static final Gson GSON = new Gson();

    private static class Entry {
        int points;
        String name;
        String uuid;
    }

    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final HttpServer server;

    private HighscoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static HighscoreServer start(int port) throws IOException {
        return new HighscoreServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/highscore")) {
            reply(exchange, 404, error("NotFound", exchange.getRequestMethod() + " " + path));
            return;
        }
        Entry entry;
        try {
            entry = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Entry.class);
        } catch (RuntimeException e) {
            entry = null;
        }
        if (entry == null || entry.uuid == null) {
            reply(exchange, 400, error("BadRequest", "expected JSON with points, name and uuid"));
            return;
        }
        entries.put(entry.uuid, entry);
        List<Entry> list = new ArrayList<>(entries.values());
        list.sort((a, b) -> Integer.compare(b.points, a.points));
        reply(exchange, 200, GSON.toJson(list));
    }

    private static String error(String type, String message) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("type", type);
        body.put("message", message);
        return GSON.toJson(body);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HighscoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Highscore server at http://127.0.0.1:" + server.port() + "/api");
    }
}
