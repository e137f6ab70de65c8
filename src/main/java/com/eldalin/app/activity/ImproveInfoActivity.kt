/*
 * Collects a new account's avatar, nickname and sex, then submits them through OtherViewModel.
 * onCreate reads uid, appToken and rytoken from the intent, wires the click handlers and fetches a
 * random nickname once. The avatar is held either as a local file in card1File or as an uploaded
 * URL in avatarUrl, and picking an image clears the URL so the next submit uploads again. A
 * successful submit stores the intent tokens and starts IM login, while uploads run in
 * uploadScope, which onDestroy cancels.
 */
package com.eldalin.app.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.MainActivity
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.holder.ImagePickerHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.Constant
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.viewmodel.UploadFileViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ImproveInfoActivity : BaseSimpleActivity() {

    private var viewModel: OtherViewModel? = null
    /**
     * Sent to improve unchanged; the man icon sets "1" and the woman icon sets "2", starting at
     * "1".
     */
    private var mSex: String = "1"
    /**
     * Empty until an upload returns a URL; once set, upload() skips uploading, so a retry after a
     * failed improve call only resubmits.
     */
    private var avatarUrl: String = "" //头像
    /**
     * Runs on the main thread; cancelling it in onDestroy stops a pending upload from calling
     * submit after the activity is gone.
     */
    private val uploadScope = MainScope()
    private var uploadViewModel: UploadFileViewModel? = null
    private var appToken : String = ""
    private var uid : String = ""
    private var rytoken: String = ""
    /**
     * The picked image, later swapped for Luban's compressed copy if compression finishes first.
     */
    var card1File: File? = null
    private var imagePickerHolder: ImagePickerHolder? = null

    override fun onDestroy() {
        uploadScope.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_improveinfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle?.text = "编辑资料"

        rytoken = intent?.getStringExtra("rytoken")?:""
        uid = intent?.getStringExtra("uid")?:""
        appToken = intent?.getStringExtra("appToken")?:""

        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        // Errors only dismiss loading and show the message; avatarUrl is kept, so pressing the
        // button again goes straight to submit.
        viewModel?.errorLiveData?.observe(this) {
            dismissLoading()
            ToastUtils.show(it.result)
        }

        // MainActivity instances in AppUtil.activityList are finished after clearing the stored id
        // and phone, and the clearing only runs when such an instance exists. appToken is then
        // saved as the user id, and rytoken and uid are saved only when non-empty.
        viewModel?.improUserLiveData?.observe(this) {
            dismissLoading()
            for (activity in AppUtil.activityList) {
                if (activity is MainActivity) {
                    Constant.userId = null
                    Constant.userPhone = null
                    MMKVUtils.clearUserId()
                    MMKVUtils.clearRealUserId()
                    MMKVUtils.clearUserPhone()
                    activity.finish()
                }
            }
            MMKVUtils.saveUserId(appToken)
            SharePrefUtil.saveString(this, "apptoken", appToken)
            if (rytoken.isNotEmpty()) {
                MMKVUtils.saveTxUserSign(rytoken)
            }
            if (uid.isNotEmpty()) {
                MMKVUtils.saveRealUserId(uid)
            }
            AppUtil.imLogin(this)
        }
        findViewById<ImageView?>(R.id.ivLogo)?.setOnClickListener {
            openGallery()
        }

        findViewById<LinearLayoutCompat>(R.id.randomNameLayout)?.setOnClickListener {
            random()
        }


        // Each sex icon recolours both labels and swaps both icons, so exactly one looks selected.
        findViewById<AppCompatImageView>(R.id.ivMan)?.setOnClickListener {
            mSex = "1"
            findViewById<TextView>(R.id.tvWoman)?.setTextColor(Color.parseColor("#C4C4C4"))
            findViewById<TextView>(R.id.tvMan)?.setTextColor(Color.parseColor("#333333"))
            findViewById<AppCompatImageView>(R.id.ivMan)?.setImageResource(R.mipmap.ic_man)
            findViewById<AppCompatImageView>(R.id.ivWoman)?.setImageResource(R.mipmap.ic_woman)

        }
        findViewById<AppCompatImageView>(R.id.ivWoman)?.setOnClickListener {
            mSex = "2"
            findViewById<TextView>(R.id.tvMan)?.setTextColor(Color.parseColor("#C4C4C4"))
            findViewById<TextView>(R.id.tvWoman)?.setTextColor(Color.parseColor("#333333"))
            findViewById<AppCompatImageView>(R.id.ivMan)?.setImageResource(R.mipmap.ic_man2)
            findViewById<AppCompatImageView>(R.id.ivWoman)?.setImageResource(R.mipmap.ic_woman2)
        }

        findViewById<ShapeTextView?>(R.id.loginBtn)?.setOnClickListener {
            // A picked file is enough when no URL exists yet; whitespace-only nicknames fail the
            // trimmed check.
            if(avatarUrl.isEmpty() && card1File == null) {
                ToastUtils.show("请上传头像")
                return@setOnClickListener
            }
            val nick = findViewById<EditText>(R.id.edtName)?.text?.trim()
            if(nick.isNullOrEmpty()) {
                ToastUtils.show("请输入昵称")
                return@setOnClickListener
            }
            showLoading()
            // Loading stays visible until an upload failure or one of the LiveData observers
            // dismisses it.
            upload()
        }


        // Fills the nickname field at startup; the user may overwrite it or tap again for another
        // name.
        random()
    }

    private fun random() {
        showLoading()
        // Posts an empty JSON body; the tag ties the request to this activity.
        OkGo.post<String>("https://app.example/api/rodName")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val body = response?.body()
                    val rndNameBean = JsonUtils.getNoResultBean(body)
                    // A result of "0" fills the nickname, any other result shows resultNote, and a
                    // null result or bean changes nothing and shows no message.
                    if (rndNameBean?.result != null) {
                        if (rndNameBean.result == "0") {
                            findViewById<EditText?>(R.id.edtName)?.setText(rndNameBean.name?:"")
                        } else {
                            ToastUtils.show(rndNameBean.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    /**
     * With no avatarUrl, card1File is non-null here because the button check requires one of the
     * two.
     */
    private fun upload() {
        if (avatarUrl.isNotEmpty()) {
            submit()
        } else {
            if (uploadViewModel == null) {
                uploadViewModel = ViewModelProvider(this)[UploadFileViewModel::class.java]
            }
            uploadScope.launch {
                val uploadImgBean = uploadViewModel?.uploadSyn(card1File!!)
                // A null bean or empty URL ends the attempt with a toast; avatarUrl stays empty,
                // so the next press uploads again.
                if (uploadImgBean?.url.isNullOrEmpty()) {
                    dismissLoading()
                    AppUtil.showToast(this@ImproveInfoActivity, "头像上传失败,请重试")
                    return@launch
                }
                AppUtil.debug("长传结果", uploadImgBean?.url.toString())
                if (uploadImgBean?.url?.isNotEmpty() == true) {
                    avatarUrl = uploadImgBean?.url ?: ""
                    submit()
                }

            }

        }

    }

    private fun submit() {
        // The nickname is read again here and trimmed, so edits made during the upload are
        // included; uid may be empty if the intent lacked it.
        viewModel?.improve(
            avatarUrl,
            mSex,
            findViewById<EditText>(R.id.edtName)?.text?.trim()?.toString() ?: "",
            uid
        )
    }

    private fun openGallery() {
        // The holder and its callback are created once and reused on later taps.
        if (imagePickerHolder == null) {
            imagePickerHolder = ImagePickerHolder(this)
            imagePickerHolder?.setCallBack(object : ImagePickerHolder.OnResultCallback {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        // Only the first selection is used, and clearing avatarUrl forces the new
                        // picture to be uploaded.
                        card1File = File(result[0].realPath)
                        avatarUrl = ""
                        GlideLoaderHelper.loadCircleUrl(
                            this@ImproveInfoActivity,
                            "file://${result[0].realPath}",
                            findViewById(R.id.ivLogo))

                        // Compression runs asynchronously; if it ends before upload reads
                        // card1File, the smaller file is sent, and on error the original stays.
                        Luban.with(this@ImproveInfoActivity)
                            .load(File(result[0].realPath))
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(index: Int, compressFile: File?) {
                                    if (compressFile != null) {
                                        card1File = compressFile
                                    }
                                }

                                override fun onError(index: Int, e: Throwable?) {
                                }
                            })
                            .launch()
                    }
                }

                override fun onCancel() {
                }
            })
        }
        imagePickerHolder?.show(false, true, 1, true)
    }
}
