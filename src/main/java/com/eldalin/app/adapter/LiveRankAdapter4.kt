/*
 * Fills a row with a circular icon, a name, a formatted meili count after a fixed prefix, and a
 * follow label chosen from isGz.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter4(layoutResId: Int, private val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        val icIcon = holder.itemView.findViewById<ImageView>(R.id.giftIcon)
        GlideLoaderHelper.loadCircleUrl(context, item.icon ?: "",icIcon)
        holder.setText(R.id.tvGiftName, item.name ?: "")
        // A null meili is formatted as "0".
        holder.setText(R.id.tvGiftCoins, "星光度:${LiveHotUtils.formatLiveHot(item.meili ?: "0")}")
        // Only the exact string "1" selects the first label; null or any other value shows the
        // second.
        holder.setText(R.id.tvGz, if (item.isGz == "1") "已关注" else "关注")
    }

}
