// Stand-in for the app's server (see ../shared/api.md): opening rooms and the discovery lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** addRoom, tuijianList, hotList, myFlowList, indexLiveList, liveList, bannerList, wokanList, kanwoList, delWokan,
 *  serchMember, flawZb. */
final class Rooms {
    private Rooms() {}

    static void install(Backend b) {
        b.on("addRoom", Rooms::addRoom);
        b.on("tuijianList", c -> page(c, c.state().liveRooms()));
        b.on("hotList", c -> page(c, byViewers(c.state().liveRooms())));
        b.on("myFlowList", c -> {
            User u = c.requireUser();
            List<State.Room> mine = new ArrayList<>();
            for (State.Room r : c.state().liveRooms()) if (c.state().follows(u.id, r.anchorId)) mine.add(r);
            return page(c, mine);
        });
        b.on("indexLiveList", Rooms::indexLiveList);
        b.on("liveList", Rooms::liveList);
        b.on("bannerList", c -> {
            JsonArray list = new JsonArray();
            for (State.Banner x : c.state().banners(c.str("type")))
                list.add(Json.obj("img", x.img(), "info", x.info(), "sehao", x.sehao(), "type", x.type()));
            return Json.obj("dataList", list);
        });
        b.on("wokanList", c -> views(c, false));
        b.on("kanwoList", c -> views(c, true));
        b.on("delWokan", c -> {
            c.state().clearViews(c.requireUser().id);
            return null;
        });
        b.on("serchMember", Rooms::serchMember);
        b.on("flawZb", c -> {
            User u = c.requireUser();
            if (c.state().user(c.str("zbId")) == null) throw new Backend.Fail("1", "用户不存在");
            c.state().follow(u.id, c.str("zbId"), "1".equals(c.str("type")));
            return null;
        });
    }

    /** {image, tag, shareType} -> roomId: the caller goes live. */
    static JsonObject addRoom(Call c) {
        User u = c.requireUser();
        if (c.str("image").isEmpty()) throw new Backend.Fail("1", "请上传封面");
        State.Room r = c.state().openRoom(u.id, c.str("image"), c.str("tag"), c.str("shareType"));
        c.state().setHopes(r.id, Anchor.hopes(c));
        c.state().chat().join(u.id, r.id); // the room's IM group, its anchor in it
        return Json.obj("roomId", r.id);
    }

    static List<State.Room> byViewers(List<State.Room> rooms) {
        List<State.Room> out = new ArrayList<>(rooms);
        out.sort(Comparator.comparingInt((State.Room r) -> r.viewers.size()).reversed());
        return out;
    }

    /** ROOM = {id, img, icon, nickName, zbLevel, cateName, count}. */
    static JsonObject room(Call c, State.Room r) {
        User anchor = c.state().user(r.anchorId);
        return Json.obj("id", r.id, "img", r.img, "icon", anchor.icon, "nickName", anchor.nickname,
                "zbLevel", Mine.zbLevel(c.state(), anchor.id), "cateName", r.tag, "count", String.valueOf(r.viewers.size()));
    }

    /** pageNo (from 1), pageSize -> dataList of that page, totalCount. */
    static JsonObject page(Call c, List<State.Room> rooms) {
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rooms.size(), from + size); i++) list.add(room(c, rooms.get(i)));
        return Json.obj("dataList", list, "totalCount", String.valueOf(rooms.size()));
    }

    /** The first four live rooms, and the rooms by viewers (renqi) and by recency (huoyue). */
    static JsonObject indexLiveList(Call c) {
        List<State.Room> live = c.state().liveRooms();
        JsonArray four = new JsonArray(), huoyue = new JsonArray(), renqi = new JsonArray();
        for (int i = 0; i < live.size(); i++) {
            if (i < 4) four.add(room(c, live.get(i)));
            huoyue.add(room(c, live.get(i)));
        }
        for (State.Room r : byViewers(live)) renqi.add(room(c, r));
        return Json.obj("fourList", four, "huoyueList", huoyue, "renqiList", renqi);
    }

    /** The vertical feed: {id, userId, isLive, icon, nickName, zbLevel, info, count}, totalCount. The feed
     *  marks an ended room with isLive "1" (LivelistActivity), so live rooms carry "0". */
    static JsonObject liveList(Call c) {
        JsonArray list = new JsonArray();
        for (State.Room r : c.state().liveRooms()) {
            User anchor = c.state().user(r.anchorId);
            list.add(Json.obj("id", r.id, "userId", r.anchorId, "isLive", "0", "icon", anchor.icon, "nickName",
                    anchor.nickname, "zbLevel", Mine.zbLevel(c.state(), anchor.id), "info", anchor.info,
                    "count", String.valueOf(r.viewers.size())));
        }
        return Json.obj("dataList", list, "totalCount", String.valueOf(list.size()));
    }

    /** The user's visits, newest first: rooms seen (seen false) or who saw the user (true). */
    static JsonObject views(Call c, boolean seen) {
        User me = c.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (String[] v : c.state().views(me.id, seen)) {
            User other = c.state().user(seen ? v[0] : v[1]);
            State.Room r = c.state().liveRoomOf(other.id);
            rows.add(Json.obj("userId", other.id, "roomId", v[2], "icon", other.icon, "nickName", other.nickname,
                    "info", other.info, "isLive", r == null ? "0" : "1", "createDate", v[3]));
        }
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) list.add(rows.get(i));
        return Json.obj("dataList", list, "totalCount", String.valueOf(rows.size()));
    }

    /** key -> users whose nickname contains it or whose id is it. */
    static JsonObject serchMember(Call c) {
        String key = c.str("key").trim();
        if (key.isEmpty()) throw new Backend.Fail("1", "请输入搜索内容");
        JsonArray list = new JsonArray();
        for (User u : c.state().users()) {
            if (!u.id.equals(key) && !u.nickname.contains(key)) continue;
            State.Room r = c.state().liveRoomOf(u.id);
            list.add(Json.obj("userId", u.id, "roomId", r == null ? "" : r.id, "icon", u.icon, "nickName", u.nickname,
                    "info", u.info, "isLive", r == null ? "0" : "1"));
        }
        return Json.obj("dataList", list);
    }
}
