// Stand-in for the app's own backend server: shared live locations and their SSE listeners.
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Positions (PositionDto) per tracked id. Listeners of an id get each new position as a "position"
 * event whose data is a one-line JSON list, and a "clear" event when the track is cleared.
 */
final class Tracks {
    private final Map<String, List<JsonObject>> positions = new ConcurrentHashMap<>();
    /** Tracked id to (clientId to open stream). */
    private final Map<String, Map<String, HttpExchange>> listeners = new ConcurrentHashMap<>();

    boolean update(String id, JsonObject position) {
        positions.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(position);
        JsonArray data = new JsonArray();
        data.add(position);
        push(id, "position", data.toString());
        return true;
    }

    JsonArray positions(String id) {
        JsonArray out = new JsonArray();
        positions.getOrDefault(id, List.of()).forEach(out::add);
        return out;
    }

    boolean isBroadcasting(String id) {
        return positions.containsKey(id);
    }

    boolean clear(String id) {
        positions.remove(id);
        push(id, "clear", "{}");
        return true;
    }

    /** Opens the event stream and keeps it; a client registering again replaces its older stream. */
    void register(String id, String clientId, HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().flush();
        HttpExchange old = listeners.computeIfAbsent(id, k -> new ConcurrentHashMap<>())
                .put(clientId == null ? exchange.toString() : clientId, exchange);
        if (old != null) old.close();
    }

    void closeAll() {
        listeners.values().forEach(streams -> streams.values().forEach(HttpExchange::close));
        listeners.clear();
    }

    private void push(String id, String event, String data) {
        Map<String, HttpExchange> streams = listeners.get(id);
        if (streams != null) streams.values().removeIf(stream -> !send(stream, "event: " + event + "\ndata: " + data + "\n\n"));
    }

    /** Writes one event; a stream the client has closed is closed here too and dropped. */
    private static boolean send(HttpExchange stream, String text) {
        synchronized (stream) {
            try {
                OutputStream out = stream.getResponseBody();
                out.write(text.getBytes(UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                stream.close();
                return false;
            }
        }
    }
}
