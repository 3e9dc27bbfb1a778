// Stand-in for the app's own backend server: trips, their lists, searches and matches.
package backend;

import static backend.BackendServer.num;
import static backend.BackendServer.str;
import static backend.BackendServer.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Trips as the app posts them (NewTripDto) plus id, userId, created and rideStatus (1 active,
 * 2 cancelled). Place.loc is [longitude, latitude]; rideType 1 is a request, 2 an offer.
 */
final class Trips {
    private static final double EARTH_KM = 6371.0088;
    private static final double DEFAULT_RADIUS_KM = 10;
    private final BackendServer server;
    private final Map<String, JsonObject> trips = new ConcurrentHashMap<>();

    Trips(BackendServer server) {
        this.server = server;
    }

    /** Answers a CreatedTripDto: id, suggested trips, route distance (km) and cost. */
    JsonObject create(JsonObject user, JsonObject dto) {
        JsonObject trip = dto.deepCopy();
        String id = server.newId("trip");
        double km = km(trip, "departure", trip, "destination");
        trip.addProperty("id", id);
        trip.addProperty("userId", str(user, "_id"));
        if (str(trip, "userName") == null) trip.addProperty("userName", str(user, "username"));
        trip.addProperty("created", BackendServer.format(new Date()));
        trip.addProperty("cost", server.cost(km));
        trip.addProperty("rideStatus", 1);
        trips.put(id, trip);
        JsonObject created = new JsonObject();
        created.addProperty("id", id);
        JsonArray suggested = matches(trip, str(user, "_id"));
        for (JsonElement match : suggested) server.alerts.suggest(trip, str(match.getAsJsonObject(), "userId"));
        created.add("suggestedTrips", suggested);
        created.addProperty("routeDistance", Math.round(km * 100) / 100.0);
        created.addProperty("adjustedCost", server.cost(km));
        return created;
    }

    JsonObject get(String id) {
        JsonObject trip = trips.get(id);
        if (trip == null) throw new BackendServer.Status(404, "no trip " + id);
        return trip;
    }

    /** The Trip model, with requested telling whether requesterId asked to join it. */
    JsonObject detail(JsonObject trip, String requesterId) {
        JsonObject copy = trip.deepCopy();
        copy.addProperty("requested", server.alerts.requested(str(trip, "id"), requesterId));
        return copy;
    }

    boolean cancel(String id) {
        get(id).addProperty("rideStatus", 2);
        return true;
    }

    /**
     * userId: that user's trips; rideType 1/2; tripStatus 1/2 (rideStatus); tripDateFilter 1 upcoming,
     * 2 past; sortBy dateTime (default) or created, sortDirection 1 ascending, 2 descending; pageSize
     * with currentPage from 0; requesterId fills requested. Other values leave that filter out.
     */
    JsonArray list(Map<String, String> q) {
        Stream<JsonObject> s = trips.values().stream();
        String userId = q.get("userId");
        if (userId != null) s = s.filter(t -> userId.equals(str(t, "userId")));
        int rideType = number(q, "rideType");
        if (rideType == 1 || rideType == 2) s = s.filter(t -> num(t, "rideType", 0) == rideType);
        int status = number(q, "tripStatus");
        if (status == 1 || status == 2) s = s.filter(t -> num(t, "rideStatus", 1) == status);
        int when = number(q, "tripDateFilter");
        long now = System.currentTimeMillis();
        if (when == 1) s = s.filter(t -> time(t, "dateTime") >= now);
        if (when == 2) s = s.filter(t -> time(t, "dateTime") < now);
        String field = "created".equals(q.get("sortBy")) ? "created" : "dateTime";
        Comparator<JsonObject> order = Comparator.comparingLong(t -> time(t, field));
        s = s.sorted(number(q, "sortDirection") == 2 ? order.reversed() : order);
        int size = number(q, "pageSize");
        if (size > 0) s = s.skip((long) size * number(q, "currentPage")).limit(size);
        return lite(s, q.get("requesterId"));
    }

    /** Active trips of the other ride type leaving near its departure for near its destination on the same day. */
    JsonArray matches(JsonObject trip, String requesterId) {
        double departureKm = num(trip, "departureRadius", DEFAULT_RADIUS_KM);
        double destinationKm = num(trip, "destinationRadius", DEFAULT_RADIUS_KM);
        String day = day(trip);
        return lite(trips.values().stream().filter(t -> active(t)
                && num(t, "rideType", 0) == 3 - num(trip, "rideType", 0)
                && !Objects.equals(str(t, "userId"), str(trip, "userId"))
                && day != null && day.equals(day(t))
                && km(trip, "departure", t, "departure") <= departureKm
                && km(trip, "destination", t, "destination") <= destinationKm)
                .sorted(Comparator.comparingLong(t -> time(t, "dateTime"))), requesterId);
    }

    /** TripSearchDto suggestions: each departure or destination name holding the text, once. */
    JsonArray suggest(String text) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        trips.values().stream().filter(Trips::active).forEach(t -> {
            for (String kind : new String[]{"departure", "destination"}) {
                String place = address(t, kind);
                if (contains(place, text) && seen.add(kind + place)) {
                    JsonObject s = new JsonObject();
                    s.addProperty("tripId", str(t, "id"));
                    s.addProperty("title", place);
                    s.addProperty("locationType", kind.equals("departure") ? "Departure" : "Destination");
                    out.add(s);
                }
            }
        });
        return out;
    }

    /** Active trips leaving from or going to a place whose name holds the text. */
    JsonArray search(String text, String requesterId) {
        return lite(trips.values().stream().filter(t -> active(t)
                && (contains(address(t, "departure"), text) || contains(address(t, "destination"), text)))
                .sorted(Comparator.comparingLong(t -> time(t, "dateTime"))), requesterId);
    }

    private JsonArray lite(Stream<JsonObject> s, String requesterId) {
        JsonArray out = new JsonArray();
        s.forEach(t -> {
            JsonObject l = new JsonObject();
            for (String key : new String[]{"id", "rideType", "dateTime", "created", "userId", "peopleCount", "userName", "rideStatus"}) {
                l.add(key, t.get(key));
            }
            l.addProperty("departure", address(t, "departure"));
            l.addProperty("destination", address(t, "destination"));
            l.addProperty("requested", server.alerts.requested(str(t, "id"), requesterId));
            out.add(l);
        });
        return out;
    }

    static String address(JsonObject trip, String kind) {
        JsonElement place = trip.get(kind);
        return place instanceof JsonObject ? str((JsonObject) place, "address") : null;
    }

    private static boolean active(JsonObject trip) {
        return num(trip, "rideStatus", 1) == 1;
    }

    private static boolean contains(String place, String text) {
        return place != null && place.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private static int number(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static String day(JsonObject trip) {
        long time = time(trip, "dateTime");
        if (time == 0) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(BackendServer.ZONE);
        return f.format(new Date(time));
    }

    /** Great-circle distance in km between a's place ka and b's place kb. */
    private static double km(JsonObject a, String ka, JsonObject b, String kb) {
        JsonArray p = a.getAsJsonObject(ka).getAsJsonArray("loc");
        JsonArray q = b.getAsJsonObject(kb).getAsJsonArray("loc");
        double lat1 = Math.toRadians(p.get(1).getAsDouble());
        double lat2 = Math.toRadians(q.get(1).getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(q.get(0).getAsDouble() - p.get(0).getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.sqrt(h));
    }
}
