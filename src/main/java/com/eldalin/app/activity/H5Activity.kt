/*
 * Opens the page named by the "url" extra in a WebView, titled with the "fromPage" extra.
 * webViewSet makes sure a VasSonic engine exists and tries to create a session for the URL. When a
 * session exists, its client is bound to the WebView and drives the load; otherwise the WebView
 * loads the URL directly. The WebViewClient keeps http(s) links inside the WebView and hands other
 * schemes to outside apps, storing each URL in mloadUrl for onPageFinished. After a "weixin:" page
 * finishes loading, the activity closes, and the session is destroyed in onDestroy.
 */
package com.eldalin.app.activity

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.webview.SonicRuntimeImpl
import com.eldalin.app.webview.SonicSessionClientImpl
import com.tencent.sonic.sdk.SonicConfig
import com.tencent.sonic.sdk.SonicEngine
import com.tencent.sonic.sdk.SonicSession
import com.tencent.sonic.sdk.SonicSessionConfig

class H5Activity : BaseSimpleActivity(){
    private var url = ""
    private var fromPage = ""
    private var  sonicSession:SonicSession? = null


    /**
     * Written by shouldOverrideUrlLoading and read by onPageFinished, so it holds the most recent
     * intercepted URL, not the URL that just finished.
     */
    private var mloadUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_h5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = intent?.getStringExtra("url")?:""
        fromPage = intent?.getStringExtra("fromPage")?:""

        toolbarTitle?.text = fromPage

        webViewSet()
    }

    override fun onDestroy() {
        // The session is released before super.onDestroy, and the field is cleared so it is not
        // used again.
        sonicSession?.destroy()
        sonicSession = null
        super.onDestroy()
    }



    private fun webViewSet(){
        // The loading view stays up until onPageFinished dismisses it.
        showLoading()
        //Sonic 初始化
        if (!SonicEngine.isGetInstanceAllowed()) {
            // The engine is created only once, while getInstance is not yet allowed; later calls
            // reuse it.
            SonicEngine.createInstance(SonicRuntimeImpl(this), SonicConfig.Builder().build())
        }
        val sessionConfigBuilder = SonicSessionConfig.Builder()
        sessionConfigBuilder.setSupportLocalServer(true)
        // The null check below handles the case where no session is returned; the plain loadUrl
        // path is then used.
        sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build())
        var sonicSessionClient:SonicSessionClientImpl? = null
        if (null != sonicSession) {
            sonicSessionClient = SonicSessionClientImpl()
            sonicSession!!.bindClient(sonicSessionClient)
        }


        findViewById<WebView>(R.id.webView)?.webViewClient = object :WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (null != sonicSession) {
                    // Tells the Sonic client the page finished so the session can complete its
                    // work.
                    sonicSession!!.getSessionClient()?.pageFinish(url)
                }
                dismissLoading()
                AppUtil.debug("loadUrl--->", mloadUrl?:"")
                //外部协议页面加载完成后关闭
                if (mloadUrl?.startsWith("weixin:") == true) {
                    AppUtil.debug("webView", "加载特殊url加载完成----->")
                    finish()

                }
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                try {
                    var judgementState = false
                    mloadUrl = request?.url?.toString()
                    if (mloadUrl != null && (mloadUrl!!.startsWith("http") || mloadUrl!!.startsWith("https"))) {
                        view?.loadUrl(mloadUrl)
                        AppUtil.debug("webView", "加载http、https----->")

                    } else {
                        //跳转第三方
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(mloadUrl)
                        startActivity(intent)
                        AppUtil.debug("webView", "加载特殊url----->")

                        judgementState = true
                    }
                    return judgementState
                } catch (e: Exception) {
                    AppUtil.debug("webView Exception", e.toString())

                    // If startActivity throws, for example when no app handles the scheme, false
                    // lets the WebView try the URL itself.
                    return false
                }
            }

        }

        // These settings are applied before either load path below starts.
        val webSettings = findViewById<WebView>(R.id.webView)?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.allowContentAccess = true
        webSettings?.databaseEnabled = true
        webSettings?.domStorageEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        if (sonicSessionClient != null) {
            // bindWebView must come before clientReady, which starts the Sonic load into this
            // WebView.
            sonicSessionClient.bindWebView(findViewById<WebView>(R.id.webView))
            sonicSessionClient.clientReady()
        } else {
            findViewById<WebView>(R.id.webView)?.loadUrl(url)
        }
    }
}
