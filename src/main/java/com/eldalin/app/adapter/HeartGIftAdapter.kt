/*
 * Binds one row of a gift list: the image through GlideLoaderHelper, the title, the num value in
 * the tvTime view and the diamond amount. Null values become empty strings, except num, which
 * falls back to 0.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HeartGIftAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadUrl(context, item.img ?: "", helper.itemView.findViewById(R.id.ivIcon), 0, false)
        helper.setText(R.id.tvName,item.title ?:"")
        helper.setText(R.id.tvTime,item.num ?:"0")
        helper.setText(R.id.tvDiamond,item.zuanshi ?:"")
    }
}
