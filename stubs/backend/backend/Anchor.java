// Stand-in for the app's server (see /work/shared/api.md): an anchor going live and ending the broadcast.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/** kaiboInfo, roomTagList, endLive; wish gifts (hoGiftList, editHopeGift); room managers and lists (setGlUser, roomUserList2). */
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
        b.on("faqiPk", Anchor::faqiPk);
        b.on("checkRoomPk", Anchor::checkRoomPk);
    }

    /** The caller's live room roomId invites the anchor of dRoomId: world IM "1" to the invited anchor. */
    static JsonObject faqiPk(Call c) {
        User u = c.requireUser();
        State.Room mine = Live.room(c, c.str("roomId")), other = Live.room(c, c.str("dRoomId"));
        if (!mine.anchorId.equals(u.id) || !mine.live || !other.live || mine == other) throw new Backend.Fail("1", "无法发起PK");
        String id;
        synchronized (c.state()) {
            id = String.valueOf(c.state().pkInvites.size() + 1);
            c.state().pkInvites.put(id, new String[] {mine.id, other.id});
        }
        c.state().chat().pushGroup(Live.WORLD, Live.msg("1", Json.obj("id", id, "roomId", mine.id, "roomId2", other.id,
                "uid", u.id, "uid2", other.anchorId, "uname", u.nickname, "uicon", u.icon, "sex", u.sex, "cfLevel", "1")));
        return null;
    }

    /** The invited anchor answers invitation id: state "1" accepts (IM "2", the PK's phase deadlines), else refuses (IM "3"). */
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
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            data.addProperty("zbTime", f.format(new java.util.Date(now + 10_000)));
            data.addProperty("pkTime2", f.format(new java.util.Date(now + 310_000)));
            data.addProperty("pkTime3", f.format(new java.util.Date(now + 370_000)));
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
