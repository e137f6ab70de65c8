/*
 * Lists search results as avatar, nickname and short description, showing the live marker and
 * go-to label together only for users who are live.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchUserListAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        val icon = item.icon ?: ""
        val userBigIcon = holder.itemView.findViewById<ImageView>(R.id.userBigIcon)
        GlideLoaderHelper.loadCircleUrl(context, icon, userBigIcon)

        // Any isLive other than "1", null included, hides both views.
        holder.setGone(R.id.isLive, item.isLive != "1")
        holder.setGone(R.id.tvGoto, item.isLive != "1")
        holder.setText(R.id.tvName2, item.nickName ?: "")
        // The placeholder text appears only when info is null, not when it is empty.
        holder.setText(R.id.tvDesc, item.info ?: "主动出击，和TA相遇")

    }


}
