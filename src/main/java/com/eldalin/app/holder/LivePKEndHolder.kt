/*
 * Shows a centred dialog with a PK result. Type "1" gets the win text, colour and image, and any
 * other value gets the other set. The user icon from liveInfo is loaded as a circle with a border.
 * The first call creates and shows the dialog, and later calls only show it again. The result
 * views are filled in after that on every call.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.widget.LiXInCenterDialog

/**
 * type and liveInfo are fixed for the life of the holder, so showing the same instance again
 * always gives the same result.
 */
class LivePKEndHolder(
    private val activity: Activity?,
    private val type:String,
    private val liveInfo: CommonResultBean?
) {
    private var dialog: AlertDialog? = null

    private var tvPkResult: TextView? = null
    private var ivPkResult: AppCompatImageView? = null
    private var ivUserIcon: ImageView? = null
      fun show() {
        AppUtil.debug("弹出", " LivePKEndHolder--->")
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (dialog == null) {
            val inflate =
                View.inflate(activity, R.layout.live_pk_end_layout, null)
            ivUserIcon = inflate.findViewById(R.id.ivUserIcon)
             ivPkResult = inflate.findViewById(R.id.ivPkResult)
             tvPkResult = inflate.findViewById(R.id.tvPkResult)
             // On the first call createAndShowDialog both builds and shows the dialog, which is
             // why only later calls go through show in the else branch.
             dialog = LiXInCenterDialog(activity, inflate, false, true)
                 .createAndShowDialog()
        } else {
            dialog?.show()
        }
        // Only the exact string "1" counts as a win; "0", "2" or an empty string all get the other
        // text, colour and image.
        tvPkResult?.text =  if (type == "1") "PK成功" else "PK失败"
        tvPkResult?.setTextColor(Color.parseColor(if (type == "1") "#FF5CD8" else "#4F44FD"))
        ivPkResult?.setImageResource(if (type == "1") R.mipmap.ic_pk_result1 else R.mipmap.ic_pk_result2)
        // A missing icon URL is passed as an empty string. The border width is 3 dp converted to
        // pixels for the current screen.
        GlideLoaderHelper.loadCircleWithBorderUrl(
            activity,
            liveInfo?.data?.icon ?: "",
            ivUserIcon!!,
            PixelUtils.dip2px(activity, 3f),
            Color.parseColor("#ffffff")
        )
    }
}
