// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMManager, the IM client. It talks to the chat
// service of the app's server (stubs/backend Chat.java) over HTTP at the system property app.server.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * login starts a daemon thread that long-polls the service for this user's events (group and
 * one-to-one messages, dismissed groups) until logout. Every callback and listener runs on the main
 * thread. With no server set, or before login, calls fail through their callbacks.
 * Error codes: the server's result code (400 bad request, 401 wrong userSig, 403 not a member,
 * 404 no such user), or -1 no server set, -2 network, -3 not logged in, -4 bad parameters.
 */
public class V2TIMManager {
    /** The system property naming the server (the app's one server setting). */
    static final String SERVER_PROPERTY = "app.server";
    static final int ERR_NO_SERVER = -1;
    static final int ERR_NETWORK = -2;
    static final int ERR_NOT_LOGGED_IN = -3;
    static final int ERR_INVALID_PARAMETERS = -4;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final long RETRY_MS = 2000;

    /** A call's outcome, delivered on the main thread. */
    interface Result {
        void ok(JsonObject payload);

        void fail(int code, String desc);
    }

    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One login: its user and signature, and the poll loop that runs while it lasts. */
    private static final class Session {
        final String userId, userSig;
        private boolean running = true;

        Session(String userId, String userSig) {
            this.userId = userId;
            this.userSig = userSig;
        }

        synchronized boolean running() {
            return running;
        }

        /** Ends the poll loop; a poll under way ends when the server answers it (imLogout makes it answer). */
        synchronized void stop() {
            running = false;
            notifyAll();
        }

        /** Waits before a retry; false once stopped. */
        synchronized boolean pause(long ms) {
            if (running) {
                try {
                    wait(ms);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
            return running;
        }
    }

    // the server answers a poll within 20 s
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(40, TimeUnit.SECONDS).build();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private Session session;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    // ---- login ----

    /** Logs in with the signature the server issued; a different user logged in before is logged out. */
    public void login(final String userID, final String userSig, final V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> fail(callback, ERR_INVALID_PARAMETERS, "userID and userSig are required"));
            return;
        }
        send("imLogin", creds(userID, userSig), new Result() {
            @Override
            public void ok(JsonObject payload) {
                startSession(userID, userSig);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void fail(int code, String desc) {
                V2TIMManager.fail(callback, code, desc);
            }
        });
    }

    /** Stops receiving and tells the server (which drops this user from its groups). */
    public void logout(V2TIMCallback callback) {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
        }
        if (s == null) {
            post(() -> {
                if (callback != null) callback.onSuccess();
            });
            return;
        }
        s.stop();
        send("imLogout", creds(s.userId, s.userSig), toResult(callback));
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return session == null ? null : session.userId;
    }

    // ---- groups ----

    /** Joins a group (created by the first join); message is not used here. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupID);
        call("imJoinGroup", body, toResult(callback));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupID);
        call("imQuitGroup", body, toResult(callback));
    }

    /** Sends a text to the group's other members; every message is delivered, whatever its priority. */
    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupID);
        body.addProperty("text", text);
        call("imSendGroup", body, toMessageResult(callback));
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) simpleMsgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    // ---- one-to-one ----

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("to", userID);
        body.addProperty("text", text);
        call("imSendC2C", body, toMessageResult(callback));
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (customData == null) {
            post(() -> fail(callback, ERR_INVALID_PARAMETERS, "customData is required"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("to", userID);
        body.addProperty("data", java.util.Base64.getEncoder().encodeToString(customData));
        call("imSendC2C", body, toMessageResult(callback));
    }

    /** The nickname and avatar the server holds for each user. */
    public void getUsersInfo(List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userIds", String.join(",", userIDList));
        call("imUsersInfo", body, new Result() {
            @Override
            public void ok(JsonObject payload) {
                List<V2TIMUserFullInfo> list = new ArrayList<>();
                for (JsonElement e : payload.getAsJsonArray("dataList")) list.add(new V2TIMUserFullInfo(e.getAsJsonObject()));
                if (callback != null) callback.onSuccess(list);
            }

            @Override
            public void fail(int code, String desc) {
                V2TIMManager.fail(callback, code, desc);
            }
        });
    }

    // ---- calls to the service ----

    /** Makes a call as the logged-in user (userId and userSig are added to body). */
    void call(String name, JsonObject body, Result result) {
        Session s;
        synchronized (this) {
            s = session;
        }
        if (s == null) {
            post(() -> result.fail(ERR_NOT_LOGGED_IN, "not logged in to IM"));
            return;
        }
        body.addProperty("userId", s.userId);
        body.addProperty("userSig", s.userSig);
        send(name, body, result);
    }

    private void send(String name, JsonObject body, Result result) {
        Request request;
        try {
            request = request(name, body);
        } catch (Failure f) {
            post(() -> result.fail(f.code, f.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> result.fail(ERR_NETWORK, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject payload = payload(response);
                    post(() -> result.ok(payload));
                } catch (Failure f) {
                    post(() -> result.fail(f.code, f.getMessage()));
                }
            }
        });
    }

    private static Request request(String name, JsonObject body) throws Failure {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) throw new Failure(ERR_NO_SERVER, "no chat server: system property " + SERVER_PROPERTY + " is not set");
        HttpUrl url = base.newBuilder().addPathSegment("im").addPathSegment(name).build();
        return new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
    }

    /** The answer's envelope when its result is "0"; else its result code and note as a Failure. */
    private static JsonObject payload(Response response) throws Failure {
        try (Response r = response) {
            if (!r.isSuccessful() || r.body() == null) throw new Failure(ERR_NETWORK, "HTTP " + r.code());
            JsonElement e = JsonParser.parseString(r.body().string());
            if (!e.isJsonObject()) throw new Failure(ERR_NETWORK, "not a JSON object");
            JsonObject o = e.getAsJsonObject();
            String result = o.has("result") ? o.get("result").getAsString() : "";
            if (result.equals("0")) return o;
            String note = o.has("resultNote") ? o.get("resultNote").getAsString() : "";
            int code;
            try {
                code = Integer.parseInt(result);
            } catch (NumberFormatException ex) {
                code = ERR_NETWORK;
            }
            throw new Failure(code, note);
        } catch (IOException | RuntimeException ex) {
            throw new Failure(ERR_NETWORK, String.valueOf(ex));
        }
    }

    private static JsonObject creds(String userId, String userSig) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("userSig", userSig);
        return body;
    }

    static Result toResult(final V2TIMCallback callback) {
        return new Result() {
            @Override
            public void ok(JsonObject payload) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void fail(int code, String desc) {
                V2TIMManager.fail(callback, code, desc);
            }
        };
    }

    private Result toMessageResult(final V2TIMValueCallback<V2TIMMessage> callback) {
        final String me = getLoginUser();
        return new Result() {
            @Override
            public void ok(JsonObject payload) {
                if (callback != null) callback.onSuccess(new V2TIMMessage(payload.getAsJsonObject("msg"), me));
            }

            @Override
            public void fail(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }

    private static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }

    /** Runs r on the main thread. */
    void post(Runnable r) {
        Handler h;
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            h = mainHandler;
        }
        h.post(r);
    }

    // ---- receiving ----

    /** Runs on the main thread after a successful imLogin. */
    private void startSession(String userId, String userSig) {
        Session old;
        Session s;
        synchronized (this) {
            old = session;
            if (old != null && old.userId.equals(userId) && old.userSig.equals(userSig)) return;
            s = new Session(userId, userSig);
            session = s;
        }
        if (old != null) {
            old.stop();
            if (!old.userId.equals(userId)) send("imLogout", creds(old.userId, old.userSig), toResult(null));
        }
        Thread t = new Thread(() -> pollLoop(s), "im-poll-" + userId);
        t.setDaemon(true);
        t.start();
    }

    private void pollLoop(Session s) {
        while (s.running()) {
            try {
                JsonObject payload;
                try {
                    payload = payload(client.newCall(request("imPoll", creds(s.userId, s.userSig))).execute());
                } catch (IOException e) {
                    throw new Failure(ERR_NETWORK, String.valueOf(e));
                }
                JsonArray events = payload.getAsJsonArray("dataList");
                if (events != null && events.size() > 0) post(() -> dispatch(s, events));
            } catch (Failure f) {
                if (!s.pause(RETRY_MS)) break;
            }
        }
    }

    /** Hands polled events to the listeners (main thread); dropped once that session ended. */
    private void dispatch(Session s, JsonArray events) {
        for (JsonElement e : events) {
            synchronized (this) {
                if (session != s) return;
            }
            JsonObject event = e.getAsJsonObject();
            String kind = event.get("event").getAsString();
            if (kind.equals("groupDismissed")) {
                String groupID = event.get("groupID").getAsString();
                V2TIMGroupMemberInfo op = new V2TIMGroupMemberInfo(event.get("opUser").getAsString());
                for (V2TIMGroupListener l : groupListeners) l.onGroupDismissed(groupID, op);
            } else if (kind.equals("msg")) {
                JsonObject json = event.getAsJsonObject("msg");
                V2TIMMessage msg = new V2TIMMessage(json, s.userId);
                if (json.has("groupID")) {
                    if (msg.getTextElem() == null) continue; // group custom messages: no listener here
                    String groupID = json.get("groupID").getAsString();
                    V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(msg.getSender());
                    for (V2TIMSimpleMsgListener l : simpleMsgListeners) {
                        l.onRecvGroupTextMessage(msg.getMsgID(), groupID, sender, msg.getTextElem().getText());
                    }
                } else {
                    MESSAGE_MANAGER.onRecvNewMessage(msg);
                }
            }
        }
    }
}
