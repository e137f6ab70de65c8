/*
 * Binds one user row per CommonBean for the invite list. The button text depends on the type
 * passed at construction, and the row shows avatar, name, id and level badge. Each bind resets
 * every field from the item, so recycled rows never keep a previous user's values.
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

/**
 * 邀请PK--用户
 * type "1" pk, otherwise 连线
 */
class PkUserAdapter(layoutResId: Int, val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        // Only a type of exactly "1" gives the PK label; any other value, including an empty
        // string, gets the link label.
        holder.setText(R.id.ivPkOrLink, if (type == "1") "邀请PK" else "邀请连线")
        val icon = item.icon ?: ""
        val ivUserAvatar = holder.itemView.findViewById<ImageView>(R.id.ivUserAvatar)
        GlideLoaderHelper.loadCircleUrl(context, icon, ivUserAvatar)
        holder.setText(R.id.tvName2, item.nickName ?: "")
        holder.setText(R.id.tvUserId, item.idNo ?: "")
        val userLevelLayout = holder.itemView.findViewById<View>(R.id.userLevelLayout)
        val ivUserLevel = userLevelLayout.findViewById<ImageView>(R.id.ivUserLevel)
        val levelIcon = item.levelIcon ?: ""
        GlideLoaderHelper.loadUrl(context, levelIcon, ivUserLevel, R.mipmap.ic_user_level_bg)
        // A null cfLevel falls back to "1" before the badge is drawn.
        UserLevelBgUtils.loadLevel(ivUserLevel, item.cfLevel ?: "1", "1")
    }
}
