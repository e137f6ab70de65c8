/*
 * Sets up process-wide services at app start: MMKV storage, toasts, SVGA parsing and an HTTP
 * response cache always. It sets up the verification SDK and the OkGo client only when
 * MMKVUtils.isPrivacyready() returns true. initOkGo reads the static mContext set in onCreate, so
 * it can only run after onCreate. The companion registers default refresh header and footer
 * creators when the class loads. The app is also the owner of one ViewModelStore.
 */
package com.eldalin.app.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.net.http.HttpResponseCache
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.base.commonlibrary.toast.ToastUtils
import com.dorrivik.baselibrary.http.ServerInterceptor
import com.eldalin.app.net.LiXinMyHttpLoggingInterceptor
import com.eldalin.app.utils.Constant
import com.eldalin.app.utils.DeviceUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.utils.PixelUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.opensource.svgaplayer.SVGAParser
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class LiXinApp : Application(), ViewModelStoreOwner {
    override fun onCreate() {
        super.onCreate()
        // Set first because initOkGo dereferences mContext with !!.
        mContext = this
        MMKV.initialize(this)
        ToastUtils.init(this)
        //设置缓存
        SVGAParser.shareParser().init(this)
        // Caps the cache under cacheDir/http at 128 * 1024 * 1024 = 134,217,728 bytes.
        HttpResponseCache.install(
            File((applicationContext).cacheDir, "http"),
            (128 * 1024 * 1024).toLong()
        )
        // When this returns false, neither the verification SDK nor OkGo is initialized here;
        // initOkGo stays callable through the companion.
        if (MMKVUtils.isPrivacyready()) {
            lateInitSdk()
        }
    }

    private fun lateInitSdk() {
        JVerificationInterface.setDebugMode(false)
        initOkGo()
        JCollectionAuth.setAuth(this, true)
        JVerificationInterface.init(this)
    }

    /**
     * Not cleared anywhere in this class, so ViewModels kept here stay until the process ends.
     */
    private val appViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore {
        return appViewModelStore
    }

    companion object {
        /**
         * Null until onCreate runs; holds the Application, not an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        var mContext: Application? = null

        /**
         * Runs once when LiXinApp is loaded, before onCreate, so every SmartRefreshLayout without
         * its own header or footer uses these creators.
         */
        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->
                MaterialHeader(
                    context
                )
            }
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
                val ballPulseFooter = BallPulseFooter(context)
                ballPulseFooter.setAnimatingColor(Color.parseColor("#9B4EDC"))
                // The 50 is in dp and goes through PixelUtils.dip2px before use as the minimum
                // height.
                ballPulseFooter.setMinimumHeight(
                    PixelUtils.dip2px(
                        context,
                        50f
                    )
                )
                ballPulseFooter
            }
        }

        fun initOkGo() {
            val builder = OkHttpClient.Builder()
            //超时时间设置
            builder.connectTimeout(50000L, TimeUnit.MILLISECONDS)
            builder.readTimeout(50000L, TimeUnit.MILLISECONDS)
            val headers = HttpHeaders()
            // Both header values are read once here; a later uid change is not sent unless
            // initOkGo runs again.
            headers.put("apptoken", Constant.getUid() ?: "")
            headers.put("sensorNo", DeviceUtils.getDeviceId(mContext!!))
            //添加拦截器
            val loggingInterceptor = LiXinMyHttpLoggingInterceptor("OKGO")
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
            loggingInterceptor.setColorLevel(Level.INFO)
            // Added before ServerInterceptor, so it runs first on each outgoing request.
            builder.addInterceptor(loggingInterceptor)
            builder.addInterceptor(ServerInterceptor())
            //建议设置OkHttpClient的初始化工作,这样就不用每次请求都要传递参数了
            OkGo.getInstance().init(mContext)
                .setOkHttpClient(builder.build())
                .addCommonHeaders(headers)
        }
    }
}
