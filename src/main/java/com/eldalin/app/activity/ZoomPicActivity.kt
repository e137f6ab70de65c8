package com.eldalin.app.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CustomViewsInfo
import com.eldalin.app.utils.AppUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableImage
import com.luck.picture.lib.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_pic_zoom.*

class ZoomPicActivity : BaseSimpleActivity() {
    private var imgUrl: ArrayList<String>? = null
    private var position = 0
    private var isLoca: Boolean = false
    private var imageUrls: ArrayList<CustomViewsInfo> = ArrayList()

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pic_zoom
    }

    override fun useStatusBarDarkFont(): Boolean {
        return false
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        position = intent?.getIntExtra("position", 0) ?: 0
        imgUrl = intent?.getStringArrayListExtra("imgUrl")
        isLoca = intent?.getBooleanExtra("isLoca", false) ?: false
        // Cleared before refilling, so the banner holds exactly one entry per intent string; if
        // the extra is missing, the banner gets no pages.
        imageUrls.clear()
        imgUrl?.forEachIndexed { index, s ->
            imageUrls.add(CustomViewsInfo(s))
        }


        xBanner?.setBannerData(R.layout.image_photo_view, imageUrls)
        xBanner?.loadImage { _, model, view, _ ->
            try {
                val uri = Uri.parse((model as CustomViewsInfo).xBannerUrl)
                if ((model as CustomViewsInfo).xBannerUrl.startsWith("file://")) {
                    (view as PhotoView).setImageURI(uri)
                } else {
                    loadNet((model as CustomViewsInfo).xBannerUrl, view)
                }
            } catch (e: Exception) {
                // A failing cast or parse only logs the error, so one bad page leaves that page
                // blank instead of crashing the gallery.
                AppUtil.debug("加载大图异常",e.toString())
            }
        }
        xBanner?.setOnItemClickListener { _, _, _, _ ->
            onBackPressed()
        }
        // Set after the banner has its data, so the requested page already exists; position
        // defaults to 0 when the extra is absent.
        xBanner?.viewPager?.currentItem = position
    }

    private var dataSouce: DataSource<CloseableReference<CloseableImage>>? = null
    private fun loadNet(uri: String, view: View) {
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    //显示出来
                    try {
                        // A recycled bitmap cannot be drawn, so it is skipped and the page stays
                        // empty.
                        if (!resource.isRecycled) {
                            (view as PhotoView).setImageBitmap(resource)
                        }
                    } catch (e: Exception) {
                        AppUtil.debug("看大图异常", e.toString())
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        dataSouce?.close()
    }

}
