/*
 * Shows each found streamer with a circular avatar, nickname, an always-visible invite label and a
 * level badge driven only by cfLevel, with no level icon URL loaded.
 */
package com.eldalin.app.adapter

import android.view.View
import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.UserLevelBgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchAuthorAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        val icon = item.icon ?: ""
        val userBigIcon = holder.itemView.findViewById<ImageView>(R.id.userBigIcon)

        GlideLoaderHelper.loadCircleUrl(context, icon, userBigIcon)
        // setGone with false makes the invite label visible on every bind, undoing any hidden
        // state a recycled holder might carry.
        holder.setGone(R.id.tvInvite, false)
        holder.setText(R.id.tvInvite, "邀请")
        holder.setText(R.id.tvName2, item.nickName ?: "")

        val userLevelLayout = holder.itemView.findViewById<View>(R.id.userLevelLayout) as View
        val tvUserLevel = userLevelLayout.findViewById<ImageView>(R.id.ivUserLevel) as ImageView
        // A null cfLevel falls back to "1" before the badge is drawn.
        UserLevelBgUtils.loadLevel(tvUserLevel, item.cfLevel ?: "1", "1")

    }


}
