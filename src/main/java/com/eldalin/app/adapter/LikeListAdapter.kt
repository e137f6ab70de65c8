/*
 * Binds one "liked you" notice row: a circular avatar from userIcon, the post image from dyImg
 * cropped to the center with 5 dp corners, the user name, and the like text followed by
 * createDate.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LikeListAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context, item.userIcon ?: "", helper.itemView.findViewById(R.id.ivUserIcon))
        // The post image is loaded into the view with the id tvTime.
        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(
            context,
            item.dyImg ?: "",
            helper.itemView.findViewById(R.id.tvTime),
            PixelUtils.dip2px(context, 5f)
        )
        // The delete layout shows only when isSelect is true and is hidden otherwise.
        helper.setGone(R.id.deleteLayout, !item.isSelect)
        helper.setText(R.id.tvName, item.userName ?: "")
        helper.setText(R.id.tvDesc, "赞了你 ${item.createDate ?: ""}")
    }
}
