/*
 * Binds each CommonBean to a list row, showing its title as the name and its info as the
 * description, with empty text when either is null.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveLableAdapter(layoutResId: Int) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        holder.setText(R.id.tvName, item.title ?: "")
        holder.setText(R.id.tvDesc, item.info ?: "")
    }

}
