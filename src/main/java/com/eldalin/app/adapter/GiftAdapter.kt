/*
 * Binds one cell of a gift panel whose tab is given by type. Each cell shows the gift image, its
 * title and its diamond price. Its background is redrawn through the shape builder, so the
 * selected gift gets a stroke, rounded corners and a solid fill while the others stay transparent.
 */
package com.eldalin.app.adapter

import android.graphics.Color

import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GiftAdapter(layoutResId: Int, private val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadUrl(
            context,
            item.img ?: "",
            helper.itemView.findViewById(R.id.giftIcon),
            0,
            false
        )
        // The shape is rebuilt on every bind, not only for the selected item, so a recycled cell
        // loses its highlight: with isSelect false the stroke and radius are 0 and the fill is
        // fully transparent.
        helper.itemView.findViewById<ShapeConstraintLayout>(R.id.itemLayout)?.shapeBuilder
            ?.setShapeStrokeWidth(PixelUtils.dip2px(context, if (item.isSelect) 0.5f else 0.0f))
            ?.setShapeStrokeColor(Color.parseColor("#475C72"))
            ?.setShapeCornersRadius(PixelUtils.dip2px(context, if (item.isSelect) 10.0f else 0.0f))
            ?.setShapeSolidColor(Color.parseColor(if (item.isSelect) "#083F76" else "#00000000"))
            ?.into(helper.itemView.findViewById(R.id.itemLayout))

        helper.setText(
            R.id.tvName,
            item.title ?: ""
        )
        helper.setText(
            R.id.tvGiftCoins, "${item.zuanshi ?: ""}钻石"
        )
        // The count is visible only on the backpack tab, type "6".
        helper.setGone(R.id.tvNum, type != "6")
        // The text is set even when the view is hidden; a null count shows as 1.
        helper.setText(R.id.tvNum, item.count ?: "1")
    }
}
