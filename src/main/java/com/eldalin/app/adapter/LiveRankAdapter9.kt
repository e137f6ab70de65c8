/*
 * Fills result-record rows with a name, an outcome label derived from jieguo, and the date.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter9(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        holder.setText(R.id.tvName1, item.name ?: "")
        // "1" and "2" map to the first two labels; any other value, including null, shows the
        // third.
        holder.setText(R.id.tvName2, if (item.jieguo == "1") "赢" else if (item.jieguo == "2") "输" else "平局")
        holder.setText(R.id.tvName3, item.createDate ?: "")
    }

}
