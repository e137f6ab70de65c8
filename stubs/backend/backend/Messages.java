// Stand-in for the app's server (see ../shared/api.md): the Messages tab's notices.
package backend;

import com.google.gson.JsonObject;
import java.util.List;

/** msgCount: unread system notices and live-start notices, with the latest of each. */
final class Messages {
    private Messages() {}

    static void install(Backend b) {
        b.on("msgCount", Messages::msgCount);
    }

    static JsonObject msgCount(Call c) {
        User u = c.requireUser();
        List<State.Notice> gg = c.state().notices(u.id, "gg"), kb = c.state().notices(u.id, "kb");
        State.Notice lastGg = gg.isEmpty() ? null : gg.get(gg.size() - 1);
        State.Notice lastKb = kb.isEmpty() ? null : kb.get(kb.size() - 1);
        return Json.obj("data", Json.obj("ggCount", unread(gg), "ggInfo", lastGg == null ? "" : lastGg.info,
                "createDate", lastGg == null ? "" : lastGg.createDate, "msgCount", unread(kb),
                "msgInfo", lastKb == null ? "" : lastKb.info, "createDate2", lastKb == null ? "" : lastKb.createDate));
    }

    static long unread(List<State.Notice> list) {
        return list.stream().filter(n -> !n.read).count();
    }
}
