// Stand-in for Tencent TRTC (com.tencent.trtc): TRTCCloudDef, the room parameters and constants the app uses.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;

    /** What enterRoom needs: the app's SDKAppID (not 0), the user, the signature the server issued, the room and the role. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    /** A network quality report; a lower quality is a better network. */
    public static class TRTCQuality {
        public int quality;
    }
}
