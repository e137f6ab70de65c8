/*
 * Shows a bottom dialog listing a room's PK ranking, fetched page by page from a server endpoint
 * into one shared list that backs the adapter. show builds the dialog, views and adapter on the
 * first call only; each call then clears the list, resets paging and requests page one. request
 * posts the page number, size and room id as JSON and appends the returned rows. Tapping a row
 * dismisses the dialog and passes that row to the registered callback.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LivePkRankAdapter
import com.eldalin.app.bean.CommonDataListBean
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

//PK 榜单 弹窗
class LivePkRankHolder(private val activity: Activity?) {

    private var mAdapter: LivePkRankAdapter? = null
    private var dialog: Dialog? = null
    private var smartLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var callBack: BottomDialogClickCallBack? = null
    fun setCallBack(callBack: BottomDialogClickCallBack?) { this.callBack = callBack }

    /**
     * Single list handed to the adapter: request appends to it, while show and onRefresh clear it
     * before fetching page one again.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * Next page to fetch; it advances only when a page returns rows, so an empty page is requested
     * again with the same number.
     */
    private var pageNo = 1
    private var pageSize = "10"

    fun show(roomId: String) {
        AppUtil.debug("弹出", " LivePkRankHolder--->")
        if (activity == null)
            return
        if (activity.isFinishing || activity.isDestroyed)
            return
        // Later calls reuse the existing dialog and adapter, so reopening only reloads the data.
        if (dialog == null) {
            val view = View.inflate(activity, R.layout.live_pk_rank_dialog_layout, null)
            dialog = LiXinBottomDialog(activity, view)
            smartLayout = view.findViewById(R.id.smartLayout)
            recyclerView = view.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
            mAdapter = LivePkRankAdapter(R.layout.item_live_pk_rank_layout)

            recyclerView?.run {
                layoutManager = WrapContentLinearLayoutManager(activity)
                adapter = mAdapter
            }
            mAdapter?.setList(mDataList)
            // position indexes mDataList directly, which holds because the adapter is given this
            // same list.
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                if (mDataList.isNullOrEmpty())
                    return@setOnItemClickListener
                dialog?.dismiss()
                callBack?.clickItem(position, mDataList[position])
            }
        }
        dialog?.show()
        // Both gestures are switched off on every show, and only the totalCount check below
        // changes load-more afterwards.
        smartLayout?.setEnableLoadMore(false)
        smartLayout?.setEnableRefresh(false)

        // Resetting before the request makes a reopened dialog start at page one for the given
        // roomId instead of appending to the previous rows.
        pageNo = 1
        mDataList.clear()
        request(roomId)

        //刷新
        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The listener is replaced on every show, so refresh and load-more use the latest
            // roomId.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                mDataList.clear()
                request(roomId)

            }

            // Keeps pageNo as advanced by the last non-empty page and appends that page's rows.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(roomId)
            }

        })

    }


    interface BottomDialogClickCallBack {
        fun clickItem(position: Int, data: CommonDataListBean.CommonBean)
    }

    private fun request(roomId: String) {
        val map = mutableMapOf<String, String>()
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize
        map["roomId"] = roomId

        OkGo.post<String>("https://live-server.example/api/pkBangList")
                .tag(this)
                .upJson(JSONObject(map as Map<*, *>).toString())
                .execute(object : StringCallback() {

                    override fun onSuccess(response: Response<String>?) {
                        val jsonAll = response?.body()
                        val baseResponse = JsonUtils.getSuccessJsonBean(jsonAll)
                        //无响应或无结果码时不处理
                        val result = baseResponse?.result ?: return
                        // Only result "0" loads rows; any other code shows resultNote as a toast.
                        if ("0" == result) {
                            JsonUtils.getCommonDataListBean(jsonAll)?.let { bean ->
                                bean.dataList?.let {
                                    if (it.isNotEmpty())
                                        pageNo++
                                    mDataList.addAll(it)
                                    mAdapter?.setList(mDataList)
                                    // With totalCount 25 and pageSize 10, pages one to three bring
                                    // the list to 25, which turns load-more off; a null totalCount
                                    // counts as 0, so load-more is turned off after the first
                                    // reply.
                                    if (mDataList.size >= (bean.totalCount?.toInt() ?: 0)) {
                                        smartLayout?.setEnableLoadMore(false)
                                    }
                                    //空布局处理
                                    if (mDataList.isEmpty())
                                        // The empty view is set only when the list is still empty
                                        // after the rows are added.
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                }
                            }

                        } else
                            ToastUtils.show(baseResponse?.resultNote)

                    }
                })
    }

}
