/*
 * Renders each reward entry as an uncropped icon, a quantity label and a title, with null fields
 * shown as empty text.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RechargeGiftAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        val icon = item.icon ?: ""
        val ivLiveIcon = holder.itemView.findViewById<ImageView>(R.id.ivLiveIcon)
        GlideLoaderHelper.loadUrl(context, icon, ivLiveIcon, isCenterCrop = false)
        // The count is prefixed with x: count "3" shows "x3", while a null count leaves just "x".
        holder.setText(R.id.tvGift, 'x'.toString() + (item.count ?: ""))
        holder.setText(R.id.tvGiftName, item.title ?: "")
    }
}
