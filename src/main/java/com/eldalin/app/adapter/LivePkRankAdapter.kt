/*
 * Renders a contribution ranking row: a circular avatar, a 1-based rank number, a name, a
 * contribution value and a user level badge. The level text and the level background come from two
 * separate fields. The rank number's colour is chosen by position, and the first three rows each
 * get their own colour.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import android.view.View
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.UserLevelBgUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LivePkRankAdapter(layoutResId: Int) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        GlideLoaderHelper.loadCircleUrl(
            context,
            item.icon ?: "", holder.itemView.findViewById(R.id.ivUserIcon)
        )
        holder.setText(R.id.tvNumIndex, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tvName, item.nickName ?: "")
        holder.setText(R.id.tvName1, item.gongxian ?: "")
        // Both level views sit inside userLevelLayout, so they are found through it. A null level
        // shows "1".
        holder.itemView.findViewById<View>(R.id.userLevelLayout).findViewById<ShapeTextView>(R.id.tvUserLevel)?.text = item.level?:"1"
        // A null cfLevel falls back to "1" before it is handed to UserLevelBgUtils.loadLevel for
        // the level background.
        UserLevelBgUtils.loadLevel(holder.itemView.findViewById<View>(R.id.userLevelLayout).findViewById(R.id.ivUserLevel), item.cfLevel?:"1","1")


        // Every branch sets a colour, so a recycled holder never keeps a top-three colour on a
        // later row.
        when (holder.adapterPosition) {
            0 -> {
                holder.setTextColor(R.id.tvNumIndex, Color.parseColor("#FFC70B"))
            }
            1 -> {
                holder.setTextColor(R.id.tvNumIndex, Color.parseColor("#6D9DC5"))
            }
            2 -> {
                holder.setTextColor(R.id.tvNumIndex, Color.parseColor("#FB811B"))
            }
            else -> {
                // Rows past the third use a dark neutral colour.
                holder.setTextColor(R.id.tvNumIndex, Color.parseColor("#333333"))


            }
        }
    }
}
