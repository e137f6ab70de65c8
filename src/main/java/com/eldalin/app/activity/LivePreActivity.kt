/*
 * Shows a camera preview before a broadcast and collects the cover image, label, share switches
 * and gift list needed to create a room. On create it subscribes to EventBus, observes the view
 * model's error and room-created results, asks for camera permission if needed, and loads img and
 * tag from "/kaiboInfo" to prefill the cover and label. The start button checks that there is a
 * cover and a label, requests camera and microphone, then either submits directly or uploads a
 * newly picked cover first and submits after. A created room opens the live room and finishes this
 * screen, while resume and pause start and stop the preview.
 */
package com.eldalin.app.activity

import android.Manifest
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider

import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.AddRoomBean
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.LiveLableEvent
import com.eldalin.app.bean.LiveXinYuanGiftEvent
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.holder.ImagePickerHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.OKGoHelper
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.viewmodel.UploadFileViewModel
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

import java.io.File

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @Description: 直播间预览界面
 */
class LivePreActivity : BaseSimpleActivity() {
    /**
     * Shared TRTC instance, set only by starPreView, so switching camera, onResume and onPause do
     * nothing until the camera permission has been granted.
     */
    private var mCloud: TRTCCloud? = null
    /**
     * Cover picked from the gallery; when non-null, starting uploads it before submitting. It is
     * first the original file and is replaced by the compressed one if compression finishes in
     * time.
     */
    var card1File: File? = null
    private var viewModel: OtherViewModel? = null
    private val gson = Gson()
    private var imagePickerHolder: ImagePickerHolder? = null
    private var uploadViewModel: UploadFileViewModel? = null
    /**
     * Scope for the upload coroutine; it is cancelled in onDestroy along with any upload still
     * running.
     */
    private val uiScope = MainScope()

    /**
     * All three share switches start enabled; submit turns the enabled ones into the codes 2, 3
     * and 1.
     */
    private var isShareWx = true
    private var isShareH5 = true
    private var isShareQQ = true

    /**
     * Server-side cover URL, filled from "/kaiboInfo" or by a successful upload; an empty value
     * counts as no cover unless a file was picked.
     */
    private var avatarUrl ="" ;
    /**
     * Gifts from the last LiveXinYuanGiftEvent; they are attached to the room only when the list
     * is non-empty.
     */
    private var mGiftArr = ArrayList<CommonDataListBean.CommonBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_live_pre
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)
        // Errors hide the loading dialog so the user can press start again.
        viewModel?.errorLiveData?.observe(
            this
        ) { bean -> dismissLoading();ToastUtils.show(bean.result) }
        viewModel?.addRoomLiveData?.observe(
            this
        ) { bean ->
            dismissLoading()
            // Navigation happens only when a roomId came back; otherwise the loading dialog closes
            // and the user stays here.
            bean.roomId?.let {
                JumpUtils.startLiveRoomActivity(this, it,"openLive")
                finish()
            }

        }
        findViewById<AppCompatImageView>(R.id.closeIcon)?.setOnClickListener { finish() }
        findViewById<LinearLayoutCompat>(R.id.switchLayout)?.setOnClickListener {
            mCloud?.switchCamera()
        }
        // Each share item flips its flag and updates its text and icon to match; submit reads only
        // the flags.
        findViewById<LinearLayoutCompat>(R.id.itemLayout1)?.setOnClickListener {
            isShareQQ = !isShareQQ
            findViewById<TextView>(R.id.tvOpen1)?.text = if(isShareQQ){
               "打开"
            }else{
                "关闭"
            }
            findViewById<AppCompatImageView>(R.id.ivOpen1)?.setImageResource(if(isShareQQ){
                R.mipmap.ic_qq_share_press
            }else{
                R.mipmap.ic_qq_share
            })
        }
        findViewById<LinearLayoutCompat>(R.id.itemLayout2)?.setOnClickListener {
            isShareWx = !isShareWx
            findViewById<TextView>(R.id.tvOpen2)?.text = if(isShareWx){
                "打开"
            }else{
                "关闭"
            }
            findViewById<AppCompatImageView>(R.id.ivOpen2)?.setImageResource(if(isShareWx){
                R.mipmap.ic_wx_share_press
            }else{
                R.mipmap.ic_wx_share
            })
        }
        findViewById<LinearLayoutCompat>(R.id.itemLayout3)?.setOnClickListener {
            isShareH5 = !isShareH5
            findViewById<TextView>(R.id.tvOpen3)?.text = if(isShareH5){
                "打开"
            }else{
                "关闭"
            }
            findViewById<AppCompatImageView>(R.id.ivOpen3)?.setImageResource(if(isShareH5){
                R.mipmap.ic_h5_share_press
            }else{
                R.mipmap.ic_h5_share
            })
        }
        findViewById<ShapeConstraintLayout>(R.id.addBg)?.setOnClickListener {
            openGallery()
        }
        findViewById<ShapeConstraintLayout>(R.id.hearLayout)?.setOnClickListener {
            JumpUtils.startHeartGiftActivity(this)
        }
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            // A cover is satisfied either by a URL from the server or by a picked file.
            if (avatarUrl.isEmpty() && card1File==null) {
                ToastUtils.show("请选择直播封面")
                return@setOnClickListener
            }
            // The label text view is the only store of the chosen tag; submit reads the tag back
            // from it.
            if(findViewById<TextView>(R.id.tvUserName)?.text?.toString()?.trim().isNullOrEmpty()){
                ToastUtils.show("请添加一个标签")
                return@setOnClickListener
            }

            XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // Nothing happens unless both permissions are granted.
                        if (all) {
                            // With no picked file the existing avatarUrl is sent as is; with one,
                            // upload replaces avatarUrl before it calls submit.
                            if (card1File == null) {
                                submit()
                            } else {
                                showLoading()
                                upload()
                            }
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        super.onDenied(permissions, never)
                        ToastUtils.show("请打开权限")
                    }
                })
        }
        findViewById<LinearLayoutCompat>(R.id.meiYanLayout)?.setOnClickListener {
        }
        findViewById<ShapeConstraintLayout>(R.id.roomUserInfoLayout)?.setOnClickListener {
            JumpUtils.startLiveLableActivity(this)
        }
        // If the camera is already allowed the preview starts at once; otherwise a dialog asks
        // first, and declining leaves the preview off.
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            starPreView()
        } else {
            var confimHoidler = CommanConfimHolder(
                this,
                "温馨提示",
                AppUtil.getAppName(this) + "需要相机权限,是否请求权限?",
                "同意",
                "拒绝"
            )
            confimHoidler.setCallBack(object : CommanConfimHolder.OnConfimCallBack {
                override fun onClickConfim(istrue: Boolean) {
                    if (istrue) {
                        XXPermissions.with(this@LivePreActivity)
                            .permission(Manifest.permission.CAMERA)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(
                                    permissions: MutableList<String>,
                                    all: Boolean
                                ) {
                                    starPreView()
                                }

                                override fun onDenied(
                                    permissions: MutableList<String>,
                                    never: Boolean
                                ) {
                                    super.onDenied(permissions, never)
                                }
                            })
                    }
                }
            })
            confimHoidler.show()
        }
        var params = HashMap<String, String>()
        params.put("houseId", "")
        OKGoHelper().post( this,"/kaiboInfo",
            JSONObject(params as Map<String, String>?).toString(), CommonResultBean(),
            callBack = object : OKGoHelper.RequestCallBack {
                // The returned img is shown in ivIcon and stored as avatarUrl, so a cover from the
                // server lets the user start without picking a new one. On failure nothing is
                // filled and the start checks ask for a cover and label.
                override fun onSuccess(postObj: BaseResponse?) {
                    if(postObj is CommonResultBean) {
                        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
                            this@LivePreActivity,postObj.data?.img?:"",findViewById(R.id.ivIcon),
                            PixelUtils.dip2px(this@LivePreActivity,5f))
                        findViewById<TextView>(R.id.tvUserName)?.text = postObj.data?.tag?:""
                        avatarUrl = postObj.data?.img?: ""
                    }
                }

                override fun onFail(errorCode: BaseResponse?) {
                }
            }
        )
    }

    /**
     * Creates the upload view model on first use and uploads card1File on the main scope. The
     * non-null assertion relies on callers only invoking it when card1File is set, as the start
     * button does. A null result or empty URL counts as failure and ends without submitting.
     */
    fun upload() {
        if (uploadViewModel == null) {
            uploadViewModel = ViewModelProvider(this).get(UploadFileViewModel::class.java)
        }
        uiScope.launch {
            val file = uploadViewModel?.uploadSyn(
                card1File!!
            )
            if(file?.url.isNullOrEmpty()){
                dismissLoading()
                AppUtil.showToast(
                    this@LivePreActivity,
                    "直播封面上传失败,请重试"
                )
                return@launch
            }
            AppUtil.debug("长传结果", file?.url.toString())
            avatarUrl =file?.url ?: ""
            submit()
        }

    }
    /**
     * Builds the share codes in the order WeChat, H5, QQ, each followed by "|", then drops the
     * trailing separator. For example, all three on gives "2|3|1", only QQ gives "1", and none
     * gives an empty string. The bean is posted as JSON and the addRoom observers handle the
     * outcome.
     */
    fun submit(){
        val idStr = StringBuilder();
        if(isShareWx){
            idStr.append("2").append("|")
        }
        if(isShareH5){
            idStr.append("3").append("|")
        }
        if(isShareQQ){
            idStr.append("1").append("|")
        }
        val addRoomBean = AddRoomBean()
        addRoomBean.image = avatarUrl
        addRoomBean.tag = findViewById<TextView>(R.id.tvUserName)?.text?.toString()?.trim()?:""
        addRoomBean.shareType = if(idStr.isEmpty())"" else idStr.substring(0, idStr.length - 1)
        // With no gifts the bean keeps its default giftArr.
        if(mGiftArr.isNotEmpty()){
            addRoomBean.giftArr = mGiftArr
        }
        viewModel?.addRoom(gson.toJson(addRoomBean))
    }
    /**
     * Takes the shared instance through the application context and starts the front camera
     * preview in authorVideoView.
     */
    fun starPreView() {
        mCloud = TRTCCloud.sharedInstance(LiXinApp.mContext)
        mCloud?.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.authorVideoView))
    }

    /**
     * The picker is built once and its callback set only then; later calls reuse the same holder.
     */
    private fun openGallery() {
        if(imagePickerHolder == null) {
            imagePickerHolder = ImagePickerHolder(this)
            imagePickerHolder!!.setCallBack(object : ImagePickerHolder.OnResultCallback {
                override fun onCancel() {

                }

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result != null && result.isNotEmpty()) {
                        // The original file is kept at once, so start works even before
                        // compression ends; the preview loads it through a file URL.
                        card1File = File(result[0].realPath)
                        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
                            this@LivePreActivity,
                            "file://"+result[0].realPath,findViewById(R.id.ivIcon),PixelUtils.dip2px(this@LivePreActivity,5f))
                        Luban.with(this@LivePreActivity)
                            .load(File(result[0].realPath))
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                // A compressed file replaces the original, and on error the
                                // original stays in card1File.
                                override fun onSuccess(i: Int, file: File?) {
                                    if (file!=null){
                                        card1File = file
                                    }
                                }

                                override fun onError(i: Int, throwable: Throwable) {
                                }
                            }).launch()
                    }
                }
            })
        }
        imagePickerHolder?.show(false, true, 1, true)
    }

    /**
     * Restarts the preview on return, for example from the label or gift screens; this does
     * nothing until mCloud exists.
     */
    override fun onResume() {
        super.onResume()
        mCloud?.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.authorVideoView))
    }

    override fun onPause() {
        super.onPause()
        mCloud?.stopLocalPreview()
    }


    /**
     * Writes the chosen label into tvUserName, where the start check and submit look for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveLableEvent) {
        findViewById<TextView>(R.id.tvUserName)?.text = event.lableName
    }

    /**
     * Replaces the gift list and shows the titles joined by "|". For example, titles A, B and C
     * show as "A|B|C", and a null title becomes an empty segment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveXinYuanGiftEvent) {
        mGiftArr.clear()
        mGiftArr.addAll(event.xinYuanList)
        val idStr = StringBuilder();
        for(i in 0 until mGiftArr.size){
            val title = mGiftArr[i].title?:""
            idStr.append(title)
            if(i!=mGiftArr.size-1){
                idStr.append("|")
            }
        }
        findViewById<TextView>(R.id.tvAddress)?.text = idStr.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        uiScope.cancel()
        // Stops the preview unless the last activity in AppUtil.activityList is LiveRoomActivity,
        // which is the case when this screen finished after opening the live room.
        if(AppUtil.activityList[AppUtil.activityList.size-1] !is LiveRoomActivity){
            mCloud?.stopLocalPreview()
        }
        EventBus.getDefault().unregister(this)
    }
}
