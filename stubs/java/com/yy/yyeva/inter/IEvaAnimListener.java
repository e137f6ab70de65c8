// Stand-in for YYEVA's IEvaAnimListener (com.yy.yyeva.inter): playback events of an EvaAnimViewV3.
package com.yy.yyeva.inter;

import com.yy.yyeva.EvaAnimConfig;

public interface IEvaAnimListener {
    void onFailed(int errorType, String errorMsg);

    void onVideoComplete(boolean lastFrame);

    void onVideoDestroy();

    void onVideoRender(int frameIndex, EvaAnimConfig config);

    void onVideoStart();

    void onVideoRestart();
}
