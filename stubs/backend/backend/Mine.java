// Stand-in for the app's server (see ../shared/api.md): the Me tab — follows, profiles, watch history,
// renaming, wealth levels and the decoration shop.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** myGuanzhu, logRoomList, editUserName, caifuLevel, zhuangbanList, zhuangbanBuy (paid through
 *  State.buy, which the star ranking's prop log reads), myZhuangban, useZhuangban, cancelZhuangban. */
final class Mine {
    static final long RENAME_PRICE = 100;   // diamonds for a rename without a rename card
    static final long LEVEL_STEP = 1000;    // experience per level: one per diamond spent on gifts (wealth), received (anchor)
    static final long DAY_MS = 24L * 3600 * 1000;

    private Mine() {}

    static void install(Backend b) {
        b.on("myGuanzhu", Mine::myGuanzhu);
        b.on("logRoomList", Mine::logRoomList);
        b.on("editUserName", Mine::editUserName);
        b.on("caifuLevel", Mine::caifuLevel);
        b.on("zhuangbanList", Mine::zhuangbanList);
        b.on("zhuangbanBuy", Mine::zhuangbanBuy);
        b.on("myZhuangban", Mine::myZhuangban);
        b.on("useZhuangban", c -> wear(c, true));
        b.on("cancelZhuangban", c -> wear(c, false));
    }

    static List<User> fansOf(State s, String userId) {
        List<User> out = new ArrayList<>();
        for (User u : s.users()) if (s.follows(u.id, userId)) out.add(u);
        return out;
    }

    static List<User> followedBy(State s, String userId) {
        List<User> out = new ArrayList<>();
        for (User u : s.users()) if (s.follows(userId, u.id)) out.add(u);
        return out;
    }

    static JsonObject myGuanzhu(Call c) {
        JsonArray list = new JsonArray();
        for (User a : followedBy(c.state(), c.requireUser().id)) {
            list.add(Json.obj("id", a.id, "nickName", a.nickname, "info", a.info, "icon", a.icon, "sex", a.sex));
        }
        return Json.page(c, list.asList(), e -> e.getAsJsonObject());
    }

    /** Rooms I entered, newest first. */
    static JsonObject logRoomList(Call c) {
        JsonArray list = new JsonArray();
        for (String[] v : c.state().views(c.requireUser().id, false)) {
            State.Room r = c.state().room(v[2]);
            User anchor = c.state().user(v[1]);
            list.add(Json.obj("id", r.id, "roomId", r.id, "img", r.img, "cateName", r.tag, "icon", anchor.icon,
                    "nickName", anchor.nickname, "zbLevel", zbLevel(c.state(), anchor.id), "count", String.valueOf(r.viewers.size()),
                    "createDate", v[3]));
        }
        return Json.page(c, list.asList(), e -> e.getAsJsonObject());
    }

    /** A rename uses a rename card if one is left, else costs RENAME_PRICE diamonds. */
    static JsonObject editUserName(Call c) {
        User u = c.requireUser();
        String name = c.str("nickName").trim();
        if (name.isEmpty()) throw new Backend.Fail("1", "请输入昵称");
        synchronized (c.state()) {
            if (u.nameCount > 0) {
                u.nameCount--;
            } else {
                if (u.zuanshi < RENAME_PRICE) throw new Backend.Fail("1", "钻石不足，改名需要" + RENAME_PRICE + "钻石");
                u.zuanshi -= RENAME_PRICE;
            }
            u.nickname = name;
        }
        return null;
    }

    /** The diamonds' worth of the gifts the user sent, or (received) got as an anchor. */
    static long giftWorth(State s, String userId, boolean received) {
        long sum = 0;
        for (State.Gift g : s.gifts(0)) if ((received ? g.toId() : g.fromId()).equals(userId)) sum += g.value();
        return sum;
    }

    /** Level 1..10 of a levelList table from the gifts: "1" wealth (diamonds spent), "4" anchor (diamonds' worth received). */
    static int level(State s, String type, String userId) {
        return (int) Math.min(s.levels(type).size(), 1 + giftWorth(s, userId, type.equals("4")) / LEVEL_STEP);
    }

    static int wealthLevel(State s, String userId) { return level(s, "1", userId); }

    static String zbLevel(State s, String anchorId) { return String.valueOf(level(s, "4", anchorId)); }

    static JsonObject caifuLevel(Call c) {
        User u = c.requireUser();
        int level = wealthLevel(c.state(), u.id);
        JsonArray perks = new JsonArray();
        for (State.Level l : c.state().levels("1")) {
            perks.add(Json.obj("icon", c.backend.levelIconUrl("1", l.level()), "title", "Lv." + l.level() + "勋章", "level", l.level()));
        }
        return Json.obj("fayan", "1", "fayanTotal", "100", "zuanshijingyan", "1", "level", String.valueOf(level),
                "levelIcon", c.backend.levelIconUrl("1", String.valueOf(level)),
                "nowJingyan", String.valueOf(giftWorth(c.state(), u.id, false)), "nextJingyan", String.valueOf(level * LEVEL_STEP),
                "dataList", perks);
    }

    /** The nobility table: each level holds the first n+1 perks. */
    static String icon(Call c, State.Decoration d) {
        return d.icon().startsWith("/") ? c.backend.url(d.icon()) : d.icon();
    }

    /** The shop by type, and by cate when one is given. */
    static JsonObject zhuangbanList(Call c) {
        JsonArray list = new JsonArray();
        for (State.Decoration d : c.state().decorations()) {
            if (!d.type().equals(c.str("type")) || !c.str("cate").isEmpty() && !d.cate().equals(c.str("cate"))) continue;
            list.add(Json.obj("id", d.id(), "icon", icon(c, d), "name", d.name(), "zuanshi", String.valueOf(d.zuanshi()),
                    "zhenzhu", String.valueOf(d.zhenzhu()), "days", String.valueOf(d.days()), "cate", d.cate(), "type", d.type()));
        }
        return Json.page(c, list.asList(), e -> e.getAsJsonObject());
    }

    /** payType 1 diamonds, 2 pearls; buying one owned again adds its days. */
    static JsonObject zhuangbanBuy(Call c) {
        User u = c.requireUser();
        State.Decoration d = c.state().decoration(c.str("zbId"));
        if (d == null) throw new Backend.Fail("1", "装扮不存在");
        boolean pearls = "2".equals(c.str("payType"));
        long now = System.currentTimeMillis();
        synchronized (c.state()) {
            if (!c.state().buy(u, d, pearls ? 2 : 1)) throw new Backend.Fail("1", pearls ? "珍珠不足" : "钻石不足");
            State.Owned have = null;
            for (State.Owned o : c.state().owned(u.id)) if (o.item.equals(d)) have = o;
            if (have == null) c.state().owned(u.id).add(new State.Owned(d, now + d.days() * DAY_MS));
            else have.until = Math.max(have.until, now) + d.days() * DAY_MS;
        }
        return null;
    }

    /** Mine: state "1" expired, "2" valid; isSy "1" worn. */
    static JsonObject myZhuangban(Call c) {
        User u = c.requireUser();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        synchronized (c.state()) {
            for (State.Owned o : c.state().owned(u.id)) {
                boolean valid = o.until > now;
                list.add(Json.obj("id", o.item.id(), "type", o.item.type(), "cate", o.item.cate(),
                        "days", String.valueOf(valid ? (o.until - now + DAY_MS - 1) / DAY_MS : 0), "name", o.item.name(),
                        "icon", icon(c, o.item), "state", valid ? "2" : "1", "isSy", valid && o.used ? "1" : "0"));
            }
        }
        return Json.page(c, list.asList(), e -> e.getAsJsonObject());
    }

    /** Wears (one per type) or takes off a valid decoration the caller owns. */
    static JsonObject wear(Call c, boolean on) {
        User u = c.requireUser();
        synchronized (c.state()) {
            State.Owned have = null;
            for (State.Owned o : c.state().owned(u.id)) if (o.item.id().equals(c.str("zbId"))) have = o;
            if (have == null) throw new Backend.Fail("1", "未拥有该装扮");
            if (have.until <= System.currentTimeMillis()) throw new Backend.Fail("1", "装扮已过期");
            if (on) for (State.Owned o : c.state().owned(u.id)) if (o.item.type().equals(have.item.type())) o.used = false;
            have.used = on;
        }
        return null;
    }

    /** userInfo's values kept here: follows, fans, likes, rename cards, the avatar frame and chat bubble worn, the levels
     *  (wealth: this one, the next and the diamonds still short of it out of the level's jingyan; PK; nobility). */
    static JsonObject kept(Call c, User u, JsonObject profile) {
        int level = wealthLevel(c.state(), u.id), top = c.state().levels("1").size();
        profile.addProperty("cfLevel", String.valueOf(level));
        profile.addProperty("cfLevel2", String.valueOf(Math.min(level + 1, top)));
        profile.addProperty("xjJingyan", String.valueOf(level < top ? level * LEVEL_STEP - giftWorth(c.state(), u.id, false) : 0));
        profile.addProperty("jingyan", String.valueOf(LEVEL_STEP));
        profile.addProperty("pkLevel", Rankings.tierLevel(c, u.id));
        profile.addProperty("guizuLevel", Wallet.nobilityLevel(c, u.id));
        profile.addProperty("qpKuang", worn(c, u, "3"));
        profile.addProperty("gzNum", String.valueOf(followedBy(c.state(), u.id).size()));
        profile.addProperty("fansNum", String.valueOf(fansOf(c.state(), u.id).size()));
        profile.addProperty("dzNum", String.valueOf(c.state().likesOf(u.id).size()));
        profile.addProperty("nameCount", String.valueOf(u.nameCount));
        profile.addProperty("txk", worn(c, u, "2"));
        return profile;
    }

    /** The icon of the valid decoration of this type the user wears, or "". */
    static String worn(Call c, User u, String type) {
        synchronized (c.state()) {
            for (State.Owned o : c.state().owned(u.id)) {
                if (o.used && o.item.type().equals(type) && o.until > System.currentTimeMillis()) return icon(c, o.item);
            }
        }
        return "";
    }
}
