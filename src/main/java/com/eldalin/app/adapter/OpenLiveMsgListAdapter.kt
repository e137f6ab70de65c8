/*
 * Fills rows with a circular avatar, a name, a sex icon, and the title and creation date as two
 * text lines.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OpenLiveMsgListAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context, item.icon ?: "",holder.itemView.findViewById(R.id.ivUserIcon))
        holder.setText(R.id.tvName, item.name ?: "")
        // Only sex "1" gets the first icon; any other value, including null, gets the second.
        holder.setImageResource(
            R.id.ivSex,
            if (item.sex == "1") R.mipmap.ic_small_man else R.mipmap.ic_small_woman
        )
        holder.setText(R.id.tvName1, item.title ?: "")
        holder.setText(R.id.tvName2, item.createDate ?: "")
    }
}
