// Stand-in for Tencent TRTC (com.tencent.trtc): TRTCCloudListener, the room's callbacks (all no-ops here).
package com.tencent.trtc;

import android.os.Bundle;
import java.util.ArrayList;

/**
 * Set with {@link TRTCCloud#setListener}; called on the main thread. The stand-in calls onEnterRoom,
 * onExitRoom, onError, onRemoteUserEnterRoom, onRemoteUserLeaveRoom, onConnectOtherRoom and
 * onDisConnectOtherRoom; the others report on media, which is not rebuilt.
 */
public abstract class TRTCCloudListener {
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** result: ms the entry took (> 0). */
    public void onEnterRoom(long result) {
    }

    /** reason: 0 exitRoom was called. */
    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    /** An anchor of this room (or of a room connected by ConnectOtherRoom) is in. */
    public void onRemoteUserEnterRoom(String userId) {
    }

    /** reason: 0 the user left. */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onRemoteAudioStatusUpdated(String userId, int status, int reason, Bundle extraInfo) {
    }

    public void onStartPublishing(int err, String errMsg) {
    }

    public void onStopPublishing(int err, String errMsg) {
    }

    public void onStartPublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
    }

    public void onStopPublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
    }

    public void onUpdatePublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
    }
}
