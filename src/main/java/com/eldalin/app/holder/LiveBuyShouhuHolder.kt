/*
 * Shows a bottom-sheet dialog where the viewer picks a price tier for the live room's host and
 * goes on to payment. show() builds the dialog views once, sets up click listeners and a
 * horizontal list, fills in the host's avatar and nickname from liveInfo, then requests the tier
 * list over OkGo. The chosen tier is tracked both by mposition and by the isSelect flag on each
 * item in mDataList. The confirm button passes the chosen tier id and room id to PayCenterHolder
 * and closes the sheet, while BaseLoadingHolder shows a loading indicator around the request.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.ShouHuAdapter
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class LiveBuyShouhuHolder(
    private val activity: AppCompatActivity?,
    private val liveInfo: CommonResultBean?,
    private val currentUser: CommonResultBean?,
) : BaseLoadingHolder(activity) {

    var callBack:BottomDialogClickCallBack ?=null

    private var ivUserIcon: ImageView? = null
    private var moreIcon: View? = null
    private var tvUserName: TextView? = null
    private var loginBtn: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var mAdapter: ShouHuAdapter? = null

    private var mDataList: ArrayList<CommonDataListBean.CommonBean> = arrayListOf()
    /**
     * Index into mDataList of the chosen tier. -1 means nothing is chosen, which the confirm
     * button checks and getConfig sets again after every reload.
     */
    private var mposition = -1

    private var dialog: Dialog? = null

    fun show() {

        AppUtil.debug("弹出", " LiveBuyShouhuHolder--->")

        // Returning early keeps a dialog from being attached to a finishing or destroyed activity,
        // whose window Android would reject.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Inflation and view lookups happen only on the first call, so later calls reuse the same
        // dialog and view references.
        if (dialog == null) {
            val dialogView = View.inflate(activity, R.layout.live_buy_shouhu_layout, null)
            dialog = LiXinBottomDialog(activity, dialogView)

            ivUserIcon = dialogView.findViewById(R.id.ivUserIcon)
            moreIcon= dialogView.findViewById(R.id.moreIcon)
            tvUserName = dialogView.findViewById(R.id.tvUserName)
            loginBtn = dialogView.findViewById(R.id.loginBtn)

            recyclerView = dialogView.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
        }

        dialog?.show()

        // Listeners, layout manager and adapter are set again on every call, so a reopened sheet
        // gets a new ShouHuAdapter bound to the same mDataList.
        moreIcon?.setOnClickListener {
            JumpUtils.startH5Activity(
                activity,
                "https://www.liveapp.example/app/display/agreement?id=22",
                "权益介绍"
            )
        }

        loginBtn?.setOnClickListener {
            if (mposition == -1) {
                ToastUtils.show("请选择价格档")
                return@setOnClickListener
            }
            join()
        }

        mAdapter = ShouHuAdapter(R.layout.item_shuohu_layout)
        recyclerView?.let {
            it.layoutManager = WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            it.adapter = mAdapter
        }
        mAdapter?.setList(mDataList)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }
            // For example, tapping position 1 of three tiers sets isSelect to false, true, false
            // and mposition to 1. The list is then resubmitted so the highlight redraws, and the
            // button shows that tier's money.
            mposition = position
            for (i in 0 until mDataList.size) {
                mDataList[i].isSelect = i == position
            }
            mAdapter?.setList(mDataList)

            loginBtn?.text = "确认开通并支付￥${mDataList[position].money}"
        }
        // ivUserIcon is set by the inflation block above before this line runs on any call.
        GlideLoaderHelper.loadCircleUrl(activity, liveInfo?.data?.icon ?: "", ivUserIcon!!)
        tvUserName?.text = liveInfo?.data?.nickName ?: ""

        getConfig()
    }


    private fun getConfig() {
        showLoading()
        OkGo.post<String>("https://www.liveapp.example/app/api/shouhuOpList")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val succesJsonText = response?.body()
                    val baseResponse: BaseResponse? = JsonUtils.getSuccessJsonBean(succesJsonText)
                    // A missing body or missing result ends quietly with no toast. A result of "0"
                    // loads the list, and any other value shows resultNote.
                    if (baseResponse == null || baseResponse.result == null) {
                        return
                    }
                    if (baseResponse.result == "0") {
                        val commonDataListBean = JsonUtils.getCommonDataListBean(succesJsonText)
                        commonDataListBean?.dataList?.let { dataList ->
                            mDataList.run {
                                clear()
                                addAll(dataList)
                            }
                            // A reload may change the tiers, so the old index is cleared rather
                            // than left pointing at a different item.
                            mposition = -1
                            mAdapter?.setList(mDataList)
                        }
                    } else {
                        ToastUtils.show(baseResponse.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    private fun join() {
        // mDataList[mposition] depends on the confirm button's -1 check. A null tier id or roomId
        // is passed on as an empty string.
        PayCenterHolder(activity, "3").show(
            mDataList[mposition].id ?: "",
            liveInfo?.data?.roomId ?: ""
        )
        // Only the dialog is dismissed, so the next show() reuses it and loads the tiers again.
        dialog?.dismiss()
    }


    interface BottomDialogClickCallBack {
        fun clickItem()
    }
}
