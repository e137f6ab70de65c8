/*
 * Shows a bottom sheet listing the given strings and reports which row the user tapped. The first
 * show() inflates the layout, wires the cancel button and sets up the list through setContent.
 * Later calls only show the existing dialog. A tap passes the row position to the callback and
 * then closes the sheet.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.app.R
import com.eldalin.app.widget.LiXinBottomDialog
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BottomDialogHolder(
    private val activity: Activity?, private val contentList: ArrayList<String>?
) {

    private var dialog: Dialog? = null
    private var adapter:BottomDialogAdapter? = null
    private var callBack: BottomDialogClickCallBack? = null
    fun setCallBack(callBack: BottomDialogClickCallBack?) { this.callBack = callBack }

    fun show() {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        if (dialog == null) {
            val view = View.inflate(activity, R.layout.bottom_dialog_layout, null)
            dialog = LiXinBottomDialog(activity, view)

            view.findViewById<View>(R.id.tvNotAgree).setOnClickListener {
                dialog?.dismiss()
            }

            // The list id comes from the base library's resources, not from this app's R.
            view.findViewById<RecyclerView>(com.dorrivik.baselibrary.R.id.recyclerView).run {
                layoutManager =  WrapContentLinearLayoutManager(activity)
                setContent(this)
            }
        }
        dialog?.show()
    }
    private fun setContent(recyclerView: RecyclerView){
        // The adapter is created and filled only once, on the first show().
        if(adapter == null){
            adapter = BottomDialogAdapter(R.layout.item_bottom_dialog_layout)
            recyclerView.adapter = adapter
            adapter?.setList(contentList)
        }
        adapter?.setOnItemClickListener{_,_,position->
            callBack?.clickItem(position)
            dialog?.dismiss()
        }
    }

    inner class BottomDialogAdapter(layoutResId:Int):BaseQuickAdapter<String,BaseViewHolder>(layoutResId){
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tvContent,item)
        }

    }

    interface BottomDialogClickCallBack{
        fun clickItem(position: Int)
    }
}
