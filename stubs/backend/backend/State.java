// Stand-in for the app's server (see /work/shared/api.md): the server's in-memory state.
package backend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows. All methods are synchronized on this object; a handler that reads
 * and writes several things at once wraps them in {@code synchronized (call.state()) {...}}.
 */
public final class State {
    /** One level of a level table (levelList): its number and colour (ARGB). */
    public record Level(String level, int argb) {
        /** Colour as the app reads it, "#AARRGGBB". */
        public String sehao() { return String.format("#%08X", argb); }
    }

    /** A notice to a user: kind "gg" system notice (msgList), "kb" an anchor went live (kbmsgList). */
    public static final class Notice {
        public final String kind, title, info, createDate;
        public boolean read;

        public Notice(String kind, String title, String info, String createDate) {
            this.kind = kind;
            this.title = title;
            this.info = info;
            this.createDate = createDate;
        }
    }

    /** A live room an anchor opened (addRoom); its id is also the IM group and TRTC room. */
    public static final class Room {
        public final String id, anchorId, img, tag, shareType;
        public final java.util.Set<String> viewers = new java.util.LinkedHashSet<>();
        public final long start = System.currentTimeMillis();
        public boolean live = true;

        public Room(String id, String anchorId, String img, String tag, String shareType) {
            this.id = id;
            this.anchorId = anchorId;
            this.img = img;
            this.tag = tag;
            this.shareType = shareType;
        }
    }

    /** A gift sent (sendGift, sendPackGift): diamonds' worth, sender, receiving anchor, room, time (ms). */
    public record Gift(String fromId, String toId, String roomId, long value, long time) {}

    /** A banner of a bannerList type ("1" home, "5" room side panel): picture, page it opens, colour. */
    public record Banner(String type, String img, String info, String sehao) {}

    public static final String SPLASH_IMAGE = "indexImg";

    private final Map<String, User> users = new LinkedHashMap<>();   // id -> user
    private final Map<String, String> tokens = new HashMap<>();      // apptoken -> user id
    private final Map<String, String> lastLoginBySensor = new HashMap<>(); // sensorNo -> user id
    private final Map<String, String> smsCodes = new HashMap<>();    // phone -> last code sent
    private final Map<String, String> settings = new HashMap<>();    // e.g. indexImg -> URL
    private final Map<String, List<Level>> levels = new LinkedHashMap<>(); // type "1".."4" -> table
    private final Map<String, List<Notice>> notices = new HashMap<>(); // user id -> notices, oldest first
    private final Map<String, Room> rooms = new LinkedHashMap<>();   // room id -> room, oldest first
    private final Map<String, java.util.Set<String>> follows = new HashMap<>(); // user id -> anchors followed
    private final List<String[]> views = new ArrayList<>(); // {viewer id, anchor id, room id, date}, oldest first
    private final List<Gift> gifts = new ArrayList<>(); // oldest first
    private final List<Banner> banners = new ArrayList<>();
    private final Map<String, String> roomTags = new LinkedHashMap<>(); // room tag title -> description
    private int nextRoomId = 100001;
    private int nextUserId = 10001;
    private final Chat chat = new Chat(this);

    public State() {
        // Level tables for levelList: 1 wealth, 2 noble, 3 PK, 4 anchor; ten levels each.
        for (int type = 1; type <= 4; type++) {
            List<Level> table = new ArrayList<>();
            for (int n = 1; n <= 10; n++) {
                float hue = (type - 1) / 4f + (n - 1) / 40f;
                int rgb = Color.HSBtoRGB(hue, 0.6f, 0.85f);
                table.add(new Level(String.valueOf(n), 0xFF000000 | rgb));
            }
            levels.put(String.valueOf(type), Collections.unmodifiableList(table));
        }
        // The room tags an anchor chooses from (roomTagList).
        roomTags.put("唱歌", "用歌声打动听众");
        roomTags.put("跳舞", "舞蹈表演");
        roomTags.put("聊天", "陪你聊天");
        roomTags.put("游戏", "游戏实况");
    }

    /** The chat server (IM groups and messages, TRTC rooms): its own lock, see {@link Chat}. */
    public Chat chat() { return chat; }

    // ---- users, tokens, logins ----

    /** Creates a user with the next free numeric id. */
    public synchronized User addUser(String phone, String pwd, String nickname) {
        User u = new User(String.valueOf(nextUserId++));
        u.phone = phone == null ? "" : phone;
        u.pwd = pwd == null ? "" : pwd;
        u.nickname = nickname == null ? "" : nickname;
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Logs the user in: a fresh apptoken (the old one stops working), remembered for sensorNo. */
    public synchronized String login(User u, String sensorNo) {
        if (!u.token.isEmpty()) tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        if (sensorNo != null && !sensorNo.isEmpty()) lastLoginBySensor.put(sensorNo, u.id);
        return u.token;
    }

    public synchronized void logout(User u) {
        tokens.remove(u.token);
        u.token = "";
        lastLoginBySensor.values().removeIf(u.id::equals);
    }

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : users.get(tokens.get(token));
    }

    /** The user last logged in from this device, or null. */
    public synchronized User lastLogin(String sensorNo) {
        return sensorNo == null || sensorNo.isEmpty() ? null : users.get(lastLoginBySensor.get(sensorNo));
    }

    // ---- rooms and follows ----

    /** Opens a room for the anchor, ending one still live. */
    public synchronized Room openRoom(String anchorId, String img, String tag, String shareType) {
        for (Room r : rooms.values()) if (r.anchorId.equals(anchorId)) r.live = false;
        Room room = new Room(String.valueOf(nextRoomId++), anchorId, img, tag, shareType);
        rooms.put(room.id, room);
        return room;
    }

    public synchronized Room room(String id) {
        return rooms.get(id);
    }

    /** The user's rooms, newest first. */
    public synchronized List<Room> roomsOf(String anchorId) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.anchorId.equals(anchorId)) out.add(0, r);
        return out;
    }

    public synchronized Map<String, String> roomTags() {
        return new LinkedHashMap<>(roomTags);
    }

    /** Live rooms, newest first. */
    public synchronized List<Room> liveRooms() {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.live) out.add(0, r);
        return out;
    }

    /** The anchor's live room, or null. */
    public synchronized Room liveRoomOf(String anchorId) {
        for (Room r : liveRooms()) if (r.anchorId.equals(anchorId)) return r;
        return null;
    }

    public synchronized void follow(String userId, String anchorId, boolean on) {
        java.util.Set<String> set = follows.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>());
        if (on) set.add(anchorId); else set.remove(anchorId);
    }

    public synchronized boolean follows(String userId, String anchorId) {
        return follows.getOrDefault(userId, java.util.Set.of()).contains(anchorId);
    }

    // ---- who saw whom (a viewer entering a room: roomDetail) ----

    /** Records that the viewer entered the anchor's room now; an earlier visit of the same pair is replaced. */
    public synchronized void viewed(String viewerId, Room room) {
        views.removeIf(v -> v[0].equals(viewerId) && v[1].equals(room.anchorId));
        views.add(new String[] {viewerId, room.anchorId, room.id,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())});
    }

    /** Visits, newest first: mine (I saw, {@code seen} false) or of me (who saw me, {@code seen} true). */
    public synchronized List<String[]> views(String userId, boolean seen) {
        List<String[]> out = new ArrayList<>();
        for (String[] v : views) if (v[seen ? 1 : 0].equals(userId)) out.add(0, v);
        return out;
    }

    /** Clears the user's history of rooms seen (delWokan). */
    public synchronized void clearViews(String viewerId) {
        views.removeIf(v -> v[0].equals(viewerId));
    }

    // ---- gifts (rankings, heat and contributions are computed from them) ----

    public synchronized void recordGift(Gift g) {
        gifts.add(g);
    }

    /** Gifts sent at or after {@code since} (ms), oldest first. */
    public synchronized List<Gift> gifts(long since) {
        List<Gift> out = new ArrayList<>();
        for (Gift g : gifts) if (g.time() >= since) out.add(g);
        return out;
    }

    // ---- notices ----

    public synchronized void addNotice(String userId, Notice n) {
        notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
    }

    /** The user's notices of a kind, oldest first. */
    public synchronized List<Notice> notices(String userId, String kind) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices.getOrDefault(userId, List.of())) if (n.kind.equals(kind)) out.add(n);
        return out;
    }

    // ---- SMS codes ----

    public synchronized void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
    }

    /** The last code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the one last sent to phone; a matched code is used up. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    // ---- banners ----

    public synchronized void addBanner(Banner b) {
        banners.add(b);
    }

    public synchronized List<Banner> banners(String type) {
        List<Banner> out = new ArrayList<>();
        for (Banner b : banners) if (b.type().equals(type)) out.add(b);
        return out;
    }

    // ---- settings ----

    public synchronized String setting(String key) {
        return settings.get(key);
    }

    /** Sets a setting; null removes it. */
    public synchronized void setSetting(String key, String value) {
        if (value == null) settings.remove(key); else settings.put(key, value);
    }

    /** The splash image (indexImg), an absolute URL, or null for none. */
    public String splashImage() { return setting(SPLASH_IMAGE); }

    public void setSplashImage(String url) { setSetting(SPLASH_IMAGE, url); }

    // ---- level tables ----

    /** The level table of a levelList type ("1".."4"); empty for other types. */
    public synchronized List<Level> levels(String type) {
        return levels.getOrDefault(type, List.of());
    }

    public synchronized Level level(String type, String level) {
        for (Level l : levels(type)) if (l.level().equals(level)) return l;
        return null;
    }

    // ---- live room (issue 7): who is muted, banned, blacklisted, a manager, a fan, a guard; backpacks; wish gifts ----

    /** kind ("jy" muted, "jj" banned, "black", "gl" manager: per room; "fans", "shouhu": per anchor; "tc" first-recharge pop-up: per day) -> scope -> user ids. */
    private final Map<String, java.util.Set<String>> marks = new HashMap<>();
    private final Map<String, Map<String, Integer>> packs = new HashMap<>(); // user id -> gift id -> count
    private final Map<String, Map<String, Integer>> hopes = new LinkedHashMap<>(); // room id -> gift id -> wanted
    private final Map<String, Map<String, Integer>> received = new HashMap<>(); // room or anchor id -> gift id -> count

    public synchronized void mark(String kind, String scope, String userId, boolean on) {
        java.util.Set<String> set = marks.computeIfAbsent(kind + "/" + scope, k -> new java.util.LinkedHashSet<>());
        if (on) set.add(userId); else set.remove(userId);
    }

    public synchronized boolean marked(String kind, String scope, String userId) {
        return marks.getOrDefault(kind + "/" + scope, java.util.Set.of()).contains(userId);
    }

    /** Adds n (may be negative) of a gift to the user's backpack; returns the new count. */
    public synchronized int addPack(String userId, String giftId, int n) {
        Map<String, Integer> pack = packs.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        int count = pack.getOrDefault(giftId, 0) + n;
        if (count > 0) pack.put(giftId, count); else pack.remove(giftId);
        return count;
    }

    public synchronized Map<String, Integer> pack(String userId) {
        return new LinkedHashMap<>(packs.getOrDefault(userId, Map.of()));
    }

    /** The room's wish gifts: gift id -> how many the anchor wants. */
    public synchronized void setHopes(String roomId, Map<String, Integer> wanted) {
        hopes.put(roomId, new LinkedHashMap<>(wanted));
    }

    public synchronized Map<String, Integer> hopes(String roomId) {
        return new LinkedHashMap<>(hopes.getOrDefault(roomId, Map.of()));
    }

    /** Counts n of a gift received under a key (a room id, or an anchor id for the gift hall). */
    public synchronized void receive(String key, String giftId, int n) {
        received.computeIfAbsent(key, k -> new HashMap<>()).merge(giftId, n, Integer::sum);
    }

    public synchronized int received(String key, String giftId) {
        return received.getOrDefault(key, Map.of()).getOrDefault(giftId, 0);
    }

    // ---- anchor PK (issue 8): invitations by id, {inviting room, invited room} ----
    public final Map<String, String[]> pkInvites = new HashMap<>();
}
