/*
 * Fills a row with an uncropped icon, the name with a day count in parentheses, and the raw
 * zuanshi text.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter5(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.ivIcon)
        GlideLoaderHelper.loadUrl(context, item.icon ?: "",imgIcon, isCenterCrop = false)
        // For example, name "A" with days "7" gives "A(7" plus the fixed suffix and ")". A null
        // days leaves only the suffix inside the parentheses.
        holder.setText(R.id.tvGiftName, (item.name ?: "") + "(${item.days ?: ""}天)")
        // Unlike the ranking adapters, this value is not passed through LiveHotUtils, and it is
        // empty when null.
        holder.setText(R.id.tvGiftCoins, item.zuanshi ?: "")
    }

}
