/*
 * Renders a live-room card for each CommonBean: a rounded cover image, a circular avatar with a
 * white border, a name with level, a viewer count and a tag label. The type given at construction
 * decides whether the rank badge and index show. Together with ishot, it also picks the tag text.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveListAdapter(
    layoutResId: Int,
    val type: String,
    val ishot: String = ""
) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
            context,
            item.img ?: "",
            holder.itemView.findViewById(R.id.ivLiveIcon),
            PixelUtils.dip2px(context, 5f)
        )
        // The rank is the 1-based adapter position, so the row at position 0 shows 1.
        holder.setText(R.id.tvNumIndex, (holder.adapterPosition + 1).toString())
        GlideLoaderHelper.loadCircleWithBorderUrl(
            context,
            item.icon ?: "",
            holder.itemView.findViewById(R.id.ivUserIcon),
            PixelUtils.dip2px(context, 1f),
            Color.parseColor("#ffffff")
        )
        // Badge and index are visible only for type "1". setVisible hides a view without removing
        // it, so its space in the layout stays.
        holder.setVisible(R.id.topHot, type == "1")
        holder.setVisible(R.id.tvNumIndex, type == "1")
        // With type "1" and an empty ishot (the default), the tag shows a fixed label. Any other
        // type, or a non-empty ishot, shows the item's category name, or empty text when that is
        // null.
        holder.setText(
            R.id.tvTuiJian,
            if (type == "1" && ishot.isEmpty()) "推荐" else item.cateName ?: ""
        )
        holder.setText(R.id.tvName, "${item.nickName ?: ""} LV.${item.zbLevel}")
        holder.setText(R.id.tvCount, item.count ?: "")
    }
}
