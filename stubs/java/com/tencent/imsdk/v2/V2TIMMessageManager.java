// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMMessageManager, one-to-one history and the
// listener for new one-to-one messages (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !advancedMsgListeners.contains(listener)) advancedMsgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.remove(listener);
    }

    /** The last count messages with userID, sent and received, oldest first (newest last). */
    public void getC2CHistoryMessageList(String userID, int count, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        final V2TIMManager im = V2TIMManager.getInstance();
        final String me = im.getLoginUser();
        JsonObject body = new JsonObject();
        body.addProperty("peer", userID);
        body.addProperty("count", count);
        im.call("imHistory", body, new V2TIMManager.Result() {
            @Override
            public void ok(JsonObject payload) {
                List<V2TIMMessage> list = new ArrayList<>();
                JsonArray items = payload.getAsJsonArray("dataList");
                if (items != null) for (JsonElement e : items) list.add(new V2TIMMessage(e.getAsJsonObject(), me));
                if (callback != null) callback.onSuccess(list);
            }

            @Override
            public void fail(int code, String desc) {
                V2TIMManager.fail(callback, code, desc);
            }
        });
    }

    /** Deletes this user's history with userID (its conversation and unread count go with it). */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("peer", userID);
        V2TIMManager.getInstance().call("imClearHistory", body, V2TIMManager.getConversationManager().changed(callback));
    }

    /** Called by V2TIMManager on the main thread for each one-to-one message polled. */
    void onRecvNewMessage(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener l : advancedMsgListeners) l.onRecvNewMessage(msg);
    }
}
