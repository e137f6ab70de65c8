// Stand-in for VasSonic's SonicRuntime (com.tencent.sonic.sdk): what the host app tells the engine.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context.getApplicationContext();
    }

    // Whether a page at this URL may be opened through a session.
    public abstract boolean isSonicUrl(String url);
}
