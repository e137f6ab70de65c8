// Stand-in for Tencent TRTC (com.tencent.trtc): TRTCCloud. A plain stand-in: camera, microphone, encoder
// and renderer are not rebuilt, so nothing is captured, sent or drawn. Rooms are real: enterRoom checks
// the user's signature with the app's server (stubs/backend Chat.java, trtcEnter, at the system property
// app.server) and the listener hears of the room's anchors as they come and go.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One room at a time. While in a room a daemon thread long-polls the server (trtcWait) for changes to
 * its anchors. Listener calls run on the main thread. Error codes: the server's result code, or
 * -1 no server set, -2 network, -3 bad parameters or not in a room.
 */
public class TRTCCloud {
    private static final String SERVER_PROPERTY = "app.server";
    private static final int ERR_NO_SERVER = -1, ERR_NETWORK = -2, ERR_INVALID = -3;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final long RETRY_MS = 2000;
    private static TRTCCloud instance;

    /** A call failed: its code and text. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One stay in a room. */
    private static final class Room {
        final String roomId, userId, userSig;
        final boolean anchor;
        /** False once exited; guarded by this. */
        boolean active = true;
        /** True once the server has it in the room; guarded by this. */
        boolean entered;
        /** Main thread only: the room's other anchors reported, and the anchor joined by ConnectOtherRoom. */
        final Set<String> anchors = new LinkedHashSet<>();
        String otherAnchor;

        Room(TRTCCloudDef.TRTCParams p) {
            roomId = String.valueOf(p.roomId);
            userId = p.userId;
            userSig = p.userSig == null ? "" : p.userSig;
            anchor = p.role == TRTCCloudDef.TRTCRoleAnchor;
        }

        synchronized boolean isActive() {
            return active;
        }

        /** Waits before a retry; false once exited. */
        synchronized boolean pause(long ms) {
            if (active) {
                try {
                    wait(ms);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return active;
        }
    }

    // the server answers trtcWait within 20 s
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(40, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TRTCCloudListener listener;
    private Room room; // guarded by this

    private TRTCCloud() {
    }

    /** The one instance of the process. */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    /** Replaces the listener (null: none). */
    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters params.roomId (leaving a room entered before); onEnterRoom(ms) or onError follows. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.sdkAppId == 0 || params.userId == null || params.userId.isEmpty()) {
            post(l -> l.onError(ERR_INVALID, "enterRoom: sdkAppId and userId are required", null));
            return;
        }
        exitRoom();
        final Room r = new Room(params);
        synchronized (this) {
            room = r;
        }
        final long start = System.nanoTime();
        JsonObject body = creds(r);
        body.addProperty("role", params.role);
        call("trtcEnter", body, new Answer() {
            @Override
            public void ok(JsonObject payload) {
                synchronized (r) {
                    r.entered = true;
                    if (!r.active) { // exited while entering
                        sendExit(r);
                        return;
                    }
                }
                final long elapsed = Math.max(1, (System.nanoTime() - start) / 1_000_000);
                mainHandler.post(() -> {
                    if (!r.isActive()) return;
                    TRTCCloudListener l = listener;
                    if (l != null) l.onEnterRoom(elapsed);
                    updateAnchors(r, payload.getAsJsonArray("anchors"));
                });
                Thread watcher = new Thread(() -> watch(r, payload.get("version").getAsLong()), "trtc-room-" + r.roomId);
                watcher.setDaemon(true);
                watcher.start();
            }

            @Override
            public void fail(int code, String desc) {
                synchronized (TRTCCloud.this) {
                    if (room == r) room = null;
                }
                if (r.isActive()) post(l -> l.onError(code, desc, null));
            }
        });
    }

    /** Leaves the room (the server is told, which ends the watch); onExitRoom(0) follows. Nothing happens outside a room. */
    public void exitRoom() {
        Room r;
        synchronized (this) {
            r = room;
            room = null;
        }
        if (r == null) return;
        synchronized (r) {
            r.active = false;
            if (r.entered) sendExit(r);
            r.notifyAll();
        }
        post(l -> l.onExitRoom(0));
    }

    /**
     * Joins another room's anchor to this room (param: {"roomId": n, "userId": "..."}) when the server
     * has that user live there: onConnectOtherRoom(userId, 0, "") and onRemoteUserEnterRoom(userId).
     */
    public void ConnectOtherRoom(String param) {
        String otherRoom, otherUser;
        try {
            JsonObject p = JsonParser.parseString(param).getAsJsonObject();
            otherRoom = p.get("roomId").getAsString();
            otherUser = p.get("userId").getAsString();
        } catch (RuntimeException e) {
            post(l -> l.onConnectOtherRoom("", ERR_INVALID, "ConnectOtherRoom: bad param " + param));
            return;
        }
        final Room r;
        synchronized (this) {
            r = room;
        }
        if (r == null) {
            post(l -> l.onConnectOtherRoom(otherUser, ERR_INVALID, "not in a room"));
            return;
        }
        JsonObject body = creds(r);
        body.addProperty("otherRoomId", otherRoom);
        body.addProperty("otherUserId", otherUser);
        call("trtcConnect", body, new Answer() {
            @Override
            public void ok(JsonObject payload) {
                mainHandler.post(() -> {
                    if (!r.isActive()) return;
                    r.otherAnchor = otherUser;
                    TRTCCloudListener l = listener;
                    if (l == null) return;
                    l.onConnectOtherRoom(otherUser, 0, "");
                    if (!r.anchors.contains(otherUser)) l.onRemoteUserEnterRoom(otherUser);
                });
            }

            @Override
            public void fail(int code, String desc) {
                post(l -> l.onConnectOtherRoom(otherUser, code, desc));
            }
        });
    }

    /** Ends ConnectOtherRoom: onDisConnectOtherRoom(0, ""), and the other anchor leaves. */
    public void DisconnectOtherRoom() {
        final Room r;
        synchronized (this) {
            r = room;
        }
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) l.onDisConnectOtherRoom(0, "");
            if (r == null || r.otherAnchor == null) return;
            String other = r.otherAnchor;
            r.otherAnchor = null;
            if (l != null && !r.anchors.contains(other)) l.onRemoteUserLeaveRoom(other, 0);
        });
    }

    /** No camera here: nothing is captured or shown. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    /** No video is received here: the view stays as it is. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    /** No microphone here: nothing is recorded. */
    public void startLocalAudio(int quality) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void switchCamera() {
    }

    // ---- the room's anchors ----

    /** Long-polls the server for the room's anchors until the room is left. */
    private void watch(Room r, long version) {
        while (r.isActive()) {
            try {
                JsonObject body = creds(r);
                body.addProperty("version", version);
                JsonObject payload;
                try {
                    payload = payload(client.newCall(request("trtcWait", body)).execute());
                } catch (IOException e) {
                    throw new Failure(ERR_NETWORK, String.valueOf(e));
                }
                long next = payload.get("version").getAsLong();
                if (next != version) {
                    version = next;
                    JsonArray anchors = payload.getAsJsonArray("anchors");
                    mainHandler.post(() -> updateAnchors(r, anchors));
                }
            } catch (Failure f) {
                if (!r.pause(RETRY_MS)) break;
            }
        }
    }

    /** Main thread: reports the anchors (other than this user) that came or went. */
    private void updateAnchors(Room r, JsonArray list) {
        if (!r.isActive()) return;
        Set<String> now = new LinkedHashSet<>();
        for (JsonElement e : list) if (!e.getAsString().equals(r.userId)) now.add(e.getAsString());
        TRTCCloudListener l = listener;
        for (String gone : new LinkedHashSet<>(r.anchors)) {
            if (now.contains(gone)) continue;
            r.anchors.remove(gone);
            if (l != null && !gone.equals(r.otherAnchor)) l.onRemoteUserLeaveRoom(gone, 0);
        }
        for (String in : now) {
            if (r.anchors.add(in) && l != null && !in.equals(r.otherAnchor)) l.onRemoteUserEnterRoom(in);
        }
    }

    // ---- calls to the server ----

    private interface Answer {
        /** Runs on an HTTP thread. */
        void ok(JsonObject payload);

        /** Runs on an HTTP thread. */
        void fail(int code, String desc);
    }

    private static JsonObject creds(Room r) {
        JsonObject body = new JsonObject();
        body.addProperty("roomId", r.roomId);
        body.addProperty("userId", r.userId);
        body.addProperty("userSig", r.userSig);
        return body;
    }

    private void sendExit(Room r) {
        call("trtcExit", creds(r), new Answer() {
            @Override
            public void ok(JsonObject payload) {
            }

            @Override
            public void fail(int code, String desc) {
            }
        });
    }

    private void call(String name, JsonObject body, Answer answer) {
        Request request;
        try {
            request = request(name, body);
        } catch (Failure f) {
            answer.fail(f.code, f.getMessage());
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.fail(ERR_NETWORK, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject payload;
                try {
                    payload = payload(response);
                } catch (Failure f) {
                    answer.fail(f.code, f.getMessage());
                    return;
                }
                answer.ok(payload);
            }
        });
    }

    private static Request request(String name, JsonObject body) throws Failure {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) throw new Failure(ERR_NO_SERVER, "no server: system property " + SERVER_PROPERTY + " is not set");
        HttpUrl url = base.newBuilder().addPathSegment("trtc").addPathSegment(name).build();
        return new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
    }

    /** The answer's envelope when its result is "0"; else its result code and note. */
    private static JsonObject payload(Response response) throws Failure {
        try (Response r = response) {
            if (!r.isSuccessful() || r.body() == null) throw new Failure(ERR_NETWORK, "HTTP " + r.code());
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            String result = o.has("result") ? o.get("result").getAsString() : "";
            if (result.equals("0")) return o;
            int code;
            try {
                code = Integer.parseInt(result);
            } catch (NumberFormatException ex) {
                code = ERR_NETWORK;
            }
            throw new Failure(code, o.has("resultNote") ? o.get("resultNote").getAsString() : "");
        } catch (IOException | RuntimeException ex) {
            throw new Failure(ERR_NETWORK, String.valueOf(ex));
        }
    }

    private interface ListenerCall {
        void run(TRTCCloudListener l);
    }

    /** Calls the listener set at that time, on the main thread. */
    private void post(ListenerCall c) {
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) c.run(l);
        });
    }
}
