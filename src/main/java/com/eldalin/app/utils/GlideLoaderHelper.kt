/*
 * Static wrappers that start Glide loads of a URL into an ImageView, each with a different crop or
 * corner treatment. Every method first checks the context and skips the load without any error
 * when it is null. Otherwise Glide.with(context) ties the request to that context's lifecycle.
 */
package com.eldalin.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GlideLoaderHelper {

    companion object{
        //==============================加载普通图片URL======================================
        fun loadUrl(context: Context?, url:String, imageView: ImageView, placeId:Int = 0, isCenterCrop:Boolean = true){
            if (null != context){
                if (isCenterCrop){
                    //占位图,显示的缩放模式,显示效果
                    Glide.with(context).load(url).placeholder(placeId).centerCrop().into(imageView)
                }else{
                    //占位图,显示效果
                    Glide.with(context).load(url).placeholder(placeId).into(imageView)
                }
            }
        }

        //=============================加载圆形头像URL=======================================
        fun loadCircleUrl(context: Context?, url:String, imageView: ImageView, placeId:Int = 0){
            if (null != context) {
                // circleCropTransform returns options holding a circle crop that shapes the loaded
                // bitmap; the placeholder is set separately afterwards.
                val options = RequestOptions.circleCropTransform()//圆形裁剪
                Glide.with(context)
                    .load(url)
                    .apply(options)
                    .placeholder(placeId)
                    .into(imageView)
            }
        }
        //================================加载圆形带边框的头像URL==============================
        fun loadCircleWithBorderUrl(context: Context?, url:String, imageView: ImageView, borderSize:Int,borderColor:Int){
            if(null != context ){
                val transformation = CropCircleWithBorderTransformation(
                    borderSize,
                    borderColor
                )
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
            }
        }
        //===============================加载圆角矩形(中心剪切)================================
        fun loadCenterCopRoundedCornersUrl(context: Context?, url:String, imageView: ImageView, radius:Int){
            if (null != context) {
                //radius 圆角半径，四个角都为圆角
                val transformation = MultiTransformation(CenterCrop(), RoundedCorners(radius))
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
            }
        }

        //================================加载圆角URL========================================
        fun loadRoundedCornersUrl(context: Context?, url:String, imageView: ImageView, radius:Int,margin:Int,cornerType:RoundedCornersTransformation.CornerType){
            if (null != context) {
                //radius  margin  cornerType=RoundedCornersTransformation.CornerType.ALL
                val transformation = MultiTransformation(CenterCrop(), RoundedCornersTransformation(radius,margin,cornerType))
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(imageView)
            }
        }
    }

}
