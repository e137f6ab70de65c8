// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMConversationManager, the one-to-one
// conversations and their unread counts, and the listeners told when they change (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    /** This user's one-to-one conversations, the latest first. */
    public void getConversationList(final V2TIMValueCallback<List<V2TIMConversation>> callback) {
        final String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getInstance().call("imConversations", new JsonObject(), new V2TIMManager.Result() {
            @Override
            public void ok(JsonObject payload) {
                List<V2TIMConversation> list = new ArrayList<>();
                JsonArray items = payload.getAsJsonArray("dataList");
                if (items != null) {
                    for (JsonElement e : items) {
                        JsonObject c = e.getAsJsonObject();
                        list.add(new V2TIMConversation(new V2TIMUserFullInfo(c), c.get("unread").getAsInt(),
                                new V2TIMMessage(c.getAsJsonObject("lastMessage"), me)));
                    }
                }
                if (callback != null) callback.onSuccess(list);
            }

            @Override
            public void fail(int code, String desc) {
                V2TIMManager.fail(callback, code, desc);
            }
        });
    }

    /** The page of count conversations from position nextSeq (0: the latest) of getConversationList's list. */
    public void getConversationList(final long nextSeq, final int count,
                                    final V2TIMValueCallback<V2TIMConversationResult> callback) {
        getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                int from = (int) Math.min(nextSeq, list.size());
                callback.onSuccess(new V2TIMConversationResult(list.subList(from, Math.min(list.size(), from + count))));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Marks as read every message of conversationID: "c2c_" + user id for one conversation, "" for all.
     * cleanTimestamp and cleanSequence are not used (the callers pass 0: everything).
     */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationID == null ? "" : conversationID);
        V2TIMManager.getInstance().call("imClearUnread", body, changed(callback));
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** A result that, once the server made the change, tells the listeners the conversations, then the callback. */
    V2TIMManager.Result changed(final V2TIMCallback callback) {
        final V2TIMManager.Result result = V2TIMManager.toResult(callback);
        return new V2TIMManager.Result() {
            @Override
            public void ok(JsonObject payload) {
                if (!listeners.isEmpty()) {
                    getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
                        @Override
                        public void onSuccess(List<V2TIMConversation> list) {
                            for (V2TIMConversationListener l : listeners) l.onConversationChanged(list);
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
                }
                result.ok(payload);
            }

            @Override
            public void fail(int code, String desc) {
                result.fail(code, desc);
            }
        };
    }
}
