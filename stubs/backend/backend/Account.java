// Stand-in for the app's server (see ../shared/api.md): accounts — SMS codes, logins, registration,
// profile, userInfo, lastVersion.
package backend;

import com.google.gson.JsonObject;
import java.util.Random;

/** sendMsg, codeLogin, pwdLogin, getSdkPhone, wxLogin, qqLogin, wxBind, qqBind, register, forgetPwd, rodName,
 *  editZiliao, userInfo, editUserinfo, lastVersion. */
final class Account {
    private static final Random RANDOM = new Random();
    private static final String[] NAME_HEADS = {"快乐的", "安静的", "勇敢的", "温柔的", "机灵的", "闪亮的"};
    private static final String[] NAME_TAILS = {"星星", "小鹿", "月亮", "白云", "海豚", "柠檬"};

    private Account() {}

    static void install(Backend b) {
        b.on("sendMsg", Account::sendMsg);
        b.on("codeLogin", c -> login(c, byCode(c, c.str("userPhone"), c.str("code"))));
        b.on("pwdLogin", Account::pwdLogin);
        b.on("getSdkPhone", c -> { throw new Backend.Fail("1", "本机号码认证失败"); });
        b.on("wxLogin", c -> thirdLogin(c, c.str("wxid"), true));
        b.on("qqLogin", c -> thirdLogin(c, c.str("qqid"), false));
        b.on("wxBind", c -> thirdBind(c, c.str("wxid"), true));
        b.on("qqBind", c -> thirdBind(c, c.str("qqid"), false));
        b.on("register", Account::register);
        b.on("forgetPwd", Account::forgetPwd);
        b.on("rodName", c -> Json.obj("name", NAME_HEADS[RANDOM.nextInt(NAME_HEADS.length)]
                + NAME_TAILS[RANDOM.nextInt(NAME_TAILS.length)] + (100 + RANDOM.nextInt(900))));
        b.on("editZiliao", Account::editZiliao);
        b.on("userInfo", Account::userInfo);
        b.on("editUserinfo", Account::editUserinfo);
        b.on("lastVersion", c -> null);
    }

    /** Keeps a new 6-digit code for the phone; no phone gets it, so it is printed to the log. */
    static JsonObject sendMsg(Call c) {
        String phone = c.str("userPhone");
        if (phone.isEmpty()) phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Backend.Fail("1", "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        c.state().putSmsCode(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return Json.obj("resultNote", "验证码已发送");
    }

    /** The user of phone (created when new) once code is the one sent to it. */
    static User byCode(Call c, String phone, String code) {
        if (phone.isEmpty()) throw new Backend.Fail("1", "请输入手机号");
        if (!c.state().checkSmsCode(phone, code)) throw new Backend.Fail("1", "验证码错误");
        User u = c.state().userByPhone(phone);
        return u != null ? u : c.state().addUser(phone, "", "");
    }

    /** apptoken, isws, userSign, userId of a fresh login on the caller's device (eqId). */
    static JsonObject login(Call c, User u) {
        String token = c.state().login(u, c.str("eqId").isEmpty() ? c.sensorNo : c.str("eqId"));
        return Json.obj("apptoken", token, "isws", u.profileDone ? "1" : "0", "userSign", u.sign, "userId", u.id);
    }

    static JsonObject pwdLogin(Call c) {
        User u = c.state().userByPhone(c.str("userPhone"));
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(c.str("pwd"))) throw new Backend.Fail("1", "账号或密码错误");
        return login(c, u);
    }

    /** A bound account logs in (isBind "1"); an unknown one answers isBind "0" so the app binds a phone. */
    static JsonObject thirdLogin(Call c, String openId, boolean wechat) {
        if (openId.isEmpty()) throw new Backend.Fail("1", "授权失败");
        for (User u : c.state().users()) {
            if (openId.equals(wechat ? u.wxid : u.qqid)) {
                JsonObject out = login(c, u);
                out.addProperty("isBind", "1");
                return out;
            }
        }
        return Json.obj("isBind", "0");
    }

    static JsonObject thirdBind(Call c, String openId, boolean wechat) {
        if (openId.isEmpty()) throw new Backend.Fail("1", "授权失败");
        User u = byCode(c, c.str("phone"), c.str("code"));
        synchronized (c.state()) {
            if (wechat) u.wxid = openId; else u.qqid = openId;
        }
        return login(c, u);
    }

    static JsonObject register(Call c) {
        String phone = c.str("phone");
        if (c.state().userByPhone(phone) != null) throw new Backend.Fail("1", "该手机号已注册");
        User u = byCode(c, phone, c.str("code"));
        synchronized (c.state()) {
            u.pwd = c.str("pwd");
        }
        return Json.obj("resultNote", "注册成功");
    }

    static JsonObject forgetPwd(Call c) {
        String phone = c.str("phone");
        if (c.state().userByPhone(phone) == null) throw new Backend.Fail("1", "该手机号未注册");
        User u = byCode(c, phone, c.str("code"));
        synchronized (c.state()) {
            u.pwd = c.str("pwd");
        }
        return Json.obj("resultNote", "密码已重置");
    }

    /** Completes the profile of the new user (uid) with avatar, sex and nickname. */
    static JsonObject editZiliao(Call c) {
        User u = c.state().user(c.str("uid"));
        if (u == null) u = c.requireUser();
        if (c.str("nickname").isEmpty()) throw new Backend.Fail("1", "请输入昵称");
        synchronized (c.state()) {
            u.icon = c.str("icon");
            u.sex = c.str("sex");
            u.nickname = c.str("nickname");
            u.profileDone = true;
        }
        return null;
    }

    static JsonObject userInfo(Call c) {
        User u = c.has("uid") ? c.state().user(c.str("uid")) : c.user;
        if (u == null) u = c.requireUser();
        JsonObject data = Mine.kept(c, u, profile(u));
        data.addProperty("kefuId", c.state().kefu().id);
        return Json.obj("data", data);
    }

    /** The user as userInfo's data: every field api.md lists; those of features not kept yet hold their start values. */
    static JsonObject profile(User u) {
        return Json.obj("id", u.id, "icon", u.icon, "backImg", u.backImg, "nickName", u.nickname,
                "nickname", u.nickname, "info", u.info, "sex", u.sex, "birthday", u.birthday, "age", age(u.birthday),
                "idNo", u.id, "nameCount", "0", "phone", u.phone, "isYoung", u.isYoung, "kefuId", "", "isSm", u.isSm,
                "txk", "", "gzNum", "0", "fansNum", "0", "dzNum", "0", "zuanshi", String.valueOf(u.zuanshi), "zhenzhu", String.valueOf(u.zhenzhu), "zuanshidai", u.zuanshidai,
                "cfLevel", "1", "cfLevel2", "1", "pkLevel", "1", "guizuLevel", "0", "isVip", u.isVip, "vipEnddate", u.vipEnddate,
                "qpKuang", "", "zuoji", "", "zuojiName", "", "isShenmi", "0", "texiao", "", "isjy", "0", "pkTime", u.pkTime,
                "xjJingyan", "0", "jingyan", "0");
    }

    static String age(String birthday) {
        if (!birthday.matches("\\d{4}-.*")) return "";
        return String.valueOf(java.time.Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4)));
    }

    /** Partial profile edits: birthday, sex, icon, img (the background), info (the signature). */
    static JsonObject editUserinfo(Call c) {
        User u = c.requireUser();
        synchronized (c.state()) {
            if (c.has("birthday")) u.birthday = c.str("birthday");
            if (c.has("sex")) u.sex = c.str("sex");
            if (c.has("icon")) u.icon = c.str("icon");
            if (c.has("img")) u.backImg = c.str("img");
            if (c.has("info")) u.info = c.str("info");
        }
        return null;
    }
}
