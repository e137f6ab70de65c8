// Stand-in for the app's server (see ../shared/api.md): the server's in-memory state.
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
        public String userId = ""; // "kb": the anchor who went live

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
        noticeLive(room);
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
        if (on) followed(userId, anchorId);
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

    // ---- rankings: PK results, decorations for sale and those bought ----

    /** A finished PK of two anchors; winnerId "" for a draw; time in ms. */
    public record Pk(String anchorId, String otherId, String winnerId, long time) {}

    /** A decoration bought: buyer, item, price paid in the currency of payType (1 diamonds, 2 pearls), time (ms). */
    public record Purchase(String userId, Decoration item, long paid, int payType, long time) {}

    private final List<Pk> pks = new ArrayList<>(); // oldest first
    private final List<Purchase> purchases = new ArrayList<>(); // oldest first

    public synchronized void recordPk(Pk p) {
        pks.add(p);
    }

    /** PKs finished at or after {@code since} (ms), oldest first. */
    public synchronized List<Pk> pks(long since) {
        List<Pk> out = new ArrayList<>();
        for (Pk p : pks) if (p.time() >= since) out.add(p);
        return out;
    }

    /** Pays for the decoration from the user's diamonds (payType 1) or pearls (2); false when they are short. */
    public synchronized boolean buy(User u, Decoration d, int payType) {
        long price = payType == 2 ? d.zhenzhu() : d.zuanshi();
        long balance = payType == 2 ? u.zhenzhu : u.zuanshi;
        if (balance < price) return false;
        if (payType == 2) u.zhenzhu -= price; else u.zuanshi -= price;
        purchases.add(new Purchase(u.id, d, price, payType, System.currentTimeMillis()));
        return true;
    }

    /** The user's purchases, newest first. */
    public synchronized List<Purchase> purchases(String userId) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : purchases) if (p.userId().equals(userId)) out.add(0, p);
        return out;
    }

    // ---- square: topics, posts, likes and blocked users ----

    /** A topic posts can be filed under (tagList). */
    public record Tag(String id, String title) {}

    /** A post (pushDy): yinsi "1" public, "2" the author's fans, "3" the author only; isNm "1" anonymous. */
    public static final class Post {
        public final String id, userId, title, tagId, yinsi, isNm, video, createDate;
        public final List<String> imgs;
        public final java.util.Set<String> likes = new java.util.LinkedHashSet<>(); // user ids
        public int seeCount, fxCount;

        public Post(String id, String userId, String title, String tagId, String yinsi, String isNm, String video,
                    List<String> imgs, String createDate) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.tagId = tagId;
            this.yinsi = yinsi;
            this.isNm = isNm;
            this.video = video;
            this.imgs = imgs;
            this.createDate = createDate;
        }
    }

    private final List<Tag> tags = new ArrayList<>();
    private final Map<String, Post> posts = new LinkedHashMap<>(); // post id -> post, oldest first
    private final Map<String, java.util.Set<String>> blocked = new HashMap<>(); // user id -> users blocked
    private int nextPostId = 1;

    public synchronized Tag addTag(String title) {
        Tag t = new Tag(String.valueOf(tags.size() + 1), title);
        tags.add(t);
        return t;
    }

    public synchronized List<Tag> tags() {
        return new ArrayList<>(tags);
    }

    public synchronized Post addPost(String userId, String title, String tagId, String yinsi, String isNm, String video,
                                     List<String> imgs) {
        Post p = new Post(String.valueOf(nextPostId++), userId, title, tagId, yinsi, isNm, video, imgs,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        posts.put(p.id, p);
        return p;
    }

    public synchronized Post post(String id) {
        return posts.get(id);
    }

    /** Posts the viewer may see (visibility, and authors the viewer blocked left out), newest first. */
    public synchronized List<Post> postsSeenBy(String viewerId) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (canSee(viewerId, p)) out.add(0, p);
        return out;
    }

    public synchronized boolean canSee(String viewerId, Post p) {
        if (p.userId.equals(viewerId)) return true;
        if (blocks(viewerId, p.userId)) return false;
        return "1".equals(p.yinsi) || "2".equals(p.yinsi) && follows(viewerId, p.userId);
    }

    public synchronized void like(Post p, String userId, boolean on) {
        if (on) p.likes.add(userId); else p.likes.remove(userId);
        if (on) like(userId, p.userId, p.id, p.imgs.isEmpty() ? "" : p.imgs.get(0)); else unlike(userId, p.id);
    }

    public synchronized void block(String userId, String otherId) {
        blocked.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(otherId);
    }

    public synchronized boolean blocks(String userId, String otherId) {
        return blocked.getOrDefault(userId, java.util.Set.of()).contains(otherId);
    }

    // ---- wallet, VIP and nobility: ledgers, withdrawals, payment orders, nobility held ----

    /** A ledger line: type "1" income, "2" expense; amounts in zuanshi (diamonds), zhenzhu (pearls) or jine (the bag). */
    public record LogEntry(String title, String type, String zuanshi, String zhenzhu, String jine, String createDate) {}

    /** A withdrawal request (tixian): state "1" pending, "2" paid out, "3" refused. */
    public static final class Withdrawal {
        public final String userId, money, khh, cardNo, cardName, createDate;
        public String state = "1";

        public Withdrawal(String userId, String money, String khh, String cardNo, String cardName, String createDate) {
            this.userId = userId;
            this.money = money;
            this.khh = khh;
            this.cardNo = cardNo;
            this.cardName = cardName;
            this.createDate = createDate;
        }
    }

    /** A payment order: kind "zuanshi", "guizu", "vip" or a createOrder type; paid only when a provider confirms. */
    public static final class Order {
        public final String id, userId, kind, itemId, title, money, createDate;
        public String payType = "";
        public boolean paid;

        public Order(String id, String userId, String kind, String itemId, String title, String money, String createDate) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.itemId = itemId;
            this.title = title;
            this.money = money;
            this.createDate = createDate;
        }
    }

    private final Map<String, List<LogEntry>> ledgers = new HashMap<>(); // userId + "/" + book -> lines, oldest first
    private final List<Withdrawal> withdrawals = new ArrayList<>(); // oldest first
    private final Map<String, Order> orders = new LinkedHashMap<>(); // order id -> order, oldest first
    private final Map<String, String[]> nobility = new HashMap<>(); // user id -> {tier id, end date}
    private int nextOrderId = 1;

    /** Adds a line to a user's ledger; book "zuanshi" (diamonds), "zsd" (diamond bag) or "zhenzhu" (pearls). */
    public synchronized void addLog(String userId, String book, LogEntry e) {
        ledgers.computeIfAbsent(userId + "/" + book, k -> new ArrayList<>()).add(e);
    }

    /** A user's ledger, newest first. */
    public synchronized List<LogEntry> logs(String userId, String book) {
        List<LogEntry> out = new ArrayList<>(ledgers.getOrDefault(userId + "/" + book, List.of()));
        Collections.reverse(out);
        return out;
    }

    public synchronized void addWithdrawal(Withdrawal w) {
        withdrawals.add(w);
    }

    /** A user's withdrawals, newest first. */
    public synchronized List<Withdrawal> withdrawals(String userId) {
        List<Withdrawal> out = new ArrayList<>();
        for (Withdrawal w : withdrawals) if (w.userId.equals(userId)) out.add(0, w);
        return out;
    }

    /** Creates an unpaid order with the next id. */
    public synchronized Order addOrder(String userId, String kind, String itemId, String title, String money, String createDate) {
        Order o = new Order("O" + (nextOrderId++), userId, kind, itemId, title, money, createDate);
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** A user's orders, newest first. */
    public synchronized List<Order> orders(String userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(userId)) out.add(0, o);
        return out;
    }

    /** The nobility tier a user holds {tier id, end date}, or null. */
    public synchronized String[] nobility(String userId) {
        return nobility.get(userId);
    }

    public synchronized void setNobility(String userId, String tierId, String endDate) {
        if (tierId == null) nobility.remove(userId); else nobility.put(userId, new String[] {tierId, endDate});
    }

    // ---- Messages tab: notices read and cleared, followers, likes received, the service account ----

    /** The user's notices of a kind (null: every kind), newest first, now marked read. */
    public synchronized List<Notice> readNotices(String userId, String kind) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices.getOrDefault(userId, List.of())) {
            if (kind != null && !n.kind.equals(kind)) continue;
            n.read = true;
            out.add(0, n);
        }
        return out;
    }

    /** Deletes the user's notices of a kind (null: every kind). */
    public synchronized void removeNotices(String userId, String kind) {
        List<Notice> list = notices.get(userId);
        if (list != null) list.removeIf(n -> kind == null || n.kind.equals(kind));
    }

    /** Each follower of the room's anchor gets a "kb" notice that the anchor went live. */
    private void noticeLive(Room room) {
        User anchor = users.get(room.anchorId);
        if (anchor == null) return;
        for (Map.Entry<String, java.util.Set<String>> e : follows.entrySet()) {
            if (!e.getValue().contains(anchor.id)) continue;
            Notice n = new Notice("kb", anchor.nickname + "开播啦，快来看看吧", anchor.nickname + "开播了", now());
            n.userId = anchor.id;
            addNotice(e.getKey(), n);
        }
    }

    private final Map<String, String> followDates = new LinkedHashMap<>(); // "user>anchor" -> date, oldest first

    private void followed(String userId, String anchorId) {
        followDates.remove(userId + ">" + anchorId);
        followDates.put(userId + ">" + anchorId, now());
    }

    /** The users following the anchor, newest first: {user id, date followed}. */
    public synchronized List<String[]> fans(String anchorId) {
        List<String[]> out = new ArrayList<>();
        for (Map.Entry<String, String> e : followDates.entrySet()) {
            String[] pair = e.getKey().split(">");
            if (pair[1].equals(anchorId) && follows(pair[0], anchorId)) out.add(0, new String[] {pair[0], e.getValue()});
        }
        return out;
    }

    /** A like of a post (dyLike): who liked, whose post, the post and its image; id is delLike's zanId. */
    public record Like(String id, String fromId, String toId, String dyId, String dyImg, String createDate) {}

    private final List<Like> likes = new ArrayList<>(); // oldest first
    private int nextLikeId = 1;

    /** Records that fromId liked toId's post dyId (dyLike type 1). */
    public synchronized Like like(String fromId, String toId, String dyId, String dyImg) {
        unlike(fromId, dyId);
        Like l = new Like(String.valueOf(nextLikeId++), fromId, toId, dyId, dyImg == null ? "" : dyImg, now());
        likes.add(l);
        return l;
    }

    /** Takes fromId's like of the post back (dyLike type 2). */
    public synchronized void unlike(String fromId, String dyId) {
        likes.removeIf(l -> l.fromId().equals(fromId) && l.dyId().equals(dyId));
    }

    /** The likes of toId's posts, newest first. */
    public synchronized List<Like> likesOf(String toId) {
        List<Like> out = new ArrayList<>();
        for (Like l : likes) if (l.toId().equals(toId)) out.add(0, l);
        return out;
    }

    /** Deletes one like of toId's posts (id), or all of them (id null). */
    public synchronized void removeLikes(String toId, String id) {
        likes.removeIf(l -> l.toId().equals(toId) && (id == null || l.id().equals(id)));
    }

    private String kefuId;

    /** The customer-service account (userInfo kefuId), made on first use. */
    public synchronized User kefu() {
        if (kefuId == null) kefuId = addUser("", "", "官方客服").id;
        return users.get(kefuId);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---- settings and account safety: feedback, reports, deleting an account ----

    /** A note a user sent: kind "fankui" feedback, "jubao" a report of targetId (imgs: its pictures' URLs, "|"-joined),
     *  "zhuxiao" why they left. */
    public record Feedback(String kind, String userId, String targetId, String type, String info, String imgs) {}

    private final List<Feedback> feedbacks = new ArrayList<>(); // oldest first

    public synchronized void addFeedback(Feedback f) {
        feedbacks.add(f);
    }

    /** Notes of a kind, oldest first. */
    public synchronized List<Feedback> feedbacks(String kind) {
        List<Feedback> out = new ArrayList<>();
        for (Feedback f : feedbacks) if (f.kind().equals(kind)) out.add(f);
        return out;
    }

    /** Removes the account: the user, its login and follows; its phone can register again. */
    public synchronized void removeUser(User u) {
        logout(u);
        users.remove(u.id);
        follows.remove(u.id);
        for (java.util.Set<String> set : follows.values()) set.remove(u.id);
    }

    // ---- Me tab: the decoration shop and decorations owned ----

    /** A decoration on sale (zhuangbanList): type 1 mount, 2 avatar frame, 3 chat bubble; cate 1..4; prices; days. */
    public record Decoration(String id, String type, String cate, String name, String icon, long zuanshi, long zhenzhu, int days) {}

    /** A decoration a user bought: until (ms) it expires; used = worn now (one per type). */
    public static final class Owned {
        public final Decoration item;
        public long until;
        public boolean used;

        public Owned(Decoration item, long until) {
            this.item = item;
            this.until = until;
        }
    }

    private final List<Decoration> decorations = new ArrayList<>();
    private final Map<String, List<Owned>> owned = new HashMap<>(); // user id -> decorations bought, oldest first
    {
        // The shop's stock: avatar frames and chat bubbles, icons from the generated level images.
        addDecoration("2", "1", "星光头像框", "/img/level_1_3.png", 100, 1000, 7);
        addDecoration("2", "3", "烈焰头像框", "/img/level_1_8.png", 500, 5000, 30);
        addDecoration("3", "1", "泡泡聊天框", "/img/level_2_3.png", 80, 800, 7);
        addDecoration("3", "4", "皇冠聊天框", "/img/level_2_9.png", 800, 8000, 30);
    }

    /** Adds a decoration to the shop (the shop starts empty). */
    public synchronized Decoration addDecoration(String type, String cate, String name, String icon, long zuanshi, long zhenzhu, int days) {
        Decoration d = new Decoration(String.valueOf(decorations.size() + 1), type, cate, name, icon, zuanshi, zhenzhu, days);
        decorations.add(d);
        return d;
    }

    public synchronized List<Decoration> decorations() {
        return new ArrayList<>(decorations);
    }

    public synchronized Decoration decoration(String id) {
        for (Decoration d : decorations) if (d.id().equals(id)) return d;
        return null;
    }

    /** The user's decorations, oldest first (the live list: change it under this lock). */
    public synchronized List<Owned> owned(String userId) {
        return owned.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    // ---- live room: who is muted, banned, blacklisted, a manager, a fan, a guard; backpacks; wish gifts ----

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

    private final Map<String, Map<String, String>> roomPks = new HashMap<>(); // room id -> its PK: roomId2, zbTime, pkTime2, pkTime3, since (ms), winner once settled

    /** Sets (null: ends) the PK a room is in; zbTime, pkTime2 and pkTime3 end its phases (getting ready, fighting, penalty). */
    public synchronized void setPk(String roomId, Map<String, String> pk) {
        if (pk == null) roomPks.remove(roomId); else roomPks.put(roomId, new HashMap<>(pk));
    }

    public synchronized Map<String, String> pk(String roomId) {
        Map<String, String> pk = roomPks.get(roomId);
        return pk == null ? null : new HashMap<>(pk);
    }

    // ---- anchor PK: invitations by id, {inviting room, invited room} ----
    public final Map<String, String[]> pkInvites = new HashMap<>();
}
