/*
 * Renders a live-room card with a rounded cover, a bordered circular avatar and a name with level,
 * then picks a rank badge from the row's adapter position. Positions 0, 1 and 2 show the first,
 * second and third badge images in the same view. Every later row hides that view.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveListAdapter2(layoutResId: Int) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
            context,
            item.img ?: "",
            holder.itemView.findViewById(R.id.ivLiveIcon),
            PixelUtils.dip2px(context, 5f)
        )
        GlideLoaderHelper.loadCircleWithBorderUrl(
            context,
            item.icon ?: "",
            holder.itemView.findViewById(R.id.ivUserIcon),
            PixelUtils.dip2px(context, 1f),
            Color.parseColor("#ffffff")
        )
        holder.setText(R.id.tvName, "${item.nickName ?: ""} LV.${item.zbLevel}")

        // Top three positions get a rank badge
        when (holder.adapterPosition) {
            // setGone(false) makes the badge visible again, because a recycled holder may have
            // been hidden by the else branch.
            0 -> {
                holder.setGone(R.id.ivTuiJian, false)
                holder.setImageResource(R.id.ivTuiJian, R.mipmap.ic_top1)
            }
            1 -> {
                holder.setGone(R.id.ivTuiJian, false)
                holder.setImageResource(R.id.ivTuiJian, R.mipmap.ic_top2)
            }
            2 -> {
                holder.setGone(R.id.ivTuiJian, false)
                holder.setImageResource(R.id.ivTuiJian, R.mipmap.ic_top3)
            }
            else -> {
                // Holders reused from the top three rows still carry a visible badge. Without this
                // hide, that badge would reappear on later rows.
                holder.setGone(R.id.ivTuiJian, true)
            }
        }
    }

}
