// Stand-in for the app's server (see ../shared/api.md): the Messages tab's lists — notices, followers,
// likes — their clearing, and ptConfig (the customer-service chat's website and email).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/** msgList, kbmsgList, delXtmsg, delKbmsg, clearMsg, clearAllMsg, fansList, likeMeList, delLike, ptConfig. */
final class MessagesTab {
    private MessagesTab() {}

    static void install(Backend b) {
        b.on("msgList", c -> {
            List<State.Notice> list = c.state().readNotices(c.requireUser().id, "gg");
            return page(c, list.size(), i -> {
                State.Notice n = list.get(i);
                return Json.obj("title", n.title, "createDate", n.createDate, "info", n.info);
            });
        });
        b.on("kbmsgList", c -> {
            List<State.Notice> list = c.state().readNotices(c.requireUser().id, "kb");
            return page(c, list.size(), i -> {
                State.Notice n = list.get(i);
                User anchor = c.state().user(n.userId);
                return Json.obj("icon", anchor == null ? "" : anchor.icon, "name", anchor == null ? "" : anchor.nickname,
                        "sex", anchor == null ? "" : anchor.sex, "title", n.title, "createDate", n.createDate);
            });
        });
        b.on("delXtmsg", c -> {
            c.state().removeNotices(c.requireUser().id, "gg");
            return null;
        });
        b.on("delKbmsg", c -> {
            c.state().removeNotices(c.requireUser().id, "kb");
            return null;
        });
        b.on("clearMsg", c -> {
            c.state().readNotices(c.requireUser().id, null);
            return Json.obj("resultNote", "已全部标为已读");
        });
        b.on("clearAllMsg", c -> {
            User u = c.requireUser();
            c.state().removeNotices(u.id, null);
            return Json.obj("resultNote", "消息已清除");
        });
        b.on("fansList", c -> {
            User me = c.requireUser();
            List<String[]> fans = c.state().fans(me.id);
            return page(c, fans.size(), i -> {
                User f = c.state().user(fans.get(i)[0]);
                return Json.obj("id", f.id, "userId", f.id, "icon", f.icon, "nickName", f.nickname, "info", f.info,
                        "sex", f.sex, "createDate", fans.get(i)[1], "state", c.state().follows(me.id, f.id) ? "1" : "0");
            });
        });
        b.on("likeMeList", c -> {
            List<State.Like> likes = c.state().likesOf(c.requireUser().id);
            return page(c, likes.size(), i -> {
                State.Like l = likes.get(i);
                User from = c.state().user(l.fromId());
                return Json.obj("id", l.id(), "userIcon", from.icon, "userName", from.nickname, "dyImg", l.dyImg(),
                        "createDate", l.createDate());
            });
        });
        b.on("delLike", c -> {
            c.state().removeLikes(c.requireUser().id, c.has("zanId") ? c.str("zanId") : null);
            return null;
        });
    }

    /** pageNo (from 1), pageSize -> dataList of that page (items made by row), totalCount, totalPage. */
    static JsonObject page(Call c, int total, java.util.function.IntFunction<JsonObject> row) {
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(total, from + size); i++) list.add(row.apply(i));
        return Json.obj("dataList", list, "totalCount", String.valueOf(total),
                "totalPage", String.valueOf((total + size - 1) / size));
    }
}
