// Stand-in for TIMCommon's Emoji (com.tencent.qcloud.tuikit.timcommon.component.face): one emoji of FaceManager's table.
package com.tencent.qcloud.tuikit.timcommon.component.face;

import android.graphics.Bitmap;

public class Emoji {
    private final String faceKey;
    private final Bitmap icon;

    Emoji(String faceKey, Bitmap icon) {
        this.faceKey = faceKey;
        this.icon = icon;
    }

    /** The text that stands for it in a message, e.g. "[微笑]". */
    public String getFaceKey() {
        return faceKey;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
