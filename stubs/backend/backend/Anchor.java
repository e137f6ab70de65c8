// Stand-in for the app's server (see /work/shared/api.md): an anchor going live and ending the broadcast.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/** kaiboInfo, roomTagList, endLive. */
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
