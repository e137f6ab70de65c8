/*
 * Shows a centred dialog that offers up to three recharge packages as price tabs, with a grid
 * below listing the gifts of the selected package. show() inflates the layout only once and keeps
 * its widgets in fields. On every call it copies the bean's packages into mDataList2, selects the
 * first package and fills the grid from that package's subList. Tapping a tab enlarges it through
 * updateView, swaps the grid contents through updateList and stores the package id in baoId. The
 * buy button passes baoId to PayCenterHolder. The tab handlers rely on the views and mAdapter that
 * show() assigns.
 */
package com.eldalin.app.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.RechargeGiftAdapter
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.widget.LiXInCenterDialog

class FirstRechargeHolder(private val activity: Activity?, private val bean: CommonDataListBean){

    private var dialog : AlertDialog?=null

    private var recyclerView:RecyclerView?=null
    private var mAdapter: RechargeGiftAdapter?=null
    private val mDataList = arrayListOf<CommonBean>()

    @SuppressLint("UseRequireInsteadOfGet")
    fun show() {
        AppUtil.debug("弹出", " FirstRechargeHolder--->")

        // Returns before building anything when there is no activity, or when it is finishing or
        // destroyed, so no dialog is attached to a window that is going away.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed){
            return
        }
        // The first call inflates the layout and caches every widget; later calls reuse the same
        // dialog and only show it again.
        if (dialog == null){
            val rootView = View.inflate(activity, R.layout.live_frist_rechagre_layout, null)
            tvFirst = rootView!!.findViewById(R.id.tvFirst)
            tvSec = rootView!!.findViewById(R.id.tvSec)
            tvThree = rootView!!.findViewById(R.id.tvThree)
            recyclerView = rootView!!.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
            buy = rootView!!.findViewById(R.id.buy)
            xieyiIcon = rootView!!.findViewById(R.id.xieyiIcon)
            closeIcon = rootView!!.findViewById(R.id.closeIcon)
            dialog = LiXInCenterDialog(activity, rootView, intervalX = true).createAndShowDialog()
        }else{
            dialog!!.show()
        }
        // Tab visibility follows the list size: with two packages, the first and second tabs are
        // shown and the third is GONE; with an empty list, all three are hidden.
        var dateList = bean.dataList
        if (dateList!=null){
            mDataList2.clear()
            mDataList2.addAll(dateList)

            var isEmpty = dateList.isEmpty()
            if (!isEmpty){
                // Preselects the first package so buy works without a tap; a null id becomes an
                // empty string, which the buy handler rejects.
                baoId = dateList[0].id ?: ""
                updateView(tvFirst, tvSec, tvThree)
                tvFirst?.text = (dateList[0].money ?: "")+"元"
                var subList = dateList[0].subList
                if (subList!=null){
                    updateList(subList)
                }
            }
            tvFirst?.visibility = when(isEmpty){
                true -> View.GONE
                else -> View.VISIBLE
            }
            var size = dateList.size
            if (size >1){
                tvSec?.text = (dateList[1].money ?: "")+"元"
            }
            tvSec?.visibility = if (size > 1) View.VISIBLE else View.GONE
            if (size >2){
                tvThree?.text = (dateList[2].money ?: "")+"元"
            }
            tvThree?.visibility = if (size > 2) View.VISIBLE else View.GONE
        }

        xieyiIcon?.setOnClickListener {
            JumpUtils.startH5Activity(activity, "https://www.app-service.example/app/display/agreement?id=4", "首冲礼包规则")
        }

        closeIcon?.setOnClickListener {
            dialog?.dismiss()
        }

        buy?.setOnClickListener {
            // baoId stays empty when there are no packages or the chosen package has no id, so a
            // toast appears instead of the payment flow.
            if (baoId.isEmpty()){
                ToastUtils.show("请选择充值礼包")
                return@setOnClickListener
            }
            // The literal "1" is passed through to PayCenterHolder unchanged.
            var payCenterHolder = PayCenterHolder(activity, "1")
            payCenterHolder.show(baoId)

        }

        tvFirst?.setOnClickListener {
            updateView(tvFirst, tvSec, tvThree)
            if (mDataList2.isNotEmpty()){
                var subList = mDataList2[0].subList
                if (subList!=null){
                    updateList(subList)
                }
                baoId = mDataList2[0].id ?: ""
            }
        }

        tvSec?.setOnClickListener {
            // updateView treats its first argument as the selected tab, so each handler passes its
            // own tab first.
            updateView(tvSec, tvFirst, tvThree)
            if (mDataList2.size>1){
                var subList = mDataList2[1].subList
                if (subList!=null){
                    updateList(subList)
                }
                baoId = mDataList2[1].id ?: ""
            }
        }

        tvThree?.setOnClickListener {
            updateView(tvThree, tvFirst, tvSec)
            if (mDataList2.size>2){
                var subList = mDataList2[2].subList
                if (subList!=null){
                    updateList(subList)
                }
                baoId = mDataList2[2].id ?: ""
            }
        }

        // On the first show, updateList runs while mAdapter is still null, so only mDataList is
        // filled; the setList call below then pushes those gifts into the new adapter.
        mAdapter = RechargeGiftAdapter(R.layout.item_recharge_gift_layout)
        // 设置布局管理器
        recyclerView?.layoutManager = GridLayoutManager(recyclerView?.context, 3)
        recyclerView?.adapter = mAdapter

        mAdapter?.setList(mDataList)


    }

    /**
     * mDataList2 holds the packages that back the tabs, while mDataList holds the gifts of the
     * selected package only.
     */
    private val mDataList2 = arrayListOf<CommonBean>()

    private var tvFirst:TextView?=null
    /**
     * baoId is the id of the selected package, and the buy handler reads it.
     */
    private var baoId = ""
    private var tvSec:TextView?=null
    private var tvThree:TextView?=null
    private var xieyiIcon:AppCompatImageView?=null
    private var closeIcon:AppCompatImageView?=null
    private var buy:AppCompatImageView?=null


    /**
     * Clears and refills the single mDataList instance, so the adapter always gets the same list
     * object.
     */
    private fun updateList(dataList:List<CommonBean>){
        mDataList.clear()
        mDataList.addAll(dataList)
        mAdapter?.setList(mDataList)
    }

    /**
     * Gives the selected tab a 28dp height and the ic_first_price background, and gives the other
     * two a 23dp height and ic_sec_price; a null view is skipped through the safe calls.
     */
    private fun updateView(firstNet1: TextView?, firstNet2: TextView?,firstNet3: TextView?){
        var layoutParams = firstNet1?.layoutParams
        layoutParams?.height = PixelUtils.dip2px(activity, 28f)
        firstNet1?.layoutParams = layoutParams

        var layoutParams2 = firstNet2?.layoutParams
        layoutParams2?.height = PixelUtils.dip2px(activity, 23f)
        firstNet2?.layoutParams = layoutParams2

        var layoutParams3 = firstNet3?.layoutParams
        layoutParams3?.height = PixelUtils.dip2px(activity, 23f)
        firstNet3?.layoutParams = layoutParams3



        firstNet1?.setBackgroundResource(R.mipmap.ic_first_price)
        firstNet2?.setBackgroundResource(R.mipmap.ic_sec_price)
        firstNet3?.setBackgroundResource(R.mipmap.ic_sec_price)
    }
}
