/*
 * Lets the user take a photo or video, or pick media from the gallery, and hands the
 * PictureSelector result to the registered OnResultCallback. show() opens a bottom sheet with two
 * entries. If the needed permission is missing, it first shows a confirmation dialog and, on
 * agreement, requests the permission through XXPermissions before opening the camera or the
 * gallery. Results reach only the callback that is set when they arrive, so setCallBack should be
 * called before show.
 */
package com.eldalin.app.holder

import android.app.Activity
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.widget.GlideEngine
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class ImagePickerHolder(internal val activity: Activity?) {

    /**
     * The bottom sheet is created once and reused. Its click callback is replaced on every show,
     * so the latest isVideo, isNumber and isGif values are captured.
     */
    private var bottomHoder: BottomDialogHolder? = null

    private var callBack: OnResultCallback? = null

    fun setCallBack(callBack: OnResultCallback?) { this.callBack = callBack }

    fun show(isVideo: Boolean = false, isSingle: Boolean = true,isNumber:Int? = 1, isGif: Boolean? = false) {
        if (bottomHoder == null) {
            bottomHoder = BottomDialogHolder(activity, arrayListOf("拍摄", "从相册中选取"))
        }
        bottomHoder?.setCallBack(object : BottomDialogHolder.BottomDialogClickCallBack{
            override fun clickItem(position: Int) {
                // Position 0 is the camera and position 1 is the gallery, matching the order of
                // the entries passed to BottomDialogHolder.
                when (position){
                    0 ->{
                        if (XXPermissions.isGranted(activity!!, Permission.CAMERA)){
                            camera(isVideo)
                        }else{
                            val holder = CommanConfimHolder(activity, "温馨提示", "${AppUtil.getAppName(activity)}需要相机权限,是否请求权限?", "同意", "拒绝")
                            holder.setCallBack(object : CommanConfimHolder.OnConfimCallBack{
                                override fun onClickConfim(isConfim: Boolean) {
                                    // If the user declines, nothing further happens and the result
                                    // callback is not invoked.
                                    if (isConfim){
                                        XXPermissions.with(activity!!)
                                            .permission(Permission.CAMERA)
                                            .request { permissions, allGranted ->
                                                camera(isVideo)
                                            }
                                    }
                                }
                            })
                            holder.show()
                        }
                    }
                    1 ->{
                        // The gallery branch checks MANAGE_EXTERNAL_STORAGE rather than CAMERA,
                        // and asks for that permission in the dialog below.
                        if (XXPermissions.isGranted(activity!!, Permission.MANAGE_EXTERNAL_STORAGE)){
                            openGallery(isVideo, isNumber, isGif)
                        }else{
                            val holder = CommanConfimHolder(activity, "温馨提示", "${AppUtil.getAppName(activity)}需要存储权限,是否请求权限?", "同意", "拒绝")
                            holder.setCallBack(object : CommanConfimHolder.OnConfimCallBack{
                                override fun onClickConfim(isConfim: Boolean) {
                                    if (isConfim){

                                        XXPermissions.with(activity!!)
                                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                            .request { permissions, allGranted ->
                                                openGallery(isVideo, isNumber, isGif)
                                            }
                                    }
                                }
                            })
                            holder.show()
                        }


                    }

                }
            }
        })
        bottomHoder?.show()
    }

     /**
      * Opens capture for either video or image and forwards both outcomes unchanged, including a
      * null result list.
      */
     fun camera(isVideo: Boolean){
        PictureSelector.create(activity)?.openCamera(if (isVideo) SelectMimeType.ofVideo() else SelectMimeType.ofImage())
            ?.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    callBack?.onResult(result)
                }

                override fun onCancel() {
                    callBack?.onCancel()
                }
            })
    }

     /**
      * A null isNumber falls back to 1, so a call with 9 allows up to nine images. At most one
      * video can be picked, videos shorter than 2 seconds are filtered out, items are masked once
      * the maximum is reached, the grid has three columns and no camera tile.
      */
     fun openGallery(isVideo: Boolean,isNumber:Int?=1,isGif: Boolean? = false){
        val engine = GlideEngine().createGlideEngine()
        PictureSelector.create(activity)?.openGallery(if (isVideo) SelectMimeType.ofVideo() else SelectMimeType.ofImage())
            ?.setImageEngine(engine) //设置图片加载引擎
            ?.setMaxVideoSelectNum(1)//设置可选中视频的最大数量
            ?.setMaxSelectNum(isNumber ?: 1)//设置可选中图片的最大数量
            ?.setMinSelectNum(1) //设置最小可选
            ?.setMinVideoSelectNum(1) //设置可选中视频的最小数量
            ?.isPreviewVideo(true) //是否可预览视频
            ?.isGif(isGif?:false) //是否显示gif
            ?.setFilterVideoMinSecond(2)
            ?.isMaxSelectEnabledMask(true)
           ?.setImageSpanCount(3)//设置列数
            ?.isDisplayCamera(false) //关闭显示相机按钮
            ?.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty selection is dropped silently, so onResult from this path
                    // only ever receives a non-empty list.
                    if (result==null || result.isEmpty()){
                        return
                    }
                    callBack?.onResult(result)
                }

                override fun onCancel() {
                    callBack?.onCancel()
                }
            })
    }

    /**
     * Callers implement this to receive picked or captured media, or to be told the picker was
     * cancelled.
     */
    interface OnResultCallback{

        fun onResult(result: ArrayList<LocalMedia>?)
        fun onCancel()

    }

}
