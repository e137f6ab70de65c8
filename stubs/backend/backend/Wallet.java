// Stand-in for the app's server (see ../shared/api.md): the wallet — recharge orders, ledgers, withdrawals,
// the diamond bag, nobility and VIP, the platform config and the agreement pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** ptConfig, zuanshiList, zuanshiRechage, zuanshiLog, zsdLog, zhenzhuLog, tixian, txLogList, changeZuanshi,
 *  guizuLevel, openGuizu, guizuPay, vipOpinion, openVip, vipTequan, vipLogList, createOrder; GET agreement.
 *  Orders are created and stay unpaid: no payment provider ever confirms one here. */
final class Wallet {
    /** Recharge packages {id, zuanshi, money (yuan)}. */
    static final String[][] PACKAGES = {{"1", "60", "6"}, {"2", "300", "30"}, {"3", "980", "98"},
            {"4", "2980", "298"}, {"5", "5180", "518"}, {"6", "9980", "998"}};
    /** VIP plans {id, title, price, yPrice (list price)}. */
    static final String[][] VIP_PLANS = {{"1", "1个月", "30", "45"}, {"2", "3个月", "88", "135"}, {"3", "12个月", "298", "540"}};
    /** Nobility tiers {id, title, price, xfPrice (renewal)}; tier n grants the first n + 2 privileges. */
    static final String[][] TIERS = {{"1", "骑士", "30", "25"}, {"2", "子爵", "98", "80"}, {"3", "伯爵", "298", "250"},
            {"4", "侯爵", "998", "800"}, {"5", "公爵", "2998", "2500"}, {"6", "国王", "9998", "8000"}};
    static final String[][] PRIVILEGES = {{"专属勋章", "贵族身份标识"}, {"进场特效", "进入直播间特效"},
            {"专属礼物", "贵族专属礼物"}, {"发言气泡", "专属聊天气泡"}, {"防禁言", "不被房管禁言"},
            {"专属座驾", "贵族座驾"}, {"榜单隐身", "排行榜隐身"}, {"专属客服", "一对一客服"}};
    static final String[] VIP_RIGHTS = {"每日赠送钻石", "VIP专属礼物", "专属聊天框", "贵族标识点亮", "查看谁喜欢我"};
    static final Map<String, String> CONFIG = Map.of("giftId", Live.QUICK_GIFT, "pkNum", "3", "fansZuanshi", String.valueOf(Live.FANS_FEE),
            "guanwang", "", "email", "", "txInfo", "每次提现金额不超过可提现珍珠数，1-3个工作日内到账",
            "kfPhone", "400-000-0000");
    static final Map<String, String> AGREEMENTS = Map.of("1", "用户协议", "2", "隐私政策", "13", "主播协议",
            "14", "充值协议", "15", "PK规则", "16", "关于我们", "17", "VIP服务协议", "20", "财富等级说明", "21", "贵族等级说明");

    private Wallet() {}

    static void install(Backend b) {
        b.on("ptConfig", Wallet::ptConfig);
        b.on("zuanshiList", c -> {
            JsonArray list = new JsonArray();
            for (String[] p : PACKAGES) list.add(Json.obj("id", p[0], "zuanshi", p[1], "money", p[2]));
            return Json.obj("dataList", list);
        });
        b.on("zuanshiRechage", c -> {
            String[] p = find(PACKAGES, c.str("tcId"), "请选择充值金额");
            return payAnswer(c, order(c, "zuanshi", p[0], p[1] + "钻石", p[2]), c.str("payType"));
        });
        b.on("zuanshiLog", c -> ledger(c, "zuanshi"));
        b.on("zsdLog", c -> ledger(c, "zsd"));
        b.on("zhenzhuLog", c -> ledger(c, "zhenzhu"));
        b.on("tixian", Wallet::tixian);
        b.on("txLogList", c -> Json.page(c, c.state().withdrawals(c.requireUser().id),
                w -> Json.obj("money", w.money, "createDate", w.createDate, "state", w.state)));
        b.on("changeZuanshi", Wallet::changeZuanshi);
        b.on("guizuLevel", Wallet::guizuLevel);
        b.on("openGuizu", c -> {
            String[] t = find(TIERS, c.str("gzId"), "贵族等级不存在");
            String[] held = c.state().nobility(c.requireUser().id);
            String price = held != null && held[0].equals(t[0]) ? t[3] : t[2];
            return Json.obj("openId", order(c, "guizu", t[0], "贵族" + t[1], price).id);
        });
        b.on("guizuPay", c -> {
            State.Order o = c.state().order(c.str("openId"));
            if (o == null || !o.userId.equals(c.requireUser().id) || !o.kind.equals("guizu")) throw new Backend.Fail("1", "订单不存在");
            return payAnswer(c, o, c.str("payType"));
        });
        b.on("vipOpinion", c -> {
            JsonArray list = new JsonArray();
            for (String[] p : VIP_PLANS) list.add(Json.obj("id", p[0], "title", p[1], "price", p[2], "yPrice", p[3]));
            return Json.obj("dataList", list);
        });
        b.on("openVip", c -> {
            String[] p = find(VIP_PLANS, c.str("opId"), "请选择VIP套餐");
            return payAnswer(c, order(c, "vip", p[0], "VIP" + p[1], p[2]), c.str("payType"));
        });
        b.on("vipTequan", c -> {
            int type = c.integer("type", 0);
            if (type < 1 || type > VIP_RIGHTS.length) throw new Backend.Fail("1", "特权不存在");
            return Json.obj("data", Json.obj("info", VIP_RIGHTS[type - 1], "img", c.backend.levelIconUrl("1", String.valueOf(type))));
        });
        b.on("vipLogList", c -> Json.page(c, c.state().orders(c.requireUser().id).stream()
                .filter(o -> o.kind.equals("vip") && o.paid).toList(),
                o -> Json.obj("title", o.title, "createDate", o.createDate, "state", "1")));
        b.on("createOrder", Wallet::createOrder);
        b.onGet("agreement", (path, query) -> {
            String id = query.replaceAll(".*(?:^|&)id=([^&]*).*", "$1");
            String title = AGREEMENTS.getOrDefault(id, "协议"), set = b.state().setting("agreement." + id);
            String html = set != null ? set : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + title + "的条款。</p></body></html>";
            return new Backend.Page(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String[] find(String[][] table, String id, String missing) {
        for (String[] row : table) if (row[0].equals(id)) return row;
        throw new Backend.Fail("1", missing);
    }

    /** data{...}: each field from the setting of that name, else its default. */
    static JsonObject ptConfig(Call c) {
        JsonObject data = new JsonObject();
        for (String key : List.of("giftId", "pkNum", "fansZuanshi", "guanwang", "email", "txInfo", "kfPhone")) {
            String v = c.state().setting(key);
            data.addProperty(key, v != null ? v : CONFIG.get(key));
        }
        return Json.obj("data", data);
    }

    static State.Order order(Call c, String kind, String itemId, String title, String money) {
        return c.state().addOrder(c.requireUser().id, kind, itemId, title, money, now());
    }

    /** The order handed to the chosen provider: payType "2" Alipay's order string, else WeChat's pay fields. */
    static JsonObject payAnswer(Call c, State.Order o, String payType) {
        if (!payType.equals("1") && !payType.equals("2")) throw new Backend.Fail("1", "请选择支付方式");
        synchronized (c.state()) {
            o.payType = payType;
        }
        if (payType.equals("2")) {
            return Json.obj("orderId", o.id, "zfbResult", "out_trade_no=" + o.id + "&total_amount=" + o.money + "&subject=" + o.title);
        }
        String nonce = Integer.toHexString(o.id.hashCode()) + Long.toHexString(System.nanoTime());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return Json.obj("orderId", o.id, "wxMap", Json.obj("appid", "wx-backend", "partnerid", "backend", "prepayid", o.id,
                "noncestr", nonce, "timestamp", timestamp, "sign", Integer.toHexString((o.id + nonce + timestamp).hashCode())));
    }

    /** createOrder {type (1 first-recharge pack, 2 VIP plan, 3 room guard), id, payType, roomId?} -> orderId, isZero, zfbResult | wxMap;
     *  title and money from the item of that id, which must exist. */
    static JsonObject createOrder(Call c) {
        String type = c.str("type"), id = c.str("id");
        if (id.isEmpty()) throw new Backend.Fail("1", "请选择商品");
        String[] item = find(Map.of("1", Live.PACKS, "2", VIP_PLANS, "3", Live.GUARDS).getOrDefault(type, new String[0][]), id, "商品不存在");
        String title = (type.equals("2") ? "VIP" : "") + item[1];
        JsonObject out = payAnswer(c, order(c, type.equals("2") ? "vip" : type, id, title, item[2]), c.str("payType"));
        out.addProperty("isZero", "0");
        return out;
    }

    /** A ledger page: type "" all, "1" income, "2" expense; time "yyyy-MM" keeps that month. */
    static JsonObject ledger(Call c, String book) {
        String type = c.str("type"), time = c.str("time");
        List<State.LogEntry> lines = c.state().logs(c.requireUser().id, book).stream()
                .filter(e -> type.isEmpty() || e.type().equals(type))
                .filter(e -> time.isEmpty() || e.createDate().startsWith(time)).toList();
        return Json.page(c, lines, e -> Json.obj("title", e.title(), "createDate", e.createDate(), "type", e.type(),
                "zuanshi", e.zuanshi(), "zhenzhu", e.zhenzhu(), "jine", e.jine()));
    }

    /** A whole positive number of at most 12 digits, else a Fail with the note. */
    static long amount(String s, String note) {
        if (!s.matches("\\d{1,12}") || Long.parseLong(s) <= 0) throw new Backend.Fail("1", note);
        return Long.parseLong(s);
    }

    /** money (pearls) to a bank card: deducted now, listed as pending. */
    static JsonObject tixian(Call c) {
        User u = c.requireUser();
        long money = amount(c.str("money"), "请输入正确的提现珍珠数");
        if (c.str("khh").isEmpty() || c.str("cardNo").isEmpty() || c.str("cardName").isEmpty()) {
            throw new Backend.Fail("1", "请完善银行卡信息");
        }
        synchronized (c.state()) {
            if (money > u.zhenzhu) throw new Backend.Fail("1", "账户珍珠不足");
            u.zhenzhu -= money;
            String date = now();
            c.state().addWithdrawal(new State.Withdrawal(u.id, String.valueOf(money), c.str("khh"), c.str("cardNo"), c.str("cardName"), date));
            c.state().addLog(u.id, "zhenzhu", new State.LogEntry("提现", "2", "", String.valueOf(money), "", date));
        }
        return null;
    }

    /** money from the diamond bag to diamonds. */
    static JsonObject changeZuanshi(Call c) {
        User u = c.requireUser();
        long money = amount(c.str("money"), "请输入正确的兑换数量");
        synchronized (c.state()) {
            if (money > u.zuanshidai) throw new Backend.Fail("1", "钻石袋余额不足");
            u.zuanshidai -= money;
            u.zuanshi += money;
            String date = now();
            c.state().addLog(u.id, "zsd", new State.LogEntry("兑换钻石", "2", "", "", String.valueOf(money), date));
            c.state().addLog(u.id, "zuanshi", new State.LogEntry("钻石袋兑换", "1", String.valueOf(money), "", "", date));
        }
        return null;
    }

    /** The nobility tier the user holds {tier id, end date}; null for none (an expired one counts as none). */
    static String[] held(Call c, String userId) {
        String[] held = c.state().nobility(userId);
        return held != null && held[1].compareTo(now()) < 0 ? null : held;
    }

    /** The user's nobility level (levelList type 2): the tier held, "" for none. */
    static String nobilityLevel(Call c, String userId) {
        String[] held = held(c, userId);
        return held == null ? "" : held[0];
    }

    /** levelId, endDate of the tier held, and the tiers with their privileges. */
    static JsonObject guizuLevel(Call c) {
        User u = c.requireUser();
        String[] held = held(c, u.id);
        JsonArray tiers = new JsonArray();
        for (String[] t : TIERS) {
            int n = Integer.parseInt(t[0]);
            JsonArray items = new JsonArray();
            for (int i = 0; i < PRIVILEGES.length; i++) {
                String has = i < n + 2 ? "1" : "0";
                items.add(Json.obj("has", has, "icon", c.backend.levelIconUrl("2", String.valueOf(i + 1)),
                        "icon2", c.backend.levelIconUrl("3", String.valueOf(i + 1)), "name", PRIVILEGES[i][0], "info", PRIVILEGES[i][1]));
            }
            tiers.add(Json.obj("id", t[0], "title", t[1], "icon", c.backend.levelIconUrl("2", t[0]), "price", t[2],
                    "xfPrice", t[3], "itemList", items));
        }
        return Json.obj("levelId", held == null ? "" : held[0], "endDate", held == null ? "" : held[1], "dataList", tiers);
    }
}
