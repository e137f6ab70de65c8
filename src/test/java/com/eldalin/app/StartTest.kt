package com.eldalin.app

import com.dorrivik.baselibrary.http.BaseCallback
import com.dorrivik.baselibrary.http.OkHttpHelper
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.bean.UrlBean
import com.eldalin.app.viewmodel.UploadFileViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

class StartTest : AppTest() {

    @Test
    fun uploadThroughTheAppsClientIsServedBack() {
        LiXinApp.initOkGo()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        file.writeBytes(byteArrayOf(1, 2, 3, 4))
        val model = UploadFileViewModel()
        var bean: UrlBean? = null
        model.getLiveData().observeForever { bean = it }
        model.upload(file)
        waitFor("the upload") { bean != null }
        val served = OkHttpClient().newCall(Request.Builder().url(bean!!.url).build()).execute()
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), served.body()!!.bytes())
    }

    @Test
    fun failedCallToastsItsNoteAndReportsAnError() {
        var errors = 0
        OkHttpHelper.getInstance().post_json(RuntimeEnvironment.getApplication(),
            "https://www.app-backend.example/lixin/api/noSuchCall", HashMap(),
            object : BaseCallback<String>() {
                override fun onBeforeRequest(request: Request?) {}
                override fun onFailure(request: Request?, e: Exception?) {}
                override fun onResponse(response: Response?) {}
                override fun onSuccess(response: Response?, t: String?) {}
                override fun onError(response: Response?, code: Int, e: Exception?) {
                    errors++
                }
            })
        waitFor("the error") { errors > 0 }
        assertEquals(1, errors)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unknown call noSuchCall"))
    }
}
