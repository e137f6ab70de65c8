// Stand-in for the app's server (see ../shared/api.md): an anchor going live and ending the broadcast.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/** kaiboInfo, roomTagList, endLive; wish gifts (hoGiftList, editHopeGift); room managers and lists (setGlUser, roomUserList2);
 *  PK: serchZb, faqiPk, rondomPk, checkRoomPk, overPk, editRoom, setPkTime, pkBangList and the world IM "10" / "11". */
final class Anchor {
    private Anchor() {}

    static void install(Backend b) {
        b.on("kaiboInfo", Anchor::kaiboInfo);
        b.on("roomTagList", c -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> t : c.state().roomTags().entrySet())
                list.add(Json.obj("title", t.getKey(), "info", t.getValue()));
            return Json.obj("dataList", list);
        });
        b.on("endLive", Anchor::endLive);
        b.on("hoGiftList", Anchor::hoGiftList);
        b.on("editHopeGift", c -> {
            State.Room r = Live.room(c, c.str("roomId"));
            if (!r.anchorId.equals(c.requireUser().id)) throw new Backend.Fail("1", "没有权限");
            c.state().setHopes(r.id, hopes(c));
            c.state().chat().pushGroup(r.id, Live.msg("17", Json.obj("hopeGift", Live.hopeGift(c, r))));
            return null;
        });
        b.on("setGlUser", c -> Live.manage(c, "gl", c.str("userId"), "15"));
        b.on("roomUserList2", Anchor::roomUserList2);
        b.on("faqiPk", c -> invite(c, Live.room(c, c.str("dRoomId"))));
        b.on("rondomPk", Anchor::rondomPk);
        b.on("checkRoomPk", Anchor::checkRoomPk);
        b.on("serchZb", Anchor::serchZb);
        b.on("editRoom", c -> {
            State.Room r = own(c);
            c.state().mark("nopk", r.id, r.anchorId, !"1".equals(c.str("type")));
            return null;
        });
        b.on("setPkTime", c -> {
            own(c);
            User u = c.requireUser();
            if (!c.str("time").matches("[1-9][0-9]{0,2}")) throw new Backend.Fail("1", "请输入正确的pk时长");
            synchronized (c.state()) {
                u.pkTime = c.str("time");
            }
            return null;
        });
        b.on("overPk", Anchor::overPk);
        b.on("pkBangList", Anchor::pkBangList);
    }

    /** The caller's own room roomId (refused for anyone else's). */
    static State.Room own(Call c) {
        State.Room r = Live.room(c, c.str("roomId"));
        if (!r.anchorId.equals(c.requireUser().id)) throw new Backend.Fail("1", "没有权限");
        return r;
    }

    private static final java.util.Timer CLOCK = new java.util.Timer("pk-clock", true);
    private static final String AT = "yyyy-MM-dd HH:mm:ss";

    /** A time of the PK map (zbTime, pkTime2, pkTime3) in ms; 0 when it has none. */
    static long at(Map<String, String> pk, String key) {
        try {
            return pk.containsKey(key) ? new java.text.SimpleDateFormat(AT).parse(pk.get(key)).getTime() : 0;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The room's PK while it lasts (until the penalty ends, pkTime3), else null. */
    static Map<String, String> pk(State s, String roomId) {
        Map<String, String> pk = s.pk(roomId);
        return pk == null || System.currentTimeMillis() >= at(pk, "pkTime3") ? null : pk;
    }

    /** The gifts roomId got in its PK's fight: from since until pkTime2. */
    static List<State.Gift> fought(State s, String roomId, Map<String, String> pk) {
        long end = at(pk, "pkTime2");
        List<State.Gift> out = new java.util.ArrayList<>();
        for (State.Gift g : s.gifts(Long.parseLong(pk.get("since")))) if (g.roomId().equals(roomId) && g.time() < end) out.add(g);
        return out;
    }

    /** Diamonds' worth of the gifts roomId got in its PK's fight. */
    static long score(State s, String roomId, Map<String, String> pk) {
        long sum = 0;
        for (State.Gift g : fought(s, roomId, pk)) sum += g.value();
        return sum;
    }

    /** After a gift in room r while its PK is fighting: both sides' scores to the world group ("10"). */
    static void scores(State s, State.Room r) {
        Map<String, String> pk = pk(s, r.id);
        if (pk == null || pk.containsKey("winner") || System.currentTimeMillis() >= at(pk, "pkTime2")) return;
        s.chat().pushGroup(Live.WORLD, Live.msg("10", Json.obj("room1Id", r.id, "room2Id", pk.get("roomId2"),
                "room1Value", String.valueOf(score(s, r.id, pk)), "room2Value", String.valueOf(score(s, pk.get("roomId2"), pk)))));
    }

    /** The fight of roomId's PK ends (at pkTime2, or earlier by overPk): the higher score wins, the result is
     *  kept for the PK boards and "11" overType "1" names the winning room ("" on a draw). */
    static void settle(State s, String roomId, String since) {
        String a, b, winner;
        long fa, fb;
        synchronized (s) {
            Map<String, String> pk = pk(s, roomId);
            if (pk == null || pk.containsKey("winner") || !pk.get("since").equals(since)) return;
            a = roomId;
            b = pk.get("roomId2");
            fa = score(s, a, pk);
            fb = score(s, b, pk);
            winner = fa == fb ? "" : fa > fb ? a : b;
            for (String id : new String[] {a, b}) {
                Map<String, String> side = s.pk(id);
                side.put("winner", winner);
                s.setPk(id, side);
            }
        }
        State.Room ra = s.room(a), rb = s.room(b);
        s.recordPk(new State.Pk(ra.anchorId, rb.anchorId, winner.isEmpty() ? "" : s.room(winner).anchorId, System.currentTimeMillis()));
        s.chat().pushGroup(Live.WORLD, Live.msg("11", Json.obj("room1Id", a, "room2Id", b, "roomId", winner, "overType", "1")));
    }

    /** An anchor ends the PK of roomId: its fight is settled if still on, then the link ends for both rooms ("11" overType "2"). */
    static JsonObject overPk(Call c) {
        State.Room r = own(c);
        Map<String, String> pk = pk(c.state(), r.id);
        if (pk == null) throw new Backend.Fail("1", "当前没有PK");
        settle(c.state(), r.id, pk.get("since"));
        c.state().setPk(r.id, null);
        c.state().setPk(pk.get("roomId2"), null);
        c.state().chat().pushGroup(Live.WORLD, Live.msg("11", Json.obj("room1Id", r.id, "room2Id", pk.get("roomId2"),
                "roomId", r.id, "overType", "2")));
        return null;
    }

    /** roomId's side of its PK: who gave what since it began, most first; paged. */
    static JsonObject pkBangList(Call c) {
        c.requireUser();
        State.Room r = Live.room(c, c.str("roomId"));
        Map<String, String> pk = pk(c.state(), r.id);
        Map<String, Long> by = new java.util.LinkedHashMap<>();
        if (pk != null) for (State.Gift g : fought(c.state(), r.id, pk)) by.merge(g.fromId(), g.value(), Long::sum);
        List<Map.Entry<String, Long>> rows = new java.util.ArrayList<>(by.entrySet());
        rows.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return Json.page(c, rows, row -> {
            User u = c.state().user(row.getKey());
            String level = String.valueOf(Mine.wealthLevel(c.state(), u.id));
            return Json.obj("userId", u.id, "icon", u.icon, "nickName", u.nickname, "cfLevel", level, "level", level,
                    "gongxian", String.valueOf(row.getValue()));
        });
    }

    /** Live anchors to invite (not the caller's own room) whose name or ID holds key. */
    static JsonObject serchZb(Call c) {
        User me = c.requireUser();
        String key = c.str("key");
        JsonArray list = new JsonArray();
        for (State.Room r : c.state().liveRooms()) {
            User a = c.state().user(r.anchorId);
            if (a.id.equals(me.id) || !(a.nickname.contains(key) || a.id.equals(key))) continue;
            String level = String.valueOf(Mine.wealthLevel(c.state(), a.id));
            list.add(Json.obj("roomId", r.id, "icon", a.icon, "nickName", a.nickname, "cfLevel", level, "idNo", a.id,
                    "levelIcon", c.backend.levelIconUrl("1", level)));
        }
        return Json.obj("dataList", list, "totalCount", String.valueOf(list.size()));
    }

    /** A random live anchor who takes PK invitations and is not in a PK gets the caller's invitation. */
    static JsonObject rondomPk(Call c) {
        State.Room mine = own(c);
        List<State.Room> open = new java.util.ArrayList<>();
        for (State.Room r : c.state().liveRooms())
            if (r != mine && !c.state().marked("nopk", r.id, r.anchorId) && pk(c.state(), r.id) == null) open.add(r);
        if (open.isEmpty()) throw new Backend.Fail("1", "暂无可以PK的主播");
        return invite(c, open.get(new java.util.Random().nextInt(open.size())));
    }

    /** The caller's live room roomId invites the anchor of other (faqiPk's dRoomId): world IM "1" to the invited anchor. */
    static JsonObject invite(Call c, State.Room other) {
        User u = c.requireUser();
        State.Room mine = Live.room(c, c.str("roomId"));
        if (!mine.anchorId.equals(u.id) || !mine.live || !other.live || mine == other) throw new Backend.Fail("1", "无法发起PK");
        if (pk(c.state(), mine.id) != null || pk(c.state(), other.id) != null) throw new Backend.Fail("1", "对方正在PK中");
        if (c.state().marked("nopk", other.id, other.anchorId)) throw new Backend.Fail("1", "对方暂不接受PK邀请");
        String id;
        synchronized (c.state()) {
            id = String.valueOf(c.state().pkInvites.size() + 1);
            c.state().pkInvites.put(id, new String[] {mine.id, other.id});
        }
        c.state().chat().pushGroup(Live.WORLD, Live.msg("1", Json.obj("id", id, "roomId", mine.id, "roomId2", other.id,
                "uid", u.id, "uid2", other.anchorId, "uname", u.nickname, "uicon", u.icon, "sex", u.sex,
                "cfLevel", String.valueOf(Mine.wealthLevel(c.state(), u.id)))));
        return null;
    }

    /** The invited anchor answers invitation id: state "1" accepts (IM "2" with the phases' end times: 10 s to get
     *  ready, 5 minutes of fight, then the inviting anchor's penalty minutes), else refuses (IM "3"). */
    static JsonObject checkRoomPk(Call c) {
        User u = c.requireUser();
        String[] rooms;
        synchronized (c.state()) {
            rooms = c.state().pkInvites.remove(c.str("id"));
        }
        State.Room a = rooms == null ? null : c.state().room(rooms[0]), b = rooms == null ? null : c.state().room(rooms[1]);
        if (a == null || !b.anchorId.equals(u.id)) throw new Backend.Fail("1", "邀请已失效");
        JsonObject data = Json.obj("roomId", a.id, "roomId2", b.id, "uid", a.anchorId, "uid2", b.anchorId);
        if ("1".equals(c.str("state"))) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(AT);
            long now = System.currentTimeMillis(), penalty = Long.parseLong(c.state().user(a.anchorId).pkTime) * 60_000;
            data.addProperty("zbTime", f.format(new java.util.Date(now + 10_000)));
            data.addProperty("pkTime2", f.format(new java.util.Date(now + 310_000)));
            data.addProperty("pkTime3", f.format(new java.util.Date(now + 310_000 + penalty)));
            for (State.Room[] side : new State.Room[][] {{a, b}, {b, a}})
                c.state().setPk(side[0].id, Map.of("roomId2", side[1].id, "since", String.valueOf(now), "zbTime",
                        data.get("zbTime").getAsString(), "pkTime2", data.get("pkTime2").getAsString(), "pkTime3", data.get("pkTime3").getAsString()));
            State s = c.state();
            CLOCK.schedule(new java.util.TimerTask() {
                @Override public void run() { settle(s, a.id, String.valueOf(now)); }
            }, 310_000);
        }
        c.state().chat().pushGroup(Live.WORLD, Live.msg("1".equals(c.str("state")) ? "2" : "3", data));
        return null;
    }

    /** giftArr [{id, count}] of addRoom / editHopeGift -> gift id -> count wanted. */
    static Map<String, Integer> hopes(Call c) {
        Map<String, Integer> wanted = new java.util.LinkedHashMap<>();
        if (c.body.has("giftArr") && c.body.get("giftArr").isJsonArray())
            for (com.google.gson.JsonElement e : c.body.getAsJsonArray("giftArr")) {
                JsonObject g = e.getAsJsonObject();
                int n = g.has("count") ? Integer.parseInt(g.get("count").getAsString()) : 0;
                if (n > 0 && Live.gift(g.get("id").getAsString()) != null) wanted.put(g.get("id").getAsString(), n);
            }
        return wanted;
    }

    /** The gifts of the catalogue an anchor can wish for, with the count wished in roomId (0 without a room). */
    static JsonObject hoGiftList(Call c) {
        c.requireUser();
        Map<String, Integer> wanted = c.state().hopes(c.str("roomId"));
        JsonArray list = new JsonArray();
        for (Live.Gift g : Live.GIFTS)
            if (g.type().equals("1")) list.add(Json.obj("id", g.id(), "img", g.img(c), "title", g.title(),
                    "zuanshi", String.valueOf(g.zuanshi()), "num", String.valueOf(wanted.getOrDefault(g.id(), 0))));
        return Json.obj("dataList", list);
    }

    /** type 1 managers (with a name: the room's viewers of that name, to appoint), 2 blacklisted, 3 muted; name filter; paged. */
    static JsonObject roomUserList2(Call c) {
        c.requireUser();
        State.Room r = Live.room(c, c.str("roomId"));
        String type = c.str("type"), name = c.str("name");
        String kind = "1".equals(type) ? "gl" : "2".equals(type) ? "black" : "jy";
        List<User> found = new java.util.ArrayList<>();
        for (User u : c.state().users()) {
            boolean in = "1".equals(type) && !name.isEmpty() ? r.viewers.contains(u.id) : c.state().marked(kind, r.id, u.id);
            if (in && (name.isEmpty() || u.nickname.contains(name))) found.add(u);
        }
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            User u = found.get(i);
            list.add(Json.obj("id", u.id, "icon", u.icon, "nickName", u.nickname, "idNo", u.id,
                    "isGl", Live.flag(c.state().marked("gl", r.id, u.id))));
        }
        return Json.obj("dataList", list, "totalCount", String.valueOf(found.size()));
    }

    /** The cover and tag of the caller's last room, to start the next one with. */
    static JsonObject kaiboInfo(Call c) {
        List<State.Room> mine = c.state().roomsOf(c.requireUser().id);
        State.Room last = mine.isEmpty() ? null : mine.get(0);
        return Json.obj("data", Json.obj("img", last == null ? "" : last.img, "tag", last == null ? "" : last.tag));
    }

    /** roomId -> the room ends (its IM group too) and its summary: viewers, diamonds received, seconds live. */
    static JsonObject endLive(Call c) {
        User u = c.requireUser();
        State.Room r = c.state().room(c.str("roomId"));
        if (r == null || !r.anchorId.equals(u.id)) throw new Backend.Fail("1", "直播间不存在");
        long income = 0;
        synchronized (c.state()) {
            r.live = false;
            for (State.Gift g : c.state().gifts(r.start)) if (g.roomId().equals(r.id)) income += g.value();
        }
        c.state().chat().dismissGroup(r.id);
        return Json.obj("data", Json.obj("img", r.img, "zbName", u.nickname, "personCount", String.valueOf(r.viewers.size()),
                "income", String.valueOf(income), "times", String.valueOf((System.currentTimeMillis() - r.start) / 1000)));
    }
}
