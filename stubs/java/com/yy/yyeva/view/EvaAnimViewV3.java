// Stand-in for YYEVA's EvaAnimViewV3 (com.yy.yyeva.view): a view that renders no animation (the EVA renderer is not
// rebuilt here). startPlay(file), from any thread, reports on the main thread onVideoStart then onVideoComplete to
// its listener, or onFailed when the file does not exist.
package com.yy.yyeva.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.yy.yyeva.inter.IEvaAnimListener;
import com.yy.yyeva.util.ScaleType;

import java.io.File;

public class EvaAnimViewV3 extends View {
    private static final int ERROR_FILE_NOT_FOUND = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IEvaAnimListener animListener;

    public EvaAnimViewV3(Context context) {
        super(context);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is drawn, so the scale type has no effect. */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setAnimListener(IEvaAnimListener listener) {
        animListener = listener;
    }

    public void startPlay(final File file) {
        mainHandler.post(() -> {
            IEvaAnimListener listener = animListener;
            if (listener == null) return;
            if (file == null || !file.exists()) {
                listener.onFailed(ERROR_FILE_NOT_FOUND, "file not found: " + file);
                return;
            }
            listener.onVideoStart();
            listener.onVideoComplete(true);
        });
    }
}
