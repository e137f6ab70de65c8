/*
 * Binds one audience ranking row: a circular avatar from icon, the nickname, the gongxian value as
 * plain text and a level badge from levelIcon. Null fields become empty strings before they reach
 * GlideLoaderHelper or the text views.
 */
package com.eldalin.app.adapter

import android.view.View
import android.widget.ImageView

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AudienceRankAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context,item.icon ?:"",helper.itemView.findViewById(R.id.ivUserIcon))
        helper.setText(R.id.tvName,item.nickName ?:"")
        helper.setText(R.id.tvName1,item.gongxian ?:"")
        // The badge ImageView sits inside the userLevelLayout1 container, so it is found through
        // that view.
        val levelIcon= helper.itemView.findViewById<View>(R.id.userLevelLayout1).findViewById<ImageView>(R.id.ivUserLevel)
        GlideLoaderHelper.loadUrl(context,item.levelIcon ?:"",levelIcon,0,false)
    }
}
