/*
 * Binds one selectable price option: title, price and yPrice, the last one prefixed with a yuan
 * sign.
 */
package com.eldalin.app.adapter

import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class JieMiAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        // Only the stroke width depends on selection, 1 dp when selected and 0 otherwise; it is
        // applied on every bind so a recycled cell loses its outline.
        helper.itemView.findViewById<ShapeConstraintLayout>(R.id.itemLayout)?.shapeBuilder
            ?.setShapeStrokeWidth(PixelUtils.dip2px(context, if (item.isSelect) 1.0f else 0.0f))
            ?.into(helper.itemView.findViewById(R.id.itemLayout))
        helper.setText(R.id.tvName1,item.title ?:"")
        helper.setText(R.id.tvName2,item.price ?:"")
        // A null yPrice still shows the bare ￥ sign.
        helper.setText(R.id.tvName3,"￥${item.yPrice ?:""}")
    }
}
