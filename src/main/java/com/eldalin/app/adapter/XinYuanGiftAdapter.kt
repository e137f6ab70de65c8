/*
 * Shows each wish gift with its uncropped icon, name, diamond price and a fill bar of completed
 * over total count.
 */
package com.eldalin.app.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class XinYuanGiftAdapter(layoutResId: Int) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {

        val icon = item.icon ?: ""
        val ivLiveIcon = holder.itemView.findViewById<ImageView>(R.id.ivLiveIcon)
        GlideLoaderHelper.loadUrl(context, icon, ivLiveIcon, isCenterCrop = false)
        holder.setText(R.id.tvGiftName, item.name ?: "")
        holder.setText(R.id.tvPrice, (item.zuanshi ?: "") + "钻石")
        holder.setText(R.id.tvProgress, item.ywc + "/" + item.total)

        // Percent is ywc times 100 over total, truncated: ywc "3", total "8" gives 37.5, so 37; a
        // null ywc counts as 0, a null total as 1.
        var progress = 0
        // A total of 0 or below skips the division and leaves the bar at 0.
        if (((item.total ?: "1").toFloat()) > 0) {
            progress = (((item.ywc ?: "0").toFloat()) * 100 / ((item.total ?: "1").toFloat())).toInt()
        }
        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = progress


    }


}
