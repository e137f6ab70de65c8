/*
 * Renders a ranking row with a 1-based rank, a circular avatar, a tier icon and tier text, a name
 * and a star bar. The star setup is posted to the star view's message queue, so it runs after this
 * bind returns rather than during it. Live indicators show only when isLive is "1".
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.widget.LiXinStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter2(layoutResId: Int) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        holder.setText(R.id.tvNumIndex, (holder.adapterPosition + 1).toString())
        GlideLoaderHelper.loadCircleUrl(
            context,
            item.icon ?: "",
            holder.itemView.findViewById(R.id.ivUserAvatar)
        )
        // A null levelIcon is passed to the loader as an empty string.
        GlideLoaderHelper.loadUrl(
            context,
            item.levelIcon ?: "",
            holder.itemView.findViewById(R.id.ivDuanWei), 0, false
        )
        holder.setText(R.id.tvDuanWei, item.level ?: "")
        holder.setText(R.id.tvName, item.name ?: "")
        holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.apply {
            // Inside the posted block, the star view is set to five stars, then addStar runs, then
            // updateStar with the item's star count, in that order.
            post {
                holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.setStarCount(5)
                holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.addStar()
                // levelStar defaults to "0" when null. It is parsed with toInt, so a non-numeric
                // value throws NumberFormatException when the posted block runs.
                holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.updateStar(
                    (item.levelStar
                        ?: "0").toInt()
                )
            }
        }
        holder.setGone(R.id.tvConcern,item.isLive!="1")
        holder.setGone(R.id.ivCheckLiving,item.isLive!="1")

    }
}
