/*
 * Sends share requests through ShareSDK to WeChat chat or Moments, QQ and QZone from static
 * companion methods. Each method looks up its platform by NAME, fills a new Platform.ShareParams,
 * calls share and then sets a PlatformActionListener whose callbacks only log through debug. An
 * empty text or title falls back to a fixed default string. An empty image falls back to the app's
 * ic_logo mipmap decoded as a bitmap; otherwise the image argument is sent as a URL. No state is
 * kept between calls, because each call builds its own params and listener.
 */
package com.eldalin.app.utils

import android.content.Context
import android.graphics.BitmapFactory
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.eldalin.app.R
import com.eldalin.app.utils.AppUtil.Companion.debug
import java.util.HashMap

class ShareUtils {
    companion object {
        /**
         * 分享微信好友/朋友圈
         * isFriend true微信朋友圈 false 微信好友
         * */
        fun shareWX(
            context: Context, text: String = "", title: String = "",
            image: String = "", shareUrl: String = "", isFriend: Boolean = false
        ) {
            // isFriend = true picks WechatMoments and false, the default, picks Wechat; both
            // targets get the same params below.
            val wxPlatform = if (isFriend) ShareSDK.getPlatform(WechatMoments.NAME)
            else ShareSDK.getPlatform(Wechat.NAME)
            val shareParams = Platform.ShareParams()
            // Only the WeChat method sets shareType; the QQ and QZone methods leave it unset.
            shareParams.shareType = Platform.SHARE_WEBPAGE
            // The isEmpty check lets a blank but non-empty string such as " " through unchanged;
            // only "" gets the default.
            shareParams.text = if (text.isEmpty()) "分享的文本" else text
            shareParams.title = if (title.isEmpty()) "分享的标题" else title
            // Exactly one image source is set: with image == "" the bundled ic_logo bitmap goes in
            // as image data, otherwise the string goes in as imageUrl with no check that it is a
            // URL.
            if (image.isEmpty()) {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_logo
                )
                shareParams.setImageData(bitmap)
            } else {
                shareParams.imageUrl = image
            }
            // shareUrl has no default, so an empty string is passed through as is.
            shareParams.url = shareUrl
            wxPlatform.share(shareParams)

            //回调信息，可以在这里获取详细的分享结果；
            wxPlatform.platformActionListener = object : PlatformActionListener {
                // The three callbacks only write to the debug log, res is ignored, and nothing
                // reaches the caller of shareWX.
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    res: HashMap<String, Any>?
                ) {
                    debug("分享微信好友", "onComplete---> $action")
                }

                override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                    debug("分享微信好友", "onError---> $action ${t?.message}")
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    debug("分享微信好友", "onCancel---> ")
                }
            }
        }

        /**
         * 分享QQ
         * */
        fun shareQQ(
            context: Context, text: String = "", title: String = "",
            image: String = "", shareUrl: String = ""
        ) {
            // The text, title and image defaults work as in shareWX, but the link goes into
            // titleUrl instead of url.
            val qqPlatform = ShareSDK.getPlatform(QQ.NAME)
            val shareParams = Platform.ShareParams()
            shareParams.text = if (text.isEmpty()) "分享的文本" else text
            shareParams.title = if (title.isEmpty()) "分享的标题" else title
            if (image.isEmpty()) {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_logo
                )
                shareParams.setImageData(bitmap)
            } else {
                shareParams.imageUrl = image
            }
            shareParams.titleUrl = shareUrl //分享QQ点击的链接
            qqPlatform.share(shareParams)

            //回调信息，可以在这里获取详细的分享结果；
            qqPlatform.platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    res: HashMap<String, Any>?
                ) {
                    debug("分享QQ", "onComplete---> $action")
                }

                override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                    debug("分享QQ", "onError---> $action ${t?.message}")
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    debug("分享QQ", "onCancel---> ")
                }
            }
        }

        /**
         * 分享QQ空间
         * */
        fun shareQZone(
            context: Context, text: String = "", title: String = "",
            image: String = "", shareUrl: String = ""
        ) {
            // QZone places the title argument in site and the link in siteUrl; title and titleUrl
            // are left unset.
            val qZonePlatform = ShareSDK.getPlatform(QZone.NAME)
            val shareParams = Platform.ShareParams()
            shareParams.text = if (text.isEmpty()) "分享的文本" else text
            shareParams.site = if (title.isEmpty()) "分享的标题" else title
            if (image.isEmpty()) {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_logo
                )
                shareParams.setImageData(bitmap)
            } else {
                shareParams.imageUrl = image
            }
            shareParams.siteUrl = shareUrl
            qZonePlatform.share(shareParams)

            //回调信息，可以在这里获取详细的分享结果；
            qZonePlatform.platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    res: HashMap<String, Any>?
                ) {
                    debug("分享QQ空间", "onComplete---> $action")
                }

                // The template prints the text null when t or its message is null.
                override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                    debug("分享QQ空间", "onError---> $action ${t?.message}")
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    debug("分享QQ空间", "onCancel---> ")
                }
            }
        }
    }
}
