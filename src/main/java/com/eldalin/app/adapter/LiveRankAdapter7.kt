/*
 * Fills text-only record rows with the gift name, the date, a day count and a gift amount.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter7(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        holder.setText(R.id.tvName1, item.giftName ?: "")
        holder.setText(R.id.tvName2, item.createDate ?: "")
        // A null days or giftZuanshi leaves only the fixed text around it.
        holder.setText(R.id.tvName3, "${item.days ?: ""}天")
        holder.setText(R.id.tvName4, "赠送${item.giftZuanshi ?: ""}")
    }

}
