/*
 * Fills follower rows with a circular avatar, the nickname, a fixed message followed by the date,
 * and a button. The button's background colour and label both come from state. Only "1" selects
 * the first colour and the first label, so the two always agree.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewAttentionAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(
            context,
            item.icon ?: "",
            holder.itemView.findViewById(R.id.ivUserIcon)
        )
        // The builder from tvTime is applied back to the same view. If the view is absent, the
        // safe-call chain stops and no colour is set.
        holder.itemView.findViewById<ShapeTextView>(R.id.tvTime)?.shapeBuilder
            ?.setShapeSolidColor(Color.parseColor(if (item.state == "1") "#FF446B" else "#FEC746"))
            ?.into(holder.itemView.findViewById(R.id.tvTime))
        holder.setText(R.id.tvName, item.nickName ?: "")
        // A null date leaves the fixed prefix and its trailing space.
        holder.setText(R.id.tvDesc, "开始关注你了 ${item.createDate ?: ""}")
        holder.setText(R.id.tvTime, if (item.state == "1") "取消关注" else "关注")
    }
}
