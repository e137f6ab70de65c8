/*
 * Shows a bottom dialog listing a live room's online audience, loaded page by page from a POST
 * endpoint. show builds the dialog and adapter once, then displays the dialog, requests the
 * current page and attaches refresh and load-more handlers that call request. request appends each
 * returned page to mDataList, which the adapter displays, and advances pageNo only after a
 * non-empty page. Tapping a row dismisses the dialog and passes that row to
 * BottomDialogClickCallBack.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.AudienceRankAdapter
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class OnLineAudienceHolder(private val activity:Activity?, private val liveInfo: CommonResultBean?) {

    private var dialog:Dialog?=null
    private var mAdapter: AudienceRankAdapter?=null
    /**
     * Holds every loaded row across pages and across shows; only a refresh clears it.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Next page to request, starting at 1; it is sent as a string.
     */
    private var pageNo = 1
    private var pageSize = "10"
    private var smartLayout:SmartRefreshLayout?=null
    private var recyclerView:RecyclerView?=null
    private var callBack: BottomDialogClickCallBack? = null
    fun setCallBack(callBack: BottomDialogClickCallBack?) { this.callBack = callBack }

    fun show(){
        AppUtil.debug("弹出"," OnLineAudienceHolder--->")
        // Skips showing when there is no activity or it is finishing or destroyed.
        if (activity == null || activity.isFinishing|| activity.isDestroyed)return
        // The view, adapter and click handler are built once; later shows reuse them.
        if (dialog== null){
            val view = View.inflate(activity, R.layout.live_online_audience_dialog_layout, null)
            dialog = LiXinBottomDialog(activity, view)
             smartLayout = view.findViewById<SmartRefreshLayout>(R.id.smartLayout)
             recyclerView = view.findViewById<RecyclerView>(com.dorrivik.baselibrary.R.id.recyclerView)
            mAdapter = AudienceRankAdapter(R.layout.item_audience_rank_layout)
            recyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
            recyclerView?.adapter = mAdapter
            mAdapter?.setList(mDataList)
            mAdapter?.setOnItemClickListener { _, _, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener
                dialog?.dismiss()
                callBack?.clickItem(position, mDataList[position])
            }
        }

        dialog?.show()
        mAdapter?.setList(mDataList)
        // Fetches with the current pageNo, so a later show continues after the pages already
        // loaded.
        request()
        smartLayout?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from page 1, drops the old rows and re-enables loading more
                // before fetching.
                pageNo = 1
                mDataList.clear()
                smartLayout?.setEnableLoadMore(true)
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }

        })

    }

    private fun request(){
        // Missing room info sends an empty roomId.
        val roomID = liveInfo?.data?.roomId?:""
        val jsonMap = mapOf("pageNo" to pageNo.toString(),"pageSize" to pageSize,"roomId" to roomID)
        // Tagging the request with this holder lets OkGo cancel it by tag.
        OkGo.post<String>("https://app.example/api/roomUserList").tag(this).upJson(JSONObject(jsonMap).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val body = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(body)
                    // A null result leaves the list unchanged; "0" means success; any other value
                    // shows resultNote as a toast.
                    when (jsonBean?.result) {
                        null -> {
                        }
                        "0" -> {
                            val bean = JsonUtils.getCommonDataListBean(body)
                            bean?.dataList?.let {
                                // The page number moves forward only when rows came back, so an
                                // empty page is requested again on the next load-more.
                                if (it.isNotEmpty()) pageNo++
                                mDataList.addAll(it)
                                mAdapter?.setList(mDataList)
                                if (mDataList.isEmpty()) {
                                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                }

                                // Load-more stops once the loaded rows reach totalCount; with
                                // totalCount 25 and pages of 10, the third page brings the total
                                // to 25 and disables it. A missing totalCount counts as 0, which
                                // disables it at once.
                                if (mDataList.size >= (bean.totalCount ?: "0").toInt()) {
                                    smartLayout?.setEnableLoadMore(false)
                                }
                            }

                        }
                        else -> {
                            ToastUtils.show(jsonBean.resultNote)

                        }
                    }
                }
                override fun onFinish() {
                    // Runs after success or failure, so both spinners stop whatever the outcome.
                    smartLayout?.finishRefresh()
                    smartLayout?.finishLoadMore()
                }
            })

    }
    interface BottomDialogClickCallBack{
        fun clickItem(position: Int, data: CommonDataListBean.CommonBean)


    }
}
