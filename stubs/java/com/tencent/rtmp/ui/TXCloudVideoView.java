// Stand-in for LiteAV's video view (com.tencent.rtmp.ui.TXCloudVideoView): a plain FrameLayout. Video
// rendering is not rebuilt, so nothing is drawn into it (see com.tencent.trtc.TRTCCloud).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
