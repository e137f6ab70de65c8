/*
 * Binds one live-room task row: the icon, the name and a completion display driven only by isDl.
 */
package com.eldalin.app.adapter

import android.widget.ProgressBar

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveGiftQiang(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadUrl(
            context,
            item.icon ?: "",
            helper.itemView.findViewById(R.id.ivLiveIcon),
            0,
            false
        )
        helper.setText(R.id.tvName, item.name ?: "")
        // When isDl is "1" the row shows 1/1 and the bar gets progress 100. Any other value, null
        // included, shows 0/1 with progress 0.
        helper.setText(R.id.tvProgress, if (item.isDl == "1") "1/1" else "0/1")
        helper.itemView.findViewById<ProgressBar>(R.id.progress)?.apply {
            progress = if (item.isDl == "1") 100 else 0
        }
    }
}
