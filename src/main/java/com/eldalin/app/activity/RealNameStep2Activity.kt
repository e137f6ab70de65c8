/*
 * Runs the second step of real-name verification. Each of three picture areas records which slot
 * it is in `type` and opens a shared image picker. The picker callback stores the picked file for
 * that slot, shows a rounded preview, and swaps in a Luban-compressed copy; for slot 1 it then
 * uploads the copy and posts its URL to a scan endpoint that fills the name and ID-number fields.
 * The submit button checks every input, shows loading, uploads the three files one after another
 * inside `uploadScope`, and sends the returned URLs with both text fields through `renZheng`.
 * `uploadScope` is cancelled in `onDestroy`, which stops any coroutine still pending.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.holder.ImagePickerHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.viewmodel.UploadFileViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class RealNameStep2Activity : BaseSimpleActivity() {

    /**
     * Created on the first `openGallery` call and reused afterwards, so its result callback is
     * registered only once and serves all three slots.
     */
    private var imagePickerHolder: ImagePickerHolder? = null
    /**
     * Picker slot the next result fills (1, 2 or 3). The click listeners set it before opening the
     * picker. At its initial 0 no branch of the callback matches and the result is dropped.
     */
    private var type = 0
    /**
     * Each slot's file holds the picked original first and is then replaced by the compressed
     * copy. Any upload reads whichever file is current when it runs.
     */
    var card1File: File? = null
    var card1File2: File? = null
    var card1File3: File? = null

    private var uploadViewModel: UploadFileViewModel? = null
    private var avatarUrl = ""
    private var avatarUrl2 = ""
    private var avatarUrl3 = ""
    /**
     * A `MainScope` runs its coroutines on the main dispatcher, so the loading and toast calls
     * inside `launch` run on the UI thread.
     */
    private val uploadScope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_step2
    }

    override fun onDestroy() {
        uploadScope.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle?.text = "实名认证"

        // The checks run in a fixed order: front photo, back photo, handheld photo, name, ID
        // number. The first missing item shows its message and stops the handler, so only an
        // all-valid form reaches `showLoading` and `upload`.
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {

            // A slot passes if either its URL string is non-empty or a file has been picked for
            // it.
            if (avatarUrl.isEmpty() && card1File == null) {
                ToastUtils.show("请上传身份证人像面")
                return@setOnClickListener
            }
            if (avatarUrl2.isEmpty() && card1File2 == null) {
                ToastUtils.show("请上传身份证国徽面")
                return@setOnClickListener
            }
            if (avatarUrl3.isEmpty() && card1File3 == null) {
                ToastUtils.show("请上传手持身份证照片")
                return@setOnClickListener
            }
            // The text is trimmed before the check, so a field holding only spaces counts as
            // empty.
            val name = findViewById<EditText>(R.id.edtName)?.text?.toString()?.trim()
            if (name.isNullOrEmpty()) {
                ToastUtils.show("请输入姓名")
                return@setOnClickListener
            }
            val idNum = findViewById<EditText>(R.id.edtIdNum)?.text?.toString()?.trim()
            if (idNum.isNullOrEmpty()) {
                ToastUtils.show("请输入身份证号")
                return@setOnClickListener
            }
            showLoading()
            upload()
        }
        findViewById<ShapeConstraintLayout>(R.id.picLayout1)?.setOnClickListener {
            type = 1
            openGallery()
        }
        findViewById<ShapeConstraintLayout>(R.id.picLayout2)?.setOnClickListener {
            type = 2
            openGallery()
        }
        findViewById<ShapeConstraintLayout>(R.id.picLayout3)?.setOnClickListener {
            type = 3
            openGallery()
        }
    }

    /**
     * The view model is fetched lazily and kept for later calls, which `getIdNu` shares.
     */
    private fun upload() {
        if (uploadViewModel == null) {
            uploadViewModel =
                ViewModelProvider(this).get(UploadFileViewModel::class.java)
        }
        // The three uploads are called one after another in a single coroutine, so the third
        // starts only after the first two have returned.
        uploadScope.launch {
            val imageResult = uploadViewModel?.uploadSyn(card1File!!)
            val imageResult2 = uploadViewModel?.uploadSyn(card1File2!!)
            val imageResult3 = uploadViewModel?.uploadSyn(card1File3!!)
            // All three URLs must be non-null and non-empty. One failed upload out of three sends
            // the flow to the else branch, and nothing is submitted.
            if (!imageResult?.url.isNullOrEmpty() && !imageResult2?.url.isNullOrEmpty() && !imageResult3?.url.isNullOrEmpty()) {
                // Loading stays shown until the submit request finishes; the else branch hides it here.
                AppUtil.debug("长传结果","${imageResult?.url} ${imageResult2?.url} ${imageResult3?.url}")
                // URLs are passed in slot order (1, 2, 3) and become `idImgZ`, `idImgF` and
                // `idImgSc`. The `?: ""` fallbacks are never reached after the check above.
                renZheng(
                    imageResult?.url ?: "",
                    imageResult2?.url ?: "",
                    imageResult3?.url ?: ""
                )
            } else {
                dismissLoading()
                AppUtil.showToast(
                    this@RealNameStep2Activity,
                    "图片传失败,请重试"
                )
            }
        }
    }

    /**
     * Called only after slot 1's compression succeeds. It uploads that one file without showing
     * loading. If the returned URL is empty, the coroutine ends silently and the fields stay as
     * they are.
     */
    fun getIdNu() {
        if (uploadViewModel == null) {
            uploadViewModel =
                ViewModelProvider(this).get(UploadFileViewModel::class.java)
        }
        uploadScope.launch {
            val imageResult = uploadViewModel?.uploadSyn(card1File!!)
            if (imageResult?.url.isNullOrEmpty()) return@launch
            AppUtil.debug("认证长传结果", imageResult?.url.toString())
            getName(imageResult?.url ?: "")
        }
    }

    /**
     * Posts JSON of the form `{"path": <url>}`. Only result "0" is acted on. The body is parsed
     * again with `getNoResultBean`, and its `name` and `idno` overwrite whatever the user has
     * typed; null values become empty text. Other results are ignored, and no `onError` is
     * overridden here.
     */
    private fun getName(path:String) {
        val map = mapOf("path" to path)
        OkGo.post<String>("https://www.app-host.example/lixin/api/idcardScan")
            .tag(this)
            .upJson(JSONObject(map).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val jsonBean = JsonUtils.getSuccessJsonBean(response?.body())
                    when (jsonBean?.result) {
                        "0" -> {
                            //成功
                            val jsonBean2 = JsonUtils.getNoResultBean(response?.body())
                            if (jsonBean2 != null) {
                                findViewById<EditText>(R.id.edtName)?.setText(jsonBean2.name ?: "")
                                findViewById<EditText>(R.id.edtIdNum)?.setText(jsonBean2.idno ?: "")
                            }
                        }

                        else -> {

                        }
                    }
                }
            })
    }

    /**
     * The name and ID number are read again at send time, so edits made while the uploads ran are
     * what gets sent, not the values checked on click.
     */
    private fun renZheng(idImgZ: String, idImgF: String, idImgSc: String) {
        val name = findViewById<EditText>(R.id.edtName)?.text?.toString()?.trim() ?: ""
        val idNum = findViewById<EditText>(R.id.edtIdNum)?.text?.toString()?.trim() ?: ""
        val map = mapOf(
            "idImgZ" to idImgZ,
            "idImgF" to idImgF,
            "idImgSc" to idImgSc,
            "name" to name,
            "idNo" to idNum
        )
        OkGo.post<String>("https://www.app-host.example/lixin/api/smApply")
            .tag(this)
            .upJson(JSONObject(map).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Loading is hidden before the result is examined, so every response that
                    // reaches `onSuccess` clears it, whatever the result is.
                    dismissLoading()
                    val jsonBean = JsonUtils.getSuccessJsonBean(response?.body())
                    when (jsonBean?.result) {
                        "0" -> {
                            // Result "0" opens step 3 with the argument "1"; this activity is not
                            // finished here.
                            JumpUtils.startRealNameStep3Activity(this@RealNameStep2Activity,"1")
                        }

                        // A null result, for example from a body that `getSuccessJsonBean` could
                        // not parse, only hides the loading and shows no message.
                        null -> {
                        }

                        else -> {
                            // Any other result shows the server's `resultNote` to the user.
                            ToastUtils.show(jsonBean.resultNote)
                        }
                    }
                }

                // On a failed request the user sees a network-error toast, and the loading is
                // hidden here because `onSuccess` is not called.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    private fun openGallery() {
        if (imagePickerHolder == null) {
            imagePickerHolder = ImagePickerHolder(this)
            imagePickerHolder?.setCallBack(object : ImagePickerHolder.OnResultCallback {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // Only `result[0]` is used, so extra picked items are ignored. An empty or
                    // null result leaves the slot unchanged.
                    if (!result.isNullOrEmpty()) {
                        when (type) {
                            1 -> {
                                // The raw file is stored at once, so a submit made before
                                // compression finishes still has a file for this slot to upload.
                                card1File = File(result[0].realPath)
                                val mediaPath = "file://${result[0].realPath}"
                                GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
                                    this@RealNameStep2Activity,
                                    mediaPath,
                                    findViewById(R.id.ivPic1),
                                    PixelUtils.dip2px(this@RealNameStep2Activity, 8f)
                                )
                                // Compression runs asynchronously. On success the compressed file
                                // replaces the slot's file; on error the original stays in place.
                                Luban.with(this@RealNameStep2Activity)
                                    .load(File(result[0].realPath))
                                    .setCompressListener(object : OnCompressListener {
                                        override fun onStart() {}
                                        override fun onSuccess(index: Int, compressFile: File?) {
                                            if (compressFile != null) {
                                                card1File = compressFile
                                                // Only slot 1 starts recognition, and only once
                                                // compression succeeds, so the scan receives the
                                                // compressed upload.
                                                getIdNu()
                                            }
                                        }

                                        override fun onError(index: Int, e: Throwable?) {}
                                    }).launch()
                            }

                            2 -> {
                                // Same sequence as slot 1 (store, preview, compress), but no
                                // recognition is started.
                                card1File2 = File(result[0].realPath)
                                val mediaPath = "file://${result[0].realPath}"
                                GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
                                    this@RealNameStep2Activity,
                                    mediaPath,
                                    findViewById(R.id.ivPic2),
                                    PixelUtils.dip2px(this@RealNameStep2Activity, 8f)
                                )
                                Luban.with(this@RealNameStep2Activity)
                                    .load(File(result[0].realPath))
                                    .setCompressListener(object : OnCompressListener {
                                        override fun onStart() {}
                                        override fun onSuccess(index: Int, compressFile: File?) {
                                            if (compressFile != null) {
                                                card1File2 = compressFile
                                            }
                                        }

                                        override fun onError(index: Int, e: Throwable?) {}
                                    }).launch()
                            }

                            3 -> {
                                // Same sequence for the third slot; a compressed copy replaces the
                                // original, and no scan follows.
                                card1File3 = File(result[0].realPath)
                                val mediaPath = "file://${result[0].realPath}"
                                GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
                                    this@RealNameStep2Activity,
                                    mediaPath,
                                    findViewById(R.id.ivPic3),
                                    PixelUtils.dip2px(this@RealNameStep2Activity, 8f)
                                )
                                Luban.with(this@RealNameStep2Activity)
                                    .load(File(result[0].realPath))
                                    .setCompressListener(object : OnCompressListener {
                                        override fun onStart() {}
                                        override fun onSuccess(index: Int, compressFile: File?) {
                                            if (compressFile != null) {
                                                card1File3 = compressFile
                                            }
                                        }

                                        override fun onError(index: Int, e: Throwable?) {}
                                    }).launch()

                            }
                        }
                    }
                }

                override fun onCancel() {
                }

            })
        }
        // The picker is shown on every call, including the first one right after the holder is
        // created.
        imagePickerHolder?.show(false, true, 1, true)
    }
}
