// Stand-in for the app's server (see ../shared/api.md): the square (posts, topics, likes, blocking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** tagList, hotDyList, myFlowDyList, dyInfo, dyLike, pushDy; black without a roomId (a user blocks a post's author, through Live's black). */
final class Square {
    private Square() {}

    static void install(Backend b) {
        b.on("tagList", Square::tagList);
        b.on("hotDyList", Square::hotDyList);
        b.on("myFlowDyList", Square::myFlowDyList);
        b.on("dyInfo", Square::dyInfo);
        b.on("dyLike", Square::dyLike);
        b.on("pushDy", Square::pushDy);
    }

    static JsonObject tagList(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (State.Tag t : c.state().tags()) all.add(Json.obj("id", t.id(), "title", t.title()));
        return Json.page(c, all, r -> r);
    }

    /** Posts the caller may see, optionally of one topic (tagId), most liked first, then newest. */
    static JsonObject hotDyList(Call c) {
        User u = c.requireUser();
        String tagId = c.str("tagId");
        List<State.Post> hot = new ArrayList<>();
        synchronized (c.state()) {
            for (State.Post p : c.state().postsSeenBy(u.id)) if (tagId.isEmpty() || tagId.equals(p.tagId)) hot.add(p);
            hot.sort(Comparator.comparingInt((State.Post p) -> p.likes.size()).reversed());
        }
        return posts(c, u, hot);
    }

    /** Posts of the users the caller follows, newest first. */
    static JsonObject myFlowDyList(Call c) {
        User u = c.requireUser();
        List<State.Post> mine = new ArrayList<>();
        for (State.Post p : c.state().postsSeenBy(u.id)) if (c.state().follows(u.id, p.userId)) mine.add(p);
        return posts(c, u, mine);
    }

    static JsonObject dyInfo(Call c) {
        User u = c.requireUser();
        synchronized (c.state()) {
            State.Post p = seen(c, u);
            p.seeCount++;
            JsonObject o = post(c, u, p);
            o.addProperty("seeCount", String.valueOf(p.seeCount));
            return Json.obj("data", o);
        }
    }

    /** type "1" like, "2" unlike -> data.dzCount. */
    static JsonObject dyLike(Call c) {
        User u = c.requireUser();
        synchronized (c.state()) {
            State.Post p = seen(c, u);
            c.state().like(p, u.id, !"2".equals(c.str("type")));
            return Json.obj("data", Json.obj("dzCount", String.valueOf(p.likes.size())));
        }
    }

    /** title, yinsi, tagId?, isNm, video | imgs "u1|u2"; only a real-name verified user may post. */
    static JsonObject pushDy(Call c) {
        User u = c.requireUser();
        if (!"1".equals(u.isSm)) throw new Backend.Fail("1", "请进行实名认证");
        if (c.str("title").trim().isEmpty()) throw new Backend.Fail("1", "请输入内容");
        String yinsi = c.str("yinsi").isEmpty() ? "1" : c.str("yinsi");
        if (!List.of("1", "2", "3").contains(yinsi)) throw new Backend.Fail("1", "可见范围有误");
        String tagId = c.str("tagId");
        if (!tagId.isEmpty() && c.state().tags().stream().noneMatch(t -> t.id().equals(tagId))) {
            throw new Backend.Fail("1", "话题不存在");
        }
        List<String> imgs = new ArrayList<>();
        for (String s : c.str("imgs").split("\\|")) if (!s.isEmpty()) imgs.add(s);
        String video = c.str("video");
        if (video.isEmpty() && imgs.isEmpty()) throw new Backend.Fail("1", "请选择图片或者视频");
        if (imgs.size() > 9) throw new Backend.Fail("1", "最多9张图片");
        c.state().addPost(u.id, c.str("title"), tagId, yinsi, "1".equals(c.str("isNm")) ? "1" : "0",
                video.isEmpty() ? "" : video, video.isEmpty() ? imgs : List.of());
        return null;
    }

    /** uid: the caller blocks that user; their posts leave the caller's feeds. */
    static JsonObject black(Call c) {
        User u = c.requireUser();
        if (c.state().user(c.str("uid")) == null) throw new Backend.Fail("1", "用户不存在");
        c.state().block(u.id, c.str("uid"));
        return null;
    }

    /** The post dyId, if the caller may see it. */
    private static State.Post seen(Call c, User u) {
        State.Post p = c.state().post(c.str("dyId"));
        if (p == null || !c.state().canSee(u.id, p)) throw new Backend.Fail("1", "动态不存在");
        return p;
    }

    /** post = {id, userId, userName, userIcon, nickName, idNo, title, imgs, video, type, createDate, isDz, dzCount,
     * fxCount, isLive, roomId, isnm, isNm, txk}; an anonymous post shows no name, avatar or room. */
    static JsonObject post(Call c, User viewer, State.Post p) {
        User a = c.state().user(p.userId);
        boolean nm = "1".equals(p.isNm);
        State.Room room = nm ? null : c.state().liveRoomOf(p.userId);
        String name = nm ? "匿名用户" : a.nickname;
        return Json.obj("id", p.id, "userId", p.userId, "userName", name, "nickName", name,
                "userIcon", nm ? "" : a.icon, "idNo", nm ? "" : a.id, "title", p.title, "imgs", p.imgs,
                "video", p.video, "type", p.video.isEmpty() ? "1" : "2", "createDate", p.createDate,
                "isDz", p.likes.contains(viewer.id) ? "1" : "0", "dzCount", String.valueOf(p.likes.size()),
                "seeCount", String.valueOf(p.seeCount), "fxCount", String.valueOf(p.fxCount),
                "isLive", room == null ? "0" : "1", "roomId", room == null ? "" : room.id,
                "isnm", p.isNm, "isNm", p.isNm, "txk", "");
    }

    private static JsonObject posts(Call c, User viewer, List<State.Post> posts) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (c.state()) {
            for (State.Post p : posts) out.add(post(c, viewer, p));
        }
        return Json.page(c, out, r -> r);
    }

}
