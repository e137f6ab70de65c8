/*
 * Lists users with an avatar, name, ID and one action button whose label and fill colour depend on
 * the type given at construction. For type "1", the button follows each item's isGl flag,
 * switching between a grey release label and a red appoint label. Types "2" and "3" always show
 * the grey release label.
 */
package com.eldalin.app.adapter

import android.graphics.Color
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveManagerUserAdapter(layoutResId: Int, val type: String) :
    BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        GlideLoaderHelper.loadCircleUrl(
            context,
            item.icon ?: "", holder.itemView.findViewById(R.id.ivUserAvatar)
        )
        // Holders are not reset before this when, so with any other type the button keeps whatever
        // text and colour the layout or a previous bind gave it.
        when (type) {
            "1" -> {
                // isGl equal to "1" shows the release label; any other value, including null,
                // shows the appoint label.
                holder.setText(R.id.tvShareBtn, if (item.isGl == "1") "解除" else "任命")
                // The shape builder holds the button's background settings. Applying it back into
                // the same view makes the new solid colour take effect. The ?. calls skip all of
                // this if the view or its builder is missing.
                holder.itemView.findViewById<ShapeTextView>(R.id.tvShareBtn)
                    ?.shapeBuilder
                    ?.setShapeSolidColor(Color.parseColor(if (item.isGl == "1") "#B8B8B8" else "#FF446B"))
                    ?.into(
                        holder.itemView.findViewById<ShapeTextView>(
                            R.id.tvShareBtn
                        )
                    )
            }
            "2" -> {
                holder.setText(R.id.tvShareBtn, "解除")
                holder.itemView.findViewById<ShapeTextView>(R.id.tvShareBtn)
                    ?.shapeBuilder
                    ?.setShapeSolidColor(Color.parseColor("#B8B8B8"))
                    ?.into(
                        holder.itemView.findViewById<ShapeTextView>(
                            R.id.tvShareBtn
                        )
                    )
            }
            "3" -> {
                holder.setText(R.id.tvShareBtn, "解除")
                holder.itemView.findViewById<ShapeTextView>(R.id.tvShareBtn)
                    ?.shapeBuilder
                    ?.setShapeSolidColor(Color.parseColor("#B8B8B8"))
                    ?.into(
                        holder.itemView.findViewById<ShapeTextView>(
                            R.id.tvShareBtn
                        )
                    )
            }
        }

        holder.setText(R.id.tvName, item.nickName ?: "")
        // A null idNo still shows the "ID：" prefix with nothing after it.
        holder.setText(R.id.tvID, "ID：${item.idNo ?: ""}")
    }
}
