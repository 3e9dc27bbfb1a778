// Stand-in for the app's own backend server: ride matches and the alerts they raise.
package backend;

import static backend.BackendServer.num;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AlertDto objects. A match request raises one for the trip's owner holding the Match; the
 * requester lists it too (as its sender). Accepting or denying it tells the requester with a new alert.
 */
final class Alerts {
    private final BackendServer server;
    private final Map<String, JsonObject> alerts = new ConcurrentHashMap<>();
    /** tripId + " " + requester's user id, for each ride asked for. */
    private final Set<String> requests = ConcurrentHashMap.newKeySet();

    Alerts(BackendServer server) {
        this.server = server;
    }

    boolean requested(String tripId, String userId) {
        return userId != null && requests.contains(tripId + " " + userId);
    }

    /** match/secure/new: tripId is asked for by the caller, who names either myTripId or userId. */
    boolean request(JsonObject user, Map<String, String> q) {
        JsonObject trip = server.trips.get(q.get("tripId"));
        String me = str(user, "_id");
        String name = q.getOrDefault("requesterUsername", str(user, "username"));
        String contact = q.get("requesterContactNumber");
        boolean onOffer = num(trip, "rideType", 0) == 2;
        String now = BackendServer.format(new Date());
        JsonObject theirs = field("TRIP", str(trip, "id"));
        JsonObject mine = q.containsKey("myTripId") ? field("TRIP", str(server.trips.get(q.get("myTripId")), "id"))
                : field("USER", q.getOrDefault("userId", me));
        JsonObject match = new JsonObject();
        match.addProperty("id", server.newId("match"));
        match.add("rideOffer", onOffer ? theirs : mine);
        match.add("rideRequest", onOffer ? mine : theirs);
        match.addProperty("created", now);
        match.addProperty("statusChange", now);
        match.addProperty("active", true);
        match.addProperty("status", "REQUESTED");
        match.addProperty("requesterUserName", name);
        match.addProperty("requesterContactNumber", contact);
        String route = route(trip);
        JsonObject alert = add(me, str(trip, "userId"), onOffer ? "NEW_RIDE_REQUEST" : "NEW_RIDE_OFFER", match, trip,
                onOffer ? "New ride request" : "New ride offer",
                name + (onOffer ? " asks to join your ride " : " offers you a ride ") + route,
                (onOffer ? "You asked to join the ride " : "You offered a ride ") + route);
        alert.addProperty("userName", str(trip, "userName"));
        alert.addProperty("contactNumber", str(trip, "contactNumber"));
        requests.add(str(trip, "id") + " " + me);
        return true;
    }

    /** Tells the owner of a matching trip about the new trip (no sender: the server suggests it). */
    void suggest(JsonObject trip, String ownerId) {
        add(null, ownerId, "NEW_SUGGESTIONS", null, trip, "New suggested trip",
                "A matching trip was posted " + route(trip), null);
    }

    /** The user's alerts, received and sent, newest first, each with myUserId set. */
    JsonArray list(String userId) {
        JsonArray out = new JsonArray();
        alerts.values().stream()
                .filter(a -> userId.equals(str(a, "receiverId")) || userId.equals(str(a, "senderId")))
                .sorted(Comparator.comparingLong((JsonObject a) -> Long.parseLong(str(a, "id").replaceAll("\\D", ""))).reversed())
                .forEach(a -> out.add(mine(a, userId)));
        return out;
    }

    int unreadCount(String userId) {
        return (int) alerts.values().stream()
                .filter(a -> userId.equals(str(a, "receiverId")) && !a.get("isRead").getAsBoolean()).count();
    }

    boolean markRead(JsonArray ids) {
        for (JsonElement id : ids) {
            JsonObject alert = alerts.get(id.getAsString());
            if (alert != null) alert.addProperty("isRead", true);
        }
        return true;
    }

    boolean delete(String id) {
        if (alerts.remove(id) == null) throw new BackendServer.Status(404, "no alert " + id);
        return true;
    }

    /** Accepts or denies the alert's match, tells the requester, and answers the updated alert. */
    JsonObject answer(String id, boolean accept, String me) {
        JsonObject alert = alerts.get(id);
        if (alert == null) throw new BackendServer.Status(404, "no alert " + id);
        String now = BackendServer.format(new Date());
        JsonObject match = alert.getAsJsonObject("match");
        match.addProperty("status", accept ? "ACCEPTED" : "DENIED");
        match.addProperty("statusChange", now);
        match.addProperty("active", accept);
        alert.addProperty("actioned", now);
        alert.addProperty("actionMessage", accept ? "Accepted" : "Denied");
        alert.addProperty("isRead", true);
        JsonObject trip = server.trips.get(str(alert.getAsJsonObject("content"), "tripId"));
        boolean rideRequest = "NEW_RIDE_REQUEST".equals(str(alert, "alertType"));
        String what = (rideRequest ? "ride request " : "ride offer ") + route(trip);
        JsonObject reply = add(str(alert, "receiverId"), str(alert, "senderId"),
                accept ? (rideRequest ? "REQUEST_ACCPTED" : "OFFER_ACCEPTED") : "DEFAULT", null, trip,
                accept ? "Accepted" : "Declined",
                str(trip, "userName") + (accept ? " accepted your " : " declined your ") + what,
                (accept ? "You accepted the " : "You declined the ") + what);
        reply.addProperty("userName", str(trip, "userName"));
        reply.addProperty("contactNumber", str(trip, "contactNumber"));
        return mine(alert, me);
    }

    private JsonObject add(String senderId, String receiverId, String type, JsonObject match, JsonObject trip,
                           String title, String body, String senderMessage) {
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("body", body);
        content.addProperty("tag", type.equals("NEW_RIDE_REQUEST") ? "RIDE_REQUEST" : type.equals("NEW_RIDE_OFFER") ? "RIDE_OFFER" : "POPUP");
        content.addProperty("senderMessage", senderMessage);
        content.addProperty("tripId", str(trip, "id"));
        JsonObject alert = new JsonObject();
        alert.addProperty("id", server.newId("alert"));
        alert.addProperty("senderId", senderId);
        alert.addProperty("receiverId", receiverId);
        alert.add("content", content);
        alert.addProperty("isRead", false);
        alert.addProperty("created", BackendServer.format(new Date()));
        alert.addProperty("alertType", type);
        alert.add("match", match);
        alerts.put(str(alert, "id"), alert);
        return alert;
    }

    private static JsonObject mine(JsonObject alert, String userId) {
        JsonObject copy = alert.deepCopy();
        copy.addProperty("myUserId", userId);
        return copy;
    }

    private static JsonObject field(String type, String id) {
        JsonObject field = new JsonObject();
        field.addProperty("fieldType", type);
        field.addProperty("id", id);
        return field;
    }

    private static String route(JsonObject trip) {
        return "from " + Trips.address(trip, "departure") + " to " + Trips.address(trip, "destination");
    }
}
