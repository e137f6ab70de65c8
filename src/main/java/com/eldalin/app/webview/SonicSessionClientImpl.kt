package com.eldalin.app.webview

import android.webkit.WebView
import com.tencent.sonic.sdk.SonicSessionClient

/**
 * Loads the session's pages into the WebView given to [bindWebView].
 */
class SonicSessionClientImpl : SonicSessionClient() {
    private var webView: WebView? = null

    fun bindWebView(webView: WebView?) {
        this.webView = webView
    }

    override fun loadUrl(url: String?) {
        if (url != null) {
            webView?.loadUrl(url)
        }
    }
}
