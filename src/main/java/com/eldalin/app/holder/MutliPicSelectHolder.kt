/*
 * Manages a FlowLayout of picture thumbnails followed by one add button, which is kept as the last
 * child. Construction shows the already-submitted URLs, and each gallery result from
 * ImagePickerHolder goes through addPic, which takes the add button out, adds thumbnails up to
 * maxPic and puts the button back. After every change handlePic rebuilds the URL, file and path
 * lists from the children's string tags and wires the preview and delete clicks, so the child
 * order and these lists must stay in step. SelectPicListener receives the local files, the
 * layout's child count and the remaining submitted URLs.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.widget.FlowLayout
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class MutliPicSelectHolder(private val activity: Activity, private val picOtherLayout: FlowLayout?,private var maxPic:Int=6,private var isLimit:Boolean=true,private var hasSubmitImageList:ArrayList<String> = arrayListOf(),
                           private var minPic:Int=1,private var dp:Float=95f
) {

    private val imagsList = ArrayList<String>()
    /**
     * Local picture files, parallel to filePathList by index.
     */
    private val fileList = ArrayList<File>()
    private var imagePickerHolder: ImagePickerHolder?=null
    private var addPicView :View?=null
    private val filePathList = ArrayList<String>()
    private var listener: SelectPicListener? = null
    fun setListener(listener: SelectPicListener?) { this.listener = listener }
    private fun addPicLayout() {
        addPicView = View.inflate(activity, R.layout.add_fire_pic_layout, null)
        // Each preset URL becomes a thumbnail whose tag is the URL itself, which handlePic later
        // reads.
        hasSubmitImageList.forEach {
            val picView = View.inflate(activity, R.layout.item_add_comment_pic_layout, null)
            val pic = picView.findViewById<ImageView>(R.id.pic)
            GlideLoaderHelper.loadCenterCopRoundedCornersUrl(activity, it, pic, PixelUtils.dip2px(activity, 5f))
            picView.tag = it
            picOtherLayout?.addView(picView)
        }
        val llAddPicLayout = addPicView?.findViewById<View>(R.id.llAddPicLayout)
        picOtherLayout?.addView(addPicView)
        handlePic()

        addPicView?.setOnClickListener {
            if (isLimit){
                // The child count includes the add button, so with maxPic 6 the gallery opens only
                // while fewer than 6 thumbnails are shown.
                if ((picOtherLayout?.childCount?:0)<maxPic+1){
                    openGallery()
                }else{
                    AppUtil.showToast(activity,"最多添加${maxPic}张图片")
                }
            }else{
                openGallery()
            }
        }
    }


    fun addPic(result: ArrayList<LocalMedia>?) {
        result?.let {
            if (it.isNotEmpty()) {
                // Removing the add button first makes childCount equal the thumbnail count.
                // Example: maxPic 6, 4 thumbnails and 3 picked gives room for 2, so only the first
                // 2 are added.
                picOtherLayout?.removeView(addPicView)
                val picCount = picOtherLayout?.childCount?:0
                val allowAddPicCount = maxPic - picCount
                val fileList2 = if (it.size > allowAddPicCount){
                     it.subList(0,allowAddPicCount)
                }else{
                    it
                }
                for (localMedia in fileList2) {
                    val picView = View.inflate(activity, R.layout.item_add_comment_pic_layout, null)
                    val picIv = picView.findViewById<ImageView>(R.id.pic)
                    val filePath = "file://${localMedia.realPath}"
                    GlideLoaderHelper.loadCenterCopRoundedCornersUrl(activity, filePath, picIv, PixelUtils.dip2px(activity, 5f))
                    picView.tag = localMedia.realPath
                    picOtherLayout?.addView(picView)
                }
                val llAddPicLayout = addPicView?.findViewById<View>(R.id.llAddPicLayout)
                picOtherLayout?.addView(addPicView)
                handlePic()
            }
        }
    }

    private fun openGallery() {

            // The picker is created once and reused; its results go through addPic.
            if (imagePickerHolder == null) {
                imagePickerHolder = ImagePickerHolder(activity)
                imagePickerHolder?.setCallBack(object : ImagePickerHolder.OnResultCallback {

                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        addPic(result)
                    }

                    override fun onCancel() {
                    }

                })
            }
            // The requested count subtracts only the preset URLs from maxPic; addPic still cuts
            // the result down to the free slots.
            imagePickerHolder?.show(false,false,maxPic-hasSubmitImageList.size,false)

    }



    private fun handlePic() {

        // The lists are rebuilt from scratch on every call so they match the current children.
        imagsList.clear()
        filePathList.clear()
        fileList.clear()
        // the last child is the add button
        val actualChildCount = (picOtherLayout?.childCount ?: 0)-1
        for (i in 0 until actualChildCount) {
            val childAt = picOtherLayout?.getChildAt(i)
            val picIv = childAt?.findViewById<ImageView>(R.id.pic)
            val deleteIcon = childAt?.findViewById<View>(R.id.deleteIcon1)
            val filePath = childAt?.tag as String
            picIv?.tag = i
            // Anything starting with http, which covers https, is treated as remote; any other tag
            // is a local path.
            if (filePath.startsWith("http")||filePath.startsWith("https")){
                imagsList.add(filePath)
                // The delete icon's tag equals the entry just added to imagsList, so indexOf on it
                // gives this child's position.
                deleteIcon?.tag = filePath
            }else{
                imagsList.add("file://$filePath")
                fileList.add(File(filePath))
                filePathList.add("file://$filePath")
                deleteIcon?.tag = "file://$filePath"

            }

            picIv?.setOnClickListener {
                // Opens the preview on the current list at this child's position, falling back to
                // the index stored when the list was built.
                JumpUtils.startZoomPicActivity(activity, imagsList, true, picOtherLayout?.indexOfChild(childAt) ?: picIv.tag as Int)
            }

            deleteIcon?.setOnClickListener {

                try {
                    val position = deleteIcon.tag as String
                    // The child index is found through imagsList, so its order must match the
                    // children's order.
                    picOtherLayout?.removeViewAt(imagsList.indexOf(position))
                    imagsList.remove(position)
                    if (position.startsWith("http")||position.startsWith("https")){
                        hasSubmitImageList.remove(position)

                    }else{
                        // fileList and filePathList share indices, so the file is removed at its
                        // path's position before the path is dropped.
                        fileList.removeAt(filePathList.indexOf(position))
                        filePathList.remove(position)
                    }
                    listener?.onResult(fileList,picOtherLayout?.childCount?:0,hasSubmitImageList)



                } catch (e: Exception) {
                    // Any failure during delete, such as an entry not found, is only logged.
                    AppUtil.debug("删除异常",e.toString())
                }
            }

        }

        // The count reported is the layout's child count, add button included.
        listener?.onResult(fileList,picOtherLayout?.childCount?:0,hasSubmitImageList)

    }

    init {
        addPicLayout()
    }

    interface SelectPicListener{
        fun onResult(selectFiles:List<File>,count:Int,submitImageList:List<String>)


    }
}
