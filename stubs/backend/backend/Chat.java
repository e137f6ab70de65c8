// Stand-in for the app's chat server (the server side of Tencent IM, and TRTC's room check): IM logins
// with the userSign the backend issued, groups, group and one-to-one messages, unread counts, and the
// server's own pushes (api.md "IM messages").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat service. Every call carries {@code userId} and {@code userSig} (the user's {@link User#sign}):
 * <ul>
 * <li>imLogin, imLogout (leaves every group, drops undelivered events, ends a pending imPoll)</li>
 * <li>imJoinGroup / imQuitGroup {groupId} (a group exists while it has members)</li>
 * <li>imSendGroup {groupId, text | data} and imSendC2C {to, text | data} -> msg; data is base64</li>
 * <li>imPoll -> dataList of events, waiting up to 20 s while there are none:
 *     {event:"msg", msg} or {event:"groupDismissed", groupID, opUser}</li>
 * <li>imHistory {peer, count} -> dataList of the last count messages with peer, oldest first</li>
 * <li>imConversations -> dataList[{userId (the peer), nickName, faceUrl, unread, lastMessage}], latest first</li>
 * <li>imUsersInfo {userIds: "id,id"} -> dataList[{userId, nickName, faceUrl}]: the backend's nickname and avatar</li>
 * <li>imClearHistory {peer}; imClearUnread {conversationId: "" all, "c2c_&lt;peer&gt;" one}</li>
 * <li>trtcEnter {roomId, role (20 anchor, 21 audience)} -> anchors, version; trtcWait {roomId, version}
 *     -> the same once the room's anchors differ from that version (or after 20 s, or once the caller
 *     left); trtcExit {roomId};
 *     trtcConnect {otherRoomId, otherUserId} (ok when that user is an anchor there)</li>
 * </ul>
 * msg = {msgID, sender, groupID | receiver, text | data, timestamp (seconds)}. Group messages reach the
 * other members; one-to-one messages are kept per conversation and count as unread for the receiver.
 * Other endpoints push through {@code call.state().chat()}: {@link #pushGroup}, {@link #pushC2C},
 * {@link #dismissGroup}, {@link #members}.
 * Lock order: this object's lock never calls into {@link State}.
 */
public final class Chat {
    /** The sender of the server's own messages. */
    public static final String ADMIN = "admin";
    static final long WAIT_MS = 20_000;
    /** Undelivered events kept per user; older ones are dropped past this. */
    static final int INBOX_MAX = 1000;
    static final String BAD_REQUEST = "400", BAD_SIG = "401", NOT_MEMBER = "403", NOT_FOUND = "404";

    /** One message: text for a text message, data for a custom one; groupId or receiver. */
    private record Msg(long seq, String sender, String receiver, String groupId, String text, byte[] data, long time) {
        JsonObject json() {
            return Json.obj("msgID", "msg-" + seq, "sender", sender, "receiver", receiver, "groupID", groupId,
                    "text", text, "data", data == null ? null : Base64.getEncoder().encodeToString(data),
                    "timestamp", time / 1000);
        }
    }

    /** One user's side of a one-to-one conversation. */
    private static final class Conv {
        final List<Msg> msgs = new ArrayList<>();
        int unread;
    }

    private final State state;
    private final Map<String, Set<String>> groups = new HashMap<>();            // group id -> members
    private final Map<String, Deque<JsonObject>> inboxes = new HashMap<>();     // user id -> events
    private final Map<String, Map<String, Conv>> convs = new HashMap<>();       // user id -> peer -> conv
    private final Map<String, Set<String>> roomUsers = new HashMap<>();         // TRTC room -> users in
    private final Map<String, Set<String>> roomAnchors = new HashMap<>();       // TRTC room -> anchors
    private final Map<String, Long> roomVersions = new HashMap<>();             // TRTC room -> version
    private long seq;

    Chat(State state) {
        this.state = state;
    }

    static void install(Backend b) {
        Chat chat = b.state().chat();
        b.on("imLogin", c -> {
            chat.auth(c);
            return null;
        });
        b.on("imLogout", c -> {
            chat.logout(chat.auth(c));
            return null;
        });
        b.on("imJoinGroup", c -> {
            chat.join(chat.auth(c), required(c, "groupId"));
            return null;
        });
        b.on("imQuitGroup", c -> {
            chat.quit(chat.auth(c), required(c, "groupId"));
            return null;
        });
        b.on("imSendGroup", c -> {
            String from = chat.auth(c);
            return Json.obj("msg", chat.sendGroup(from, required(c, "groupId"), c.has("text") ? c.str("text") : null, data(c)).json());
        });
        b.on("imSendC2C", c -> {
            String from = chat.auth(c), to = required(c, "to");
            if (chat.state.user(to) == null) throw new Backend.Fail(NOT_FOUND, "no user " + to);
            return Json.obj("msg", chat.sendC2C(from, to, c.has("text") ? c.str("text") : null, data(c)).json());
        });
        b.on("imPoll", c -> Json.obj("dataList", chat.poll(chat.auth(c))));
        b.on("imHistory", c -> Json.obj("dataList", chat.history(chat.auth(c), required(c, "peer"), c.integer("count", 20))));
        b.on("imConversations", c -> Json.obj("dataList", chat.named(chat.conversations(chat.auth(c)))));
        b.on("imUsersInfo", c -> {
            chat.auth(c);
            JsonArray list = new JsonArray();
            for (String id : required(c, "userIds").split(",")) list.add(Json.obj("userId", id));
            return Json.obj("dataList", chat.named(list));
        });
        b.on("imClearHistory", c -> {
            chat.clearHistory(chat.auth(c), required(c, "peer"));
            return null;
        });
        b.on("imClearUnread", c -> {
            chat.clearUnread(chat.auth(c), c.str("conversationId"));
            return null;
        });
        b.on("trtcEnter", c -> {
            String user = chat.auth(c);
            return chat.enterRoom(required(c, "roomId"), user, c.integer("role", 21) == 20);
        });
        b.on("trtcWait", c -> chat.waitRoom(required(c, "roomId"), chat.auth(c), c.integer("version", 0)));
        b.on("trtcExit", c -> {
            chat.exitRoom(required(c, "roomId"), chat.auth(c));
            return null;
        });
        b.on("trtcConnect", c -> {
            chat.auth(c);
            String room = required(c, "otherRoomId"), anchor = required(c, "otherUserId");
            if (!chat.isAnchor(room, anchor)) throw new Backend.Fail(NOT_FOUND, anchor + " is not live in room " + room);
            return null;
        });
    }

    // ---- Java API for the server's own messages ----

    /** Sends a text (api.md "IM messages" JSON) from {@link #ADMIN} to every member; returns how many. */
    public synchronized int pushGroup(String groupId, String text) {
        Set<String> members = groups.getOrDefault(groupId, Set.of());
        Msg m = new Msg(++seq, ADMIN, null, groupId, text, null, System.currentTimeMillis());
        for (String u : members) deliver(u, Json.obj("event", "msg", "msg", m.json()));
        return members.size();
    }

    /** A one-to-one text message from from (a user or {@link #ADMIN}) to to, kept and counted as unread. */
    public void pushC2C(String from, String to, String text) {
        sendC2C(from, to, text, null);
    }

    /** Ends a group: its members get groupDismissed (opUser {@link #ADMIN}). */
    public synchronized void dismissGroup(String groupId) {
        Set<String> members = groups.remove(groupId);
        if (members == null) return;
        for (String u : members) deliver(u, Json.obj("event", "groupDismissed", "groupID", groupId, "opUser", ADMIN));
    }

    /** The members of a group, in joining order. */
    /** Who is in the TRTC room now. */
    public synchronized List<String> roomUsers(String roomId) {
        return new ArrayList<>(roomUsers.getOrDefault(roomId, Set.of()));
    }

    public synchronized List<String> members(String groupId) {
        return new ArrayList<>(groups.getOrDefault(groupId, Set.of()));
    }

    // ---- calls ----

    /** The caller's id when userSig is the sign the backend issued to userId. */
    private String auth(Call c) {
        String id = c.str("userId"), sig = c.str("userSig");
        User u = state.user(id);
        String sign;
        synchronized (state) {
            sign = u == null ? null : u.sign;
        }
        if (sign == null || sig.isEmpty() || !sig.equals(sign)) throw new Backend.Fail(BAD_SIG, "userSig does not match userId");
        return id;
    }

    private static String required(Call c, String key) {
        String v = c.str(key);
        if (v.isEmpty()) throw new Backend.Fail(BAD_REQUEST, "missing " + key);
        return v;
    }

    /** Custom message bytes (base64 "data"), or null for a text message. */
    private static byte[] data(Call c) {
        if (!c.has("data")) {
            if (!c.has("text")) throw new Backend.Fail(BAD_REQUEST, "missing text or data");
            return null;
        }
        try {
            return Base64.getDecoder().decode(c.str("data"));
        } catch (IllegalArgumentException e) {
            throw new Backend.Fail(BAD_REQUEST, "data is not base64");
        }
    }

    private synchronized void logout(String user) {
        for (Set<String> members : groups.values()) members.remove(user);
        groups.values().removeIf(Set::isEmpty);
        inboxes.remove(user);
        notifyAll();
    }

    synchronized void join(String user, String groupId) {
        groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>()).add(user);
    }

    private synchronized void quit(String user, String groupId) {
        Set<String> members = groups.get(groupId);
        if (members == null || !members.remove(user)) throw new Backend.Fail(NOT_MEMBER, "not a member of " + groupId);
        if (members.isEmpty()) groups.remove(groupId);
    }

    private synchronized Msg sendGroup(String from, String groupId, String text, byte[] data) {
        Set<String> members = groups.get(groupId);
        if (members == null || !members.contains(from)) throw new Backend.Fail(NOT_MEMBER, "not a member of " + groupId);
        Msg m = new Msg(++seq, from, null, groupId, data == null ? text : null, data, System.currentTimeMillis());
        for (String u : members) if (!u.equals(from)) deliver(u, Json.obj("event", "msg", "msg", m.json()));
        return m;
    }

    private synchronized Msg sendC2C(String from, String to, String text, byte[] data) {
        Msg m = new Msg(++seq, from, to, null, data == null ? text : null, data, System.currentTimeMillis());
        conv(from, to).msgs.add(m);
        if (!from.equals(to)) {
            Conv theirs = conv(to, from);
            theirs.msgs.add(m);
            theirs.unread++;
            deliver(to, Json.obj("event", "msg", "msg", m.json()));
        }
        return m;
    }

    private Conv conv(String user, String peer) {
        return convs.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(peer, k -> new Conv());
    }

    private void deliver(String user, JsonObject event) {
        Deque<JsonObject> box = inboxes.computeIfAbsent(user, k -> new ArrayDeque<>());
        box.add(event);
        while (box.size() > INBOX_MAX) box.removeFirst();
        notifyAll();
    }

    /** Drains the user's events, waiting up to {@link #WAIT_MS} while there are none; imLogout ends the wait. */
    private synchronized JsonArray poll(String user) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        Deque<JsonObject> box = inboxes.computeIfAbsent(user, k -> new ArrayDeque<>());
        while (box.isEmpty()) {
            long left = deadline - System.currentTimeMillis();
            if (inboxes.get(user) != box || left <= 0 || !pause(left)) return new JsonArray();
        }
        JsonArray out = new JsonArray();
        box.forEach(out::add);
        box.clear();
        return out;
    }

    private synchronized JsonArray history(String user, String peer, int count) {
        JsonArray out = new JsonArray();
        Conv conv = convs.getOrDefault(user, Map.of()).get(peer);
        if (conv == null) return out;
        List<Msg> msgs = conv.msgs;
        for (Msg m : msgs.subList(Math.max(0, msgs.size() - Math.max(0, count)), msgs.size())) out.add(m.json());
        return out;
    }

    private synchronized JsonArray conversations(String user) {
        List<Map.Entry<String, Conv>> list = new ArrayList<>(convs.getOrDefault(user, Map.of()).entrySet());
        list.removeIf(e -> e.getValue().msgs.isEmpty());
        list.sort((a, b) -> Long.compare(last(b.getValue()).seq(), last(a.getValue()).seq()));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Conv> e : list) {
            out.add(Json.obj("userId", e.getKey(), "unread", e.getValue().unread, "lastMessage", last(e.getValue()).json()));
        }
        return out;
    }

    /** Adds to each row the nickname and avatar the backend holds for its userId ("" for none); outside this lock. */
    private JsonArray named(JsonArray rows) {
        for (JsonElement e : rows) {
            User u = state.user(e.getAsJsonObject().get("userId").getAsString());
            e.getAsJsonObject().addProperty("nickName", u == null ? "" : u.nickname);
            e.getAsJsonObject().addProperty("faceUrl", u == null ? "" : u.icon);
        }
        return rows;
    }

    private static Msg last(Conv c) {
        return c.msgs.get(c.msgs.size() - 1);
    }

    /** Removes the conversation with peer from the user's side (messages and unread count). */
    private synchronized void clearHistory(String user, String peer) {
        Map<String, Conv> mine = convs.get(user);
        if (mine != null) mine.remove(peer);
    }

    private synchronized void clearUnread(String user, String conversationId) {
        Map<String, Conv> mine = convs.getOrDefault(user, Map.of());
        if (conversationId.isEmpty() || conversationId.equals("c2c")) {
            for (Conv c : mine.values()) c.unread = 0;
        } else if (conversationId.startsWith("c2c_")) {
            Conv c = mine.get(conversationId.substring(4));
            if (c != null) c.unread = 0;
        }
    }

    // ---- TRTC rooms: who is in as anchor ----

    private synchronized JsonObject enterRoom(String roomId, String user, boolean anchor) {
        roomUsers.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(user);
        Set<String> anchors = roomAnchors.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        if (anchor ? anchors.add(user) : anchors.remove(user)) roomChanged(roomId);
        return roomState(roomId);
    }

    /** The user leaves the room; its trtcWait ends. */
    private synchronized void exitRoom(String roomId, String user) {
        Set<String> users = roomUsers.get(roomId), anchors = roomAnchors.get(roomId);
        if (users != null) users.remove(user);
        if (anchors != null && anchors.remove(user)) roomChanged(roomId);
        notifyAll();
    }

    private synchronized boolean isAnchor(String roomId, String user) {
        return roomAnchors.getOrDefault(roomId, Set.of()).contains(user);
    }

    /** The room's anchors once its version is past since, or as they are after {@link #WAIT_MS} or when user leaves. */
    private synchronized JsonObject waitRoom(String roomId, String user, long since) {
        if (!roomUsers.getOrDefault(roomId, Set.of()).contains(user)) throw new Backend.Fail(NOT_MEMBER, "not in room " + roomId);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (roomVersions.getOrDefault(roomId, 0L) <= since && roomUsers.getOrDefault(roomId, Set.of()).contains(user)) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0 || !pause(left)) break;
        }
        return roomState(roomId);
    }

    /** Waits on this object's lock; false when interrupted (the server is stopping). */
    private boolean pause(long ms) {
        try {
            wait(ms);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void roomChanged(String roomId) {
        roomVersions.put(roomId, ++seq);
        notifyAll();
    }

    private JsonObject roomState(String roomId) {
        return Json.obj("anchors", Json.arr(roomAnchors.getOrDefault(roomId, Set.of())),
                "version", roomVersions.getOrDefault(roomId, 0L));
    }
}
