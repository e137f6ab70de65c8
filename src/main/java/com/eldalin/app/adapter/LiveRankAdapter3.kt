/*
 * Fills ranking rows with a circular avatar, a rank number, a formatted count, the nickname and
 * level badges. The constructor's type picks the variant. With "1", the row shows meili and one
 * badge from zbLevel, and the second badge layout is hidden. With any other value, it shows
 * zuanshi and two badges from cfLevel and gzLevel.
 */
package com.eldalin.app.adapter

import android.view.View
import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.eldalin.app.utils.UserLevelBgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter3(layoutResId: Int, private val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context, item.icon ?: "", holder.itemView.findViewById(R.id.ivUserAvatar))
        // The rank is offset by 4, so position 0 shows "4" and position 5 shows "9".
        holder.setText(R.id.tvRank, (holder.adapterPosition + 4).toString())
        // A null count falls back to "0" before it is formatted.
        val value = if (type == "1") item.meili ?: "0" else item.zuanshi ?: "0"
        holder.setText(R.id.tvHotCount, LiveHotUtils.formatLiveHot(value))
        holder.setText(R.id.tvName, item.nickName ?: "")
        // Visibility is set on every bind, so a recycled row never keeps the other variant's
        // second badge.
        holder.itemView.findViewById<View>(R.id.userLevelLayout2)?.visibility = if (type == "1") View.GONE else View.VISIBLE
        val ivLevel1 = holder.itemView.findViewById<View>(R.id.userLevelLayout)?.findViewById<ImageView>(R.id.ivUserLevel)
        val ivLevel2 = holder.itemView.findViewById<View>(R.id.userLevelLayout2)?.findViewById<ImageView>(R.id.ivUserLevel)
        if (type == "1") {
            // A missing level defaults to "1" here and in the two calls below.
            UserLevelBgUtils.loadLevel(ivLevel1, item.zbLevel ?: "1","4")
        } else {
            UserLevelBgUtils.loadLevel(ivLevel1, item.cfLevel ?: "1","1")
            UserLevelBgUtils.loadLevel(ivLevel2, item.gzLevel ?: "1","2")
        }
    }

}
