// Stand-in for the app's server (see ../shared/api.md): the rankings, computed from the gift log, follows
// and PK results, and the decorations sold on the star ranking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** zbBangList, userBangList, jixingBang, jixingZbList, jixingDakaList, daojuLogList, rongyaoList,
 *  pkLogList, pkLevel, pksaijiList. */
final class Rankings {
    /** PK tiers, five stars each: a win adds a star, a loss takes one. */
    private static final String[] TIERS = {"青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者", "荣耀", "传奇", "至尊"};

    private Rankings() {}

    static void install(Backend b) {
        b.on("zbBangList", c -> board(c, true, start(c.str("type")), end(c.str("type"))));
        b.on("userBangList", c -> board(c, false, start(c.str("type")), end(c.str("type"))));
        b.on("jixingBang", Rankings::jixingBang);
        b.on("jixingZbList", c -> starList(c, true));
        b.on("jixingDakaList", c -> starList(c, false));
        b.on("daojuLogList", Rankings::daojuLogList);
        b.on("rongyaoList", Rankings::rongyaoList);
        b.on("pkLogList", Rankings::pkLogList);
        b.on("pkLevel", Rankings::pkLevel);
        b.on("pksaijiList", Rankings::pksaijiList);
    }

    // ---- periods: type 1 day, 2 week (from Monday), 3 month ----

    static LocalDate periodStart(String type) {
        LocalDate today = LocalDate.now();
        return switch (type) {
            case "2" -> today.with(DayOfWeek.MONDAY);
            case "3" -> today.withDayOfMonth(1);
            default -> today;
        };
    }

    static long start(String type) {
        return millis(periodStart(type));
    }

    static long end(String type) {
        LocalDate s = periodStart(type);
        return millis("2".equals(type) ? s.plusWeeks(1) : "3".equals(type) ? s.plusMonths(1) : s.plusDays(1));
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- gift totals ----

    /** User id -> diamonds' worth of gifts received (anchors) or sent (senders) since then, largest first. */
    static List<Map.Entry<String, Long>> totals(Call c, boolean anchors, long since) {
        Map<String, Long> sum = new LinkedHashMap<>();
        for (State.Gift g : c.state().gifts(since)) sum.merge(anchors ? g.toId() : g.fromId(), g.value(), Long::sum);
        List<Map.Entry<String, Long>> out = new ArrayList<>(sum.entrySet());
        out.removeIf(e -> c.state().user(e.getKey()) == null);
        out.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return out;
    }

    /** The anchors' (meili) or senders' (zuanshi) board of the period type, and its end. */
    static JsonObject board(Call c, boolean anchors, long since, long end) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : totals(c, anchors, since)) {
            User u = c.state().user(e.getKey());
            String v = String.valueOf(e.getValue());
            list.add(anchors
                    ? Json.obj("id", u.id, "icon", u.icon, "nickName", u.nickname, "zbLevel", Mine.zbLevel(c.state(), u.id), "meili", v)
                    : Json.obj("id", u.id, "icon", u.icon, "nickName", u.nickname,
                            "cfLevel", String.valueOf(Mine.wealthLevel(c.state(), u.id)), "gzLevel", Wallet.nobilityLevel(c, u.id),
                            "zuanshi", v));
        }
        return Json.obj("dataList", list, "endTime", date(end));
    }

    // ---- star ranking (the week) ----

    /** Star anchors and big spenders of the week (three each, with the caller's follows), the all-time top anchors
     *  (dingliu) and senders (chuangzao), the decorations for sale and the week's end. */
    static JsonObject jixingBang(Call c) {
        User me = c.user;
        JsonArray zb = new JsonArray(), daka = new JsonArray(), dingliu = new JsonArray(), chuangzao = new JsonArray();
        for (int k = 0; k < 2; k++) {
            List<Map.Entry<String, Long>> top = totals(c, k == 0, start("2"));
            for (Map.Entry<String, Long> e : top.subList(0, Math.min(3, top.size()))) {
                User u = c.state().user(e.getKey());
                (k == 0 ? zb : daka).add(Json.obj("id", u.id, "icon", u.icon, "name", u.nickname,
                        "meili", String.valueOf(e.getValue()), "zuanshi", String.valueOf(e.getValue()),
                        "isGz", me != null && c.state().follows(me.id, u.id) ? "1" : "0"));
            }
        }
        List<Map.Entry<String, Long>> anchors = totals(c, true, 0), senders = totals(c, false, 0);
        for (Map.Entry<String, Long> e : anchors.subList(0, Math.min(3, anchors.size())))
            dingliu.add(Json.obj("name", c.state().user(e.getKey()).nickname));
        for (Map.Entry<String, Long> e : senders.subList(0, Math.min(4, senders.size()))) {
            User u = c.state().user(e.getKey());
            chuangzao.add(Json.obj("icon", u.icon, "name", u.nickname));
        }
        JsonArray zhuangban = new JsonArray();
        for (State.Decoration d : c.state().decorations()) {
            zhuangban.add(Json.obj("id", d.id(), "icon", c.backend.url(d.icon()), "name", d.name(),
                    "zuanshi", String.valueOf(d.zuanshi()), "zhenzhu", String.valueOf(d.zhenzhu()),
                    "days", String.valueOf(d.days()), "has", me != null && owns(c, me, d) ? "1" : "0"));
        }
        return Json.obj("dingliu", dingliu, "jixingZb", zb, "daka", daka, "zhuangban", zhuangban,
                "chuangzao", chuangzao, "endTime", date(end("2")));
    }

    /** True while a purchase of the decoration by the user lasts. */
    static boolean owns(Call c, User u, State.Decoration d) {
        for (State.Purchase p : c.state().purchases(u.id))
            if (p.item().id().equals(d.id()) && p.time() + d.days() * 86_400_000L > System.currentTimeMillis()) return true;
        return false;
    }

    /** The week's anchors (meili) or senders (zuanshi), all of them. */
    static JsonObject starList(Call c, boolean anchors) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : totals(c, anchors, start("2"))) {
            User u = c.state().user(e.getKey());
            list.add(Json.obj("id", u.id, "icon", u.icon, "name", u.nickname,
                    anchors ? "meili" : "zuanshi", String.valueOf(e.getValue())));
        }
        return Json.obj("dataList", list);
    }

    /** The caller's decorations bought, newest first, a page (pageNo, pageSize) at a time. */
    static JsonObject daojuLogList(Call c) {
        List<State.Purchase> all = c.state().purchases(c.requireUser().id);
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            State.Purchase p = all.get(i);
            list.add(Json.obj("giftName", p.item().name(), "giftZuanshi", p.paid() + (p.payType() == 2 ? "珍珠" : "钻石"),
                    "days", String.valueOf(p.item().days()), "createDate", date(p.time())));
        }
        return Json.obj("dataList", list, "totalCount", String.valueOf(all.size()));
    }

    // ---- PK (the season is the month) ----

    /** An anchor's season: stars (never below 0), the most stars reached, wins and PKs. */
    static final class Season {
        final String anchorId;
        int stars, maxStars, wins, count;

        Season(String anchorId) { this.anchorId = anchorId; }

        String level() { return TIERS[tier(stars)]; }

        /** Stars within the tier (the last tier keeps counting). */
        int levelStar() { return stars - tier(stars) * 5; }

        static int tier(int stars) { return Math.min(stars / 5, TIERS.length - 1); }

        String shenglv() { return count == 0 ? "0%" : (wins * 100 / count) + "%"; }
    }

    /** Anchors with a PK this season, best first (stars, then wins). */
    static List<Season> seasons(Call c) {
        Map<String, Season> by = new LinkedHashMap<>();
        List<State.Pk> pks = c.state().pks(start("3"));
        pks.sort(java.util.Comparator.comparingLong(State.Pk::time));
        for (State.Pk p : pks) {
            for (String id : new String[] {p.anchorId(), p.otherId()}) {
                Season s = by.computeIfAbsent(id, Season::new);
                s.count++;
                if (id.equals(p.winnerId())) {
                    s.wins++;
                    s.stars++;
                } else if (!p.winnerId().isEmpty()) {
                    s.stars = Math.max(0, s.stars - 1);
                }
                s.maxStars = Math.max(s.maxStars, s.stars);
            }
        }
        List<Season> out = new ArrayList<>(by.values());
        out.removeIf(s -> c.state().user(s.anchorId) == null);
        out.sort((a, b) -> a.stars != b.stars ? b.stars - a.stars : b.wins - a.wins);
        return out;
    }

    /** The user's PK level (levelList type 3): its tier's number this season. */
    static String tierLevel(Call c, String userId) {
        for (Season s : seasons(c)) if (s.anchorId.equals(userId)) return String.valueOf(Season.tier(s.stars) + 1);
        return "1";
    }

    static int rank(List<Season> all, String anchorId) {
        for (int i = 0; i < all.size(); i++) if (all.get(i).anchorId.equals(anchorId)) return i + 1;
        return 0;
    }

    static String levelIcon(Call c, int stars) {
        return c.backend.url("/img/level_3_" + (Season.tier(stars) + 1) + ".png");
    }

    static JsonObject seasonFields(JsonObject o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        o.addProperty("saijiName", new SimpleDateFormat("yyyy年M月").format(new Date(start("3"))));
        o.addProperty("startTime", f.format(new Date(start("3"))));
        o.addProperty("endTime", f.format(new Date(end("3") - 1)));
        return o;
    }

    static String anchorOfRoom(Call c) {
        State.Room r = c.state().room(c.str("roomId"));
        if (r == null) throw new Backend.Fail("1", "直播间不存在");
        return r.anchorId;
    }

    /** roomId: the room anchor's season card and the season's board. */
    static JsonObject rongyaoList(Call c) {
        String anchorId = anchorOfRoom(c);
        List<Season> all = seasons(c);
        int no = rank(all, anchorId);
        Season me = no > 0 ? all.get(no - 1) : new Season(anchorId);
        JsonArray list = new JsonArray();
        for (Season s : all) {
            User u = c.state().user(s.anchorId);
            list.add(Json.obj("icon", u.icon, "name", u.nickname, "level", s.level(), "levelIcon", levelIcon(c, s.stars),
                    "levelStar", String.valueOf(s.levelStar())));
        }
        JsonObject data = Json.obj("isSb", no > 0 ? "1" : "0", "no", String.valueOf(no), "level", me.level(),
                "levelStar", String.valueOf(me.levelStar()), "shenglv", me.shenglv(),
                "maxlevel", TIERS[Season.tier(me.maxStars)],
                "maxLevelStar", String.valueOf(me.maxStars - Season.tier(me.maxStars) * 5),
                "levelIcon", levelIcon(c, me.stars));
        return seasonFields(Json.obj("data", data, "dataList", list));
    }

    /** roomId: the room anchor's PKs, newest first: opponent, jieguo 1 won / 2 lost / 0 draw. */
    static JsonObject pkLogList(Call c) {
        String anchorId = anchorOfRoom(c);
        List<State.Pk> pks = c.state().pks(0);
        java.util.Collections.reverse(pks);
        pks.sort(java.util.Comparator.comparingLong(State.Pk::time).reversed());
        JsonArray list = new JsonArray();
        for (State.Pk p : pks) {
            if (!p.anchorId().equals(anchorId) && !p.otherId().equals(anchorId)) continue;
            User other = c.state().user(p.anchorId().equals(anchorId) ? p.otherId() : p.anchorId());
            list.add(Json.obj("name", other == null ? "" : other.nickname, "jieguo",
                    p.winnerId().isEmpty() ? "0" : p.winnerId().equals(anchorId) ? "1" : "2", "createDate", date(p.time())));
        }
        return Json.obj("dataList", list);
    }

    /** The caller's tier: levelStar is the stars still needed for the next tier. */
    static JsonObject pkLevel(Call c) {
        User u = c.requireUser();
        List<Season> all = seasons(c);
        int no = rank(all, u.id);
        Season me = no > 0 ? all.get(no - 1) : new Season(u.id);
        return Json.obj("data", Json.obj("levelIcon", levelIcon(c, me.stars), "levelStar",
                String.valueOf(5 - me.stars % 5), "no", no > 0 ? String.valueOf(no) : "未上榜",
                "win", String.valueOf(me.wins), "shenglv", me.shenglv()));
    }

    /** The season's board (luohou: stars behind the one above) and the card of uid (the room's anchor), else the caller's. */
    static JsonObject pksaijiList(Call c) {
        User u = c.state().user(c.str("uid"));
        if (u == null) u = c.requireUser();
        List<Season> all = seasons(c);
        int no = rank(all, u.id);
        Season me = no > 0 ? all.get(no - 1) : new Season(u.id);
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            Season s = all.get(i);
            User a = c.state().user(s.anchorId);
            State.Room r = c.state().liveRoomOf(s.anchorId);
            list.add(Json.obj("roomId", r == null ? "" : r.id, "userId", a.id, "icon", a.icon, "name", a.nickname,
                    "level", s.level(), "levelIcon", levelIcon(c, s.stars), "levelStar", String.valueOf(s.levelStar()),
                    "isLive", r == null ? "0" : "1", "luohou", String.valueOf(i == 0 ? 0 : all.get(i - 1).stars - s.stars)));
        }
        JsonObject data = Json.obj("icon", u.icon, "nickname", u.nickname, "nickName", u.nickname,
                "levelIcon", levelIcon(c, me.stars), "level", me.level(), "no", no > 0 ? String.valueOf(no) : "未上榜",
                "levelStar", String.valueOf(me.levelStar()));
        return seasonFields(Json.obj("data", data, "dataList", list, "totalPage", "1"));
    }
}
