// Stand-in for the app's server (see ../shared/api.md): settings and account safety — phone checks and
// changes, real-name verification, teen mode, feedback and reports, deleting the account.
package backend;

import com.google.gson.JsonObject;

/** checkPhone, changePhone, idcardScan, smApply, setYoung, fankuiType, fankui, jubaoType, jubaoUser, zhuxiao. */
final class Safety {
    static final String[] FANKUI_TYPES = {"功能异常", "产品建议", "直播问题", "充值问题", "其他"};
    static final String[] JUBAO_TYPES = {"色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "诈骗", "其他"};

    private Safety() {}

    static void install(Backend b) {
        b.on("checkPhone", Safety::checkPhone);
        b.on("changePhone", Safety::changePhone);
        b.on("idcardScan", c -> { throw new Backend.Fail("1", "未能识别身份证，请手动填写"); });
        b.on("smApply", Safety::smApply);
        b.on("setYoung", Safety::setYoung);
        b.on("fankuiType", c -> types(FANKUI_TYPES));
        b.on("fankui", c -> feedback(c, "fankui", ""));
        b.on("jubaoType", c -> types(JUBAO_TYPES));
        b.on("jubaoUser", c -> feedback(c, "jubao", c.str("userId")));
        b.on("zhuxiao", Safety::zhuxiao);
    }

    /** The code last sent to the phone (used up once it matches). */
    static JsonObject checkPhone(Call c) {
        c.requireUser();
        if (!c.state().checkSmsCode(c.str("phone"), c.str("code"))) throw new Backend.Fail("1", "验证码错误");
        return null;
    }

    /** Moves the caller to a new phone that no other account holds, once its code matches. */
    static JsonObject changePhone(Call c) {
        User u = c.requireUser();
        String phone = c.str("phone");
        User holder = c.state().userByPhone(phone);
        if (holder != null && holder != u) throw new Backend.Fail("1", "该手机号已注册");
        if (!c.state().checkSmsCode(phone, c.str("code"))) throw new Backend.Fail("1", "验证码错误");
        synchronized (c.state()) {
            u.phone = phone;
        }
        return null;
    }

    /** Keeps the application (three photos, name, ID number); the stand-in approves it at once. */
    static JsonObject smApply(Call c) {
        User u = c.requireUser();
        for (String key : new String[] {"idImgZ", "idImgF", "idImgSc", "name"}) {
            if (c.str(key).isEmpty()) throw new Backend.Fail("1", "请完善认证信息");
        }
        if (!c.str("idNo").matches("\\d{17}[\\dXx]")) throw new Backend.Fail("1", "身份证号格式不正确");
        synchronized (c.state()) {
            u.smName = c.str("name");
            u.smIdNo = c.str("idNo");
            u.smImgs = c.str("idImgZ") + "|" + c.str("idImgF") + "|" + c.str("idImgSc");
            u.isSm = "1";
        }
        return null;
    }

    /** type "1" turns teen mode on with a 4-digit password; "0" turns it off when pwd is that password. */
    static JsonObject setYoung(Call c) {
        User u = c.requireUser();
        String pwd = c.str("pwd");
        synchronized (c.state()) {
            if ("1".equals(c.str("type"))) {
                if (!pwd.matches("\\d{4}")) throw new Backend.Fail("1", "请设置4位数字密码");
                u.youngPwd = pwd;
                u.isYoung = "1";
            } else {
                if (!"1".equals(u.isYoung)) throw new Backend.Fail("1", "青少年模式未开启");
                if (!u.youngPwd.equals(pwd)) throw new Backend.Fail("1", "密码错误");
                u.youngPwd = "";
                u.isYoung = "0";
            }
        }
        return null;
    }

    static JsonObject types(String[] names) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = 0; i < names.length; i++) list.add(Json.obj("id", String.valueOf(i + 1), "type", names[i]));
        return Json.obj("dataList", list);
    }

    /** Keeps a feedback note (fankui) or a report of a user (jubaoUser): types "a|b" and the text. */
    static JsonObject feedback(Call c, String kind, String targetId) {
        User u = c.requireUser();
        if (c.str("type").isEmpty()) throw new Backend.Fail("1", "请选择类型");
        if (kind.equals("jubao") && c.state().user(targetId) == null) throw new Backend.Fail("1", "用户不存在");
        c.state().addFeedback(new State.Feedback(kind, u.id, targetId, c.str("type"), c.str("info"), c.str("imgs")));
        return null;
    }

    /** Deletes the caller's account once the code sent to its own phone matches; the reasons are kept. */
    static JsonObject zhuxiao(Call c) {
        User u = c.requireUser();
        if (!u.phone.equals(c.str("phone"))) throw new Backend.Fail("1", "手机号不一致");
        if (!c.state().checkSmsCode(u.phone, c.str("code"))) throw new Backend.Fail("1", "验证码错误");
        c.state().addFeedback(new State.Feedback("zhuxiao", u.id, "", c.str("type"), c.str("info"), ""));
        c.state().removeUser(u);
        return null;
    }
}
