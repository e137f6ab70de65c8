/*
 * Shows guard options as a title plus a price chip whose border marks the selected option; the
 * price text itself is not set here.
 */
package com.eldalin.app.adapter

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShouHuAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        holder.setText(R.id.tvGift, item.title ?: "")
        // Safe calls skip the styling if the view or its builder is null; selected gets a 1dp
        // stroke, unselected zero.
        holder.itemView.findViewById<ShapeTextView>(R.id.tvPrice)
            ?.shapeBuilder?.setShapeStrokeWidth(PixelUtils.dip2px(context, if (item.isSelect) 1f else 0f)) ?.into(holder.itemView.findViewById<ShapeTextView>(R.id.tvPrice))

    }


}
