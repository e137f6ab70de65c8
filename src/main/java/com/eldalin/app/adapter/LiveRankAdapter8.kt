/*
 * Fills ranking rows with a circular avatar, a 1-based rank, a name, an uncropped level icon, a
 * level title, a star count and a star widget. The rank text is then coloured by position. Every
 * value is set on each bind, so recycled holders never show stale data.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.widget.LiXinStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter8(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context, item.icon ?: "", holder.itemView.findViewById(R.id.ivUserIcon))
        holder.setText(R.id.tvRank, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tvName, item.name ?: "")
        GlideLoaderHelper.loadUrl(context, item.levelIcon ?: "", holder.itemView.findViewById(R.id.ivDuanWei), isCenterCrop = false)
        holder.setText(R.id.tvLevelTitle, item.level ?: "")
        // A null levelStar shows just "x".
        holder.setText(R.id.tvStarCount, "x${item.levelStar ?: ""}")
        // The star setup is posted to run after the current bind, and the view is looked up again
        // inside the runnable. It uses fixed values that do not depend on the item, so a holder
        // rebound before the runnable runs still ends up the same.
        holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.post {
            holder.itemView.findViewById<LiXinStarView>(R.id.startView)?.apply {
                setStarCount(1)
                addStar()
                updateStar(1)
            }
        }
        // Positions 0 to 2 each get their own colour. The else branch resets every later position
        // to the shared grey, so a reused view never keeps a top-three colour.
        when (holder.adapterPosition) {
            0 -> {
                holder.setTextColor(R.id.tvRank, Color.parseColor("#FF3248"))
            }

            1 -> {
                holder.setTextColor(R.id.tvRank, Color.parseColor("#FF755C"))
            }

            2 -> {
                holder.setTextColor(R.id.tvRank, Color.parseColor("#FFC017"))
            }

            else -> {
                holder.setTextColor(R.id.tvRank, Color.parseColor("#969DAF"))
            }
        }
    }
}
