/*
 * Binds one visitor row per CommonBean: circular avatar, nickname, description and the createDate
 * string shown as received, with null text fields becoming empty.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 谁看了我
 */
class WhoSeeAdapter(layoutResId: Int, private val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        val icon = item.icon ?: ""

        val ivUserIcon = holder.itemView.findViewById<ImageView>(R.id.ivUserIcon)
        GlideLoaderHelper.loadCircleUrl(context, icon, ivUserIcon)


        // sysIcon4 shows only when isLive is exactly "1"; null or other values hide it, which also
        // clears the marker on recycled rows.
        holder.setGone(R.id.sysIcon4, item.isLive != "1")
        holder.setText(R.id.tvName2, item.nickName ?: "")
        holder.setText(R.id.tvDesc, item.info ?: "")
        holder.setText(R.id.tvDate, item.createDate ?: "")

    }


}
