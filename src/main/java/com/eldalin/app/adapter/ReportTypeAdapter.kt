/*
 * Draws each report category as a chip styled by the item's isSelect flag. Both branches set every
 * style value, so a recycled row never keeps the previous state.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ReportTypeAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        // Solid color and stroke width are set on the shape builder and applied with into;
        // selected gives a 0.5dp stroke converted to pixels, unselected gives zero.
        holder.itemView.findViewById<ShapeTextView>(R.id.itemLayout).shapeBuilder ?.let {
            it.setShapeSolidColor(Color.parseColor(if (item.isSelect) "#FEF2F4" else "#F3F3F5")) ?.let {
                it.setShapeStrokeWidth(PixelUtils.dip2px(context, if (item.isSelect) 0.5f else 0f)) ?.into(holder.itemView.findViewById<ShapeTextView>(R.id.itemLayout))
            }
        }
        holder.itemView.findViewById<ShapeTextView>(R.id.itemLayout) ?. let {
            it.setTextColor(Color.parseColor(if (item.isSelect) "#FF446B" else "#333333"))
        }

        holder.setText(R.id.tvType, item.type ?: "")
    }


}
