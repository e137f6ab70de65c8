// Stand-in for the app's server (see ../shared/api.md): the live room as a viewer sees it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ptConfig, roomDetail, roomState, shouchongLibao, giftList, sendGift, sendPackGift, fayan, roomLike, joinTuan,
 * zhuboDetail, zhuboGift, roomUserList, black, setJyUser, setJjUser, jubaoType, jubaoUser, renqiBangList,
 * pksaijiList, roomTuijianList, roomHopeGift, shouhuOpList. Heat and contributions are the diamonds' worth of
 * the gifts in the room's log; gifts, likes and room-management actions are pushed to the IM groups.
 */
final class Live {
    private Live() {}

    static final String WORLD = "10000001";
    /** The fan-club fee (ptConfig fansZuanshi) and the quick gift (ptConfig giftId). */
    static final long FANS_FEE = 10;
    static final String QUICK_GIFT = "1";

    /** A gift of the catalogue: tab type "1" gifts, "2" fans, "3" lucky, "4" guard, "5" VIP ("6" is the backpack). */
    record Gift(String id, String type, String title, long zuanshi) {
        String img(Call c) { return c.backend.url("/img/level_1_" + id + ".png"); }
    }

    static final List<Gift> GIFTS = List.of(
            new Gift("1", "1", "玫瑰", 1), new Gift("2", "1", "棒棒糖", 10), new Gift("3", "1", "跑车", 100),
            new Gift("4", "2", "粉丝灯牌", 5), new Gift("5", "3", "幸运星", 2), new Gift("6", "4", "守护之翼", 50),
            new Gift("7", "5", "VIP皇冠", 30));

    /** First-recharge packs {id, title, money (yuan), gift id}: pack n holds n of its gift; guard options {id, title, money}. */
    static final String[][] PACKS = {{"1", "6元首充礼包", "6", "1"}, {"2", "30元首充礼包", "30", "3"}, {"3", "98元首充礼包", "98", "2"}};
    static final String[][] GUARDS = {{"1", "7天守护", "30"}, {"2", "30天守护", "98"}};

    static Gift gift(String id) {
        for (Gift g : GIFTS) if (g.id.equals(id)) return g;
        return null;
    }

    static void install(Backend b) {
        b.on("roomDetail", Live::roomDetail);
        b.on("roomState", c -> Json.obj("state", room(c, c.str("roomId")).live ? "1" : "2"));
        b.on("shouchongLibao", Live::shouchongLibao);
        b.on("giftList", Live::giftList);
        b.on("sendGift", c -> send(c, false));
        b.on("sendPackGift", c -> send(c, true));
        b.on("fayan", c -> {
            User u = c.requireUser();
            for (State.Room r : c.state().liveRooms())
                if (c.state().marked("jy", r.id, u.id)) throw new Backend.Fail("1", "您已被禁言");
            return null;
        });
        b.on("roomLike", c -> {
            User u = c.requireUser();
            State.Room r = room(c, c.str("roomId"));
            c.state().chat().pushGroup(r.id, msg("18", Json.obj("uid", u.id, "nickname", u.nickname, "icon", u.icon,
                    "text", "点亮了爱心")));
            return null;
        });
        b.on("joinTuan", Live::joinTuan);
        b.on("zhuboDetail", Live::zhuboDetail);
        b.on("zhuboGift", Live::zhuboGift);
        b.on("roomUserList", Live::roomUserList);
        b.on("black", c -> c.has("roomId") ? manage(c, "black", c.str("uid"), "20") : Square.black(c)); // else a post author (Square)
        b.on("setJyUser", c -> manage(c, "jy", c.str("userId"), "13"));
        b.on("setJjUser", c -> manage(c, "jj", c.str("userId"), "14"));
        b.on("renqiBangList", Live::renqiBangList);
        b.on("roomTuijianList", c -> {
            List<State.Room> others = new ArrayList<>(c.state().liveRooms());
            others.removeIf(r -> r.id.equals(c.str("roomId")));
            return Rooms.page(c, others);
        });
        b.on("roomHopeGift", Live::roomHopeGift);
        b.on("shouhuOpList", c -> {
            JsonArray list = new JsonArray();
            for (String[] o : GUARDS) list.add(Json.obj("id", o[0], "title", o[1], "money", o[2]));
            return Json.obj("dataList", list);
        });
    }

    static State.Room room(Call c, String id) {
        State.Room r = c.state().room(id);
        if (r == null) throw new Backend.Fail("1", "直播间不存在");
        return r;
    }

    static String msg(String type, JsonObject data) {
        return Json.obj("type", type, "data", data).toString();
    }

    /** The room's heat: the diamonds' worth of the gifts sent in it. */
    static long heat(Call c, String roomId) {
        long sum = 0;
        for (State.Gift g : c.state().gifts(0)) if (g.roomId().equals(roomId)) sum += g.value();
        return sum;
    }

    /** What one user gave in a room (roomId null: to an anchor anywhere). */
    static long given(Call c, String userId, String roomId, String anchorId) {
        long sum = 0;
        for (State.Gift g : c.state().gifts(0))
            if (g.fromId().equals(userId) && (roomId == null ? g.toId().equals(anchorId) : g.roomId().equals(roomId)))
                sum += g.value();
        return sum;
    }

    /** "1" anchor, "2" manager, "3" anyone else. */
    static String userType(Call c, State.Room r, String userId) {
        return r.anchorId.equals(userId) ? "1" : c.state().marked("gl", r.id, userId) ? "2" : "3";
    }

    static String flag(boolean b) { return b ? "1" : "0"; }

    /** The audience: members of the room's IM group other than the anchor. */
    static List<User> audience(Call c, State.Room r) {
        List<User> out = new ArrayList<>();
        for (String id : c.state().chat().members(r.id)) {
            User u = c.state().user(id);
            if (u != null && !id.equals(r.anchorId)) out.add(u);
        }
        return out;
    }

    static JsonArray hopeGift(Call c, State.Room r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : c.state().hopes(r.id).entrySet()) {
            Gift g = gift(e.getKey());
            if (g != null) list.add(Json.obj("id", g.id, "icon", g.img(c), "name", g.title, "zuanshi", String.valueOf(g.zuanshi),
                    "shoudao", String.valueOf(c.state().received(r.id, g.id)), "total", String.valueOf(e.getValue())));
        }
        return list;
    }

    static JsonObject roomDetail(Call c) {
        User u = c.requireUser();
        State.Room r = room(c, c.str("roomId"));
        User anchor = c.state().user(r.anchorId);
        String type = userType(c, r, u.id);
        if (!"1".equals(type)) {
            synchronized (c.state()) {
                r.viewers.add(u.id);
            }
            c.state().viewed(u.id, r);
        }
        State s = c.state();
        return Json.obj("data", Json.obj("roomId", r.id, "anchorId", r.anchorId, "userType", type, "icon", anchor.icon,
                "nickName", anchor.nickname, "level", Mine.zbLevel(s, r.anchorId), "shareType", r.shareType,
                "isJy", flag(s.marked("jy", r.id, u.id)),
                "isJj", flag(s.marked("jj", r.id, u.id) || s.marked("black", r.id, u.id)),
                "isGz", flag(s.follows(u.id, r.anchorId)), "isFst", flag(s.marked("fans", r.anchorId, u.id)),
                "isShouhu", flag(s.marked("shouhu", r.anchorId, u.id)), "gongxian", String.valueOf(heat(c, r.id)),
                "hopeGift", hopeGift(c, r), "pkData", pkData(c, r)));
    }

    /** The room's PK, if any: its phase by the time ("1" getting ready, "2" fighting, "4" penalty), each side's score. */
    static JsonObject pkData(Call c, State.Room r) {
        Map<String, String> pk = Anchor.pk(c.state(), r.id);
        State.Room other = pk == null ? null : c.state().room(pk.get("roomId2"));
        if (other == null) return null;
        long now = System.currentTimeMillis();
        String state = now < Anchor.at(pk, "zbTime") ? "1" : now < Anchor.at(pk, "pkTime2") ? "2" : "4";
        return Json.obj("state", state, "zbTime", pk.get("zbTime"), "pkTime2", pk.get("pkTime2"),
                "pkTime3", pk.get("pkTime3"), "fen1", String.valueOf(Anchor.score(c.state(), r.id, pk)),
                "fen2", String.valueOf(Anchor.score(c.state(), other.id, pk)), "roomId2", other.id, "uid", other.anchorId);
    }

    /** The first-recharge packs; todayTc "1" once they were offered to the user today. */
    static JsonObject shouchongLibao(Call c) {
        User u = c.requireUser();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean shown = c.state().marked("tc", today, u.id);
        c.state().mark("tc", today, u.id, true);
        JsonArray packs = new JsonArray();
        for (String[] d : PACKS) {
            Gift g = gift(d[3]);
            packs.add(Json.obj("id", d[0], "money", d[2], "subList", Json.arr(Json.obj("icon", g.img(c), "title", g.title,
                    "count", d[0]))));
        }
        return Json.obj("hasSc", "1", "todayTc", flag(shown), "dataList", packs);
    }

    static JsonObject giftList(Call c) {
        String type = c.str("type");
        JsonArray list = new JsonArray();
        if ("6".equals(type)) {
            for (Map.Entry<String, Integer> e : c.state().pack(c.requireUser().id).entrySet()) {
                Gift g = gift(e.getKey());
                list.add(Json.obj("id", g.id, "img", g.img(c), "title", g.title, "zuanshi", String.valueOf(g.zuanshi),
                        "count", String.valueOf(e.getValue())));
            }
        } else {
            for (Gift g : GIFTS)
                if (g.type.equals(type))
                    list.add(Json.obj("id", g.id, "img", g.img(c), "title", g.title, "zuanshi", String.valueOf(g.zuanshi), "count", "1"));
        }
        return Json.obj("dataList", list);
    }

    /** A gift to the room's anchor: paid in diamonds ("2" when short, a line in the sender's diamond ledger) or from the
     *  backpack; its worth in pearls to the anchor (a line in the pearl ledger); logged and pushed. */
    static JsonObject send(Call c, boolean fromPack) {
        User u = c.requireUser();
        State.Room r = room(c, c.str("roomId"));
        Gift g = gift(c.str("giftId"));
        int count = c.integer("count", 1);
        if (g == null || count < 1) throw new Backend.Fail("1", "礼物不存在");
        if (!r.live) throw new Backend.Fail("1", "直播已结束");
        if ("4".equals(g.type) && !c.state().marked("shouhu", r.anchorId, u.id)) throw new Backend.Fail("1", "开通守护后才能赠送");
        long value = g.zuanshi * count;
        String what = g.title + "x" + count, date = Wallet.now();
        synchronized (c.state()) {
            if (fromPack) {
                if (c.state().pack(u.id).getOrDefault(g.id, 0) < count) throw new Backend.Fail("1", "背包礼物数量不足");
                c.state().addPack(u.id, g.id, -count);
            } else {
                if (u.zuanshi < value) throw new Backend.Fail("2", "钻石不足");
                u.zuanshi -= value;
                c.state().addLog(u.id, "zuanshi", new State.LogEntry("送出" + what, "2", String.valueOf(value), "", "", date));
            }
            c.state().user(r.anchorId).zhenzhu += value;
            c.state().addLog(r.anchorId, "zhenzhu", new State.LogEntry("收到" + what, "1", "", String.valueOf(value), "", date));
        }
        c.state().recordGift(new State.Gift(u.id, r.anchorId, r.id, value, System.currentTimeMillis()));
        c.state().receive(r.id, g.id, count);
        c.state().receive(r.anchorId, g.id, count);
        Chat chat = c.state().chat();
        chat.pushGroup(r.id, msg("5", Json.obj("uid", u.id, "icon", u.icon, "nickname", u.nickname, "img", g.img(c),
                "giftName", g.title, "num", String.valueOf(count), "svag", "")));
        JsonArray icons = new JsonArray();
        for (User v : audience(c, r)) icons.add(v.icon);
        chat.pushGroup(r.id, msg("9", Json.obj("totalMeili", String.valueOf(heat(c, r.id)), "iconList", icons)));
        if (c.state().hopes(r.id).containsKey(g.id)) chat.pushGroup(r.id, msg("17", Json.obj("hopeGift", hopeGift(c, r))));
        Anchor.scores(c.state(), r);
        return null;
    }

    /** Joining the anchor's fan club costs the fee in diamonds. */
    static JsonObject joinTuan(Call c) {
        User u = c.requireUser();
        State.Room r = room(c, c.str("roomId"));
        synchronized (c.state()) {
            if (c.state().marked("fans", r.anchorId, u.id)) throw new Backend.Fail("1", "您已加入粉丝团");
            if (u.zuanshi < FANS_FEE) throw new Backend.Fail("2", "钻石不足");
            u.zuanshi -= FANS_FEE;
            c.state().mark("fans", r.anchorId, u.id, true);
        }
        c.state().recordGift(new State.Gift(u.id, r.anchorId, r.id, FANS_FEE, System.currentTimeMillis()));
        return null;
    }

    /** A user's card as the caller sees it in a room. */
    static JsonObject zhuboDetail(Call c) {
        User me = c.requireUser();
        User u = c.state().user(c.str("userId"));
        if (u == null) throw new Backend.Fail("1", "用户不存在");
        State.Room r = c.state().room(c.str("roomId"));
        State s = c.state();
        int fans = 0, follows = 0, club = 0;
        for (User o : s.users()) {
            if (s.follows(o.id, u.id)) fans++;
            if (s.follows(u.id, o.id)) follows++;
            if (s.marked("fans", u.id, o.id)) club++;
        }
        return Json.obj("data", Json.obj("id", u.id, "icon", u.icon, "nickName", u.nickname, "sex", u.sex,
                "age", Account.age(u.birthday), "info", u.info, "idNo", u.id, "txk", Mine.worn(c, u, "2"),
                "cfLevel", String.valueOf(Mine.wealthLevel(s, u.id)), "pkLevel", Rankings.tierLevel(c, u.id),
                "ysGift", String.valueOf(litGifts(c, u.id)), "totalGift", String.valueOf(GIFTS.size()), "fstCount", String.valueOf(club),
                "flowCount", String.valueOf(follows), "fansCount", String.valueOf(fans), "zanCount", String.valueOf(s.likesOf(u.id).size()),
                "meili", String.valueOf(Mine.giftWorth(s, u.id, true)), "isGz", flag(s.follows(me.id, u.id)),
                "isJy", flag(r != null && s.marked("jy", r.id, u.id)), "isBlack", flag(r != null && s.marked("black", r.id, u.id)),
                "userType", r == null ? "3" : userType(c, r, u.id)));
    }

    static int litGifts(Call c, String anchorId) {
        int n = 0;
        for (Gift g : GIFTS) if (c.state().received(anchorId, g.id) > 0) n++;
        return n;
    }

    /** The gift hall of the room's anchor: which gifts of the catalogue it has received. */
    static JsonObject zhuboGift(Call c) {
        String anchorId = c.state().room(c.str("roomId")) != null ? room(c, c.str("roomId")).anchorId : c.str("userId");
        JsonArray list = new JsonArray();
        for (Gift g : GIFTS)
            list.add(Json.obj("icon", g.img(c), "name", g.title, "isDl", flag(c.state().received(anchorId, g.id) > 0)));
        return Json.obj("ydl", String.valueOf(litGifts(c, anchorId)), "total", String.valueOf(GIFTS.size()), "dataList", list);
    }

    /** The audience, by what each gave in the room. */
    static JsonObject roomUserList(Call c) {
        State.Room r = room(c, c.str("roomId"));
        List<User> users = audience(c, r);
        Map<String, Long> gave = new LinkedHashMap<>();
        for (User u : users) gave.put(u.id, given(c, u.id, r.id, null));
        users.sort((a, b) -> Long.compare(gave.get(b.id), gave.get(a.id)));
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(users.size(), from + size); i++) {
            User u = users.get(i);
            list.add(Json.obj("id", u.id, "icon", u.icon, "nickName", u.nickname, "levelIcon",
                    c.backend.levelIconUrl("1", String.valueOf(Mine.wealthLevel(c.state(), u.id))),
                    "gongxian", String.valueOf(gave.get(u.id))));
        }
        return Json.obj("dataList", list, "totalCount", String.valueOf(users.size()));
    }

    /** Mute ("jy"), entry ban ("jj"), blacklist ("black") or manager ("gl") of a user in the room, by its anchor or a
     *  manager; pushed to the world group, a manager change ("15") to the room's group. */
    static JsonObject manage(Call c, String kind, String target, String imType) {
        User u = c.requireUser();
        State.Room r = room(c, c.str("roomId"));
        if ("3".equals(userType(c, r, u.id))) throw new Backend.Fail("1", "没有权限");
        if (c.state().user(target) == null) throw new Backend.Fail("1", "用户不存在");
        if (target.equals(r.anchorId)) throw new Backend.Fail("1", "不能操作主播");
        boolean on = !"0".equals(c.str("type"));
        c.state().mark(kind, r.id, target, on);
        c.state().chat().pushGroup("15".equals(imType) ? r.id : WORLD,
                msg(imType, Json.obj("uid", target, "roomId", r.id, "type", on ? "1" : "0")));
        return null;
    }

    /** Live anchors by the diamonds' worth they received; the caller's room first as data. */
    static JsonObject renqiBangList(Call c) {
        User me = c.requireUser();
        Map<String, Long> renqi = new LinkedHashMap<>();
        for (State.Room r : c.state().liveRooms()) renqi.put(r.anchorId, 0L);
        for (State.Gift g : c.state().gifts(0)) if (renqi.containsKey(g.toId())) renqi.merge(g.toId(), g.value(), Long::sum);
        List<String> order = new ArrayList<>(renqi.keySet());
        order.sort((a, b) -> Long.compare(renqi.get(b), renqi.get(a)));
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        State.Room here = c.state().room(c.str("roomId"));
        for (int i = 0; i < order.size(); i++) {
            User a = c.state().user(order.get(i));
            State.Room r = c.state().liveRoomOf(a.id);
            JsonObject row = Json.obj("id", a.id, "roomId", r.id, "no", String.valueOf(i + 1), "icon", a.icon,
                    "nickName", a.nickname, "renqi", String.valueOf(renqi.get(a.id)), "isLive", "1",
                    "isGz", flag(c.state().follows(me.id, a.id)));
            list.add(row);
            if (here != null && here.anchorId.equals(a.id)) mine = row;
        }
        return Json.obj("data", mine, "dataList", list, "endTime", endOfDay());
    }

    static String endOfDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59";
    }

    /** The room's wish gifts with progress; zhuli = what the caller gave toward them. */
    static JsonObject roomHopeGift(Call c) {
        User u = c.requireUser();
        State.Room r = room(c, c.str("roomId"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : c.state().hopes(r.id).entrySet()) {
            Gift g = gift(e.getKey());
            if (g != null) list.add(Json.obj("id", g.id, "icon", g.img(c), "name", g.title, "zuanshi", String.valueOf(g.zuanshi),
                    "ywc", String.valueOf(c.state().received(r.id, g.id)), "total", String.valueOf(e.getValue())));
        }
        return Json.obj("zhuli", String.valueOf(given(c, u.id, r.id, null)), "dataList", list);
    }
}
