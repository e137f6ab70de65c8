/*
 * Shows a bottom share dialog whose three entries are shown or hidden according to the live info's
 * shareType, and reports the tapped entry to callBack as position 0, 1 or 2. The dialog and its
 * item views are created on the first show() and reused afterwards. Visibility and click listeners
 * are refreshed on every call.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.widget.LiXinBottomDialog

/*
   直播间分享链接
 */
class LiveShareHolder(
    private val activity: AppCompatActivity?,
    private val liveInfo: CommonResultBean?) {

    private var dialog: Dialog? = null
    private var itemLayout1: View? = null
    private var itemLayout2: View? = null
    private var itemLayout4: View? = null
    var callBack: BottomDialogClickCallBack? = null

    fun show(){
        AppUtil.debug("弹出"," LiveShareHolder--->")
        // Does nothing when the activity is null, finishing or destroyed.
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            if (dialog==null){
                val dialogView = View.inflate(it, R.layout.live_share_layout, null)
                dialog = LiXinBottomDialog(it, dialogView)
                itemLayout1 = dialogView.findViewById(R.id.itemLayout1)
                itemLayout2 = dialogView.findViewById(R.id.itemLayout2)
                itemLayout4 = dialogView.findViewById(R.id.itemLayout4)
            }
            // The mapping is not in order: "2" shows itemLayout1 (position 0), "1" shows
            // itemLayout2 (position 1) and "3" shows itemLayout4 (position 2); a null liveInfo or
            // shareType hides all three.
            itemLayout1?.visibility = if (liveInfo?.data?.shareType?.contains("2") == true) View.VISIBLE else View.GONE
            itemLayout2?.visibility = if (liveInfo?.data?.shareType?.contains("1") == true) View.VISIBLE else View.GONE
            itemLayout4?.visibility = if (liveInfo?.data?.shareType?.contains("3") == true) View.VISIBLE else View.GONE

            itemLayout1?.setOnClickListener {
                // The dialog is dismissed before the callback runs.
                dialog?.dismiss()
                callBack?.clickItem(0)
            }
            itemLayout2?.setOnClickListener {
                 dialog?.dismiss()
                callBack?.clickItem(1)
            }
            itemLayout4?.setOnClickListener {
                dialog?.dismiss()
                callBack?.clickItem(2)
            }

            dialog?.show()

        }

    }

    /**
     * 底部弹框点击回调
     */
    interface BottomDialogClickCallBack {
        fun clickItem(position: Int)
    }


}
