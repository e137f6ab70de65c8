package com.eldalin.app.webview

import android.content.Context
import com.tencent.sonic.sdk.SonicRuntime

/**
 * The app's Sonic runtime: only http(s) pages go through a session; anything else is loaded
 * by H5Activity directly.
 */
class SonicRuntimeImpl(context: Context) : SonicRuntime(context) {
    override fun isSonicUrl(url: String?): Boolean {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"))
    }
}
