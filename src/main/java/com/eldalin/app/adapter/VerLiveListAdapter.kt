/*
 * Fills each live room row with the host's circular avatar, a name with an optional level suffix,
 * a description and a count, each defaulting to empty text when null.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VerLiveListAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        val icon = item.icon ?: ""
        val ivUserIcon = holder.itemView.findViewById<ImageView>(R.id.userBigIcon)
        GlideLoaderHelper.loadCircleUrl(context, icon, ivUserIcon)

        // The level is appended only when zbLevel has text: nickname "abc" with zbLevel "5" shows
        // "abcLV.5", while null or empty shows just "abc".
        if (item.zbLevel.isNullOrEmpty()) {
            holder.setText(R.id.tvName2, item.nickName ?: "")
        } else {
            holder.setText(R.id.tvName2, (item.nickName ?: "") + "LV." + (item.zbLevel ?: ""))
        }
        holder.setText(R.id.tvDesc, item.info ?: "")
        holder.setText(R.id.tvCount, item.count ?: "")

    }


}
