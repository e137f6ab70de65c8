package com.eldalin.app.bean

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One banner image, by its URL.
 */
class CustomViewsInfo(private val url: String) : SimpleBannerInfo() {
    override fun getXBannerUrl(): String = url
}
