/*
 * Shows a paged list of records loaded by POST, where pull-to-refresh and load-more both go
 * through request(). pageNo and mDataList are shared state: a refresh resets pageNo to 1 and
 * empties the list before requesting, while load-more asks for the current pageNo and appends the
 * reply. A non-empty page moves pageNo forward, and load-more is switched off once the list size
 * reaches the server's totalCount. The code-0, other-code and error branches each close the
 * refresh and load-more indicators and the loading dialog.
 */
package com.eldalin.app.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter7
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class JXHistoryListActivity : BaseSimpleActivity() {
    private var mAdapter: LiveRankAdapter7? = null
    private var roomId: String = ""
    private var mDataList: ArrayList<CommonBean> = arrayListOf()
    /**
     * Next page to request, starting at 1; it only advances after a page that returned items, so
     * an empty or failed page is asked for again on the next load-more.
     */
    private var pageNo = 1
    /**
     * Kept as a String to fit the String-valued map, so both values are sent as JSON strings, e.g.
     * {"pageNo":"1","pageSize":"10"}.
     */
    private var pageSize = "10"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getToolbarTitle()?.text = "道具记录"

        roomId = intent?.getStringExtra("roomId") ?: ""

        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.let {
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Reset before request() so the reply lands as page 1 in an emptied list;
                    // load-more is re-enabled because an earlier reply may have switched it off at
                    // totalCount.
                    pageNo = 1
                    mDataList.clear()
                    refreshLayout.setEnableLoadMore(true)
                    request()
                }

                // Leaves pageNo unchanged; only a non-empty reply moves it forward.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    request()
                }
            })
        }

        mAdapter = LiveRankAdapter7(R.layout.item_live_rank_layout8)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { _, _, _ ->
            mDataList.isEmpty()
        }
        mAdapter?.setList(mDataList)
        showLoading()
        request()
    }

    private fun request() {
        val map = mapOf<String, String?>(
            "pageNo" to "$pageNo",
            "pageSize" to pageSize,
        )
        val json = JSONObject(map)

        OkGo.post<String>("https://api.example/lixin/api/daojuLogList").tag(this)
            .upJson(json.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val result = response?.body()
                    val successBean = JsonUtils.getSuccessJsonBean(result) ?: return
                    val code = successBean.result ?: return
                    // Only result code "0" is handled as success; any other code shows the
                    // server's resultNote in a toast.
                    if (code == "0") {
                        val userBean = JsonUtils.getCommonDataListBean(result)
                        dismissLoading()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        if (null != userBean) {
                            if (!userBean.dataList.isNullOrEmpty()) {
                                pageNo += 1
                            }
                            userBean.dataList?.let {
                                mDataList.addAll(it)
                                mAdapter?.setList(mDataList)
                                // A missing totalCount counts as 0, which turns load-more off
                                // after the first reply; with totalCount "25" and 10 per page it
                                // turns off once the third page brings the size to 25. toInt
                                // throws if totalCount is not a decimal integer.
                                if (mDataList.size >= (userBean.totalCount ?: "0").toInt()) {
                                    findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(
                                        false
                                    )
                                }
                                // The empty view is set only when the reply held an empty list and
                                // no earlier pages are held.
                                if (mDataList.isEmpty()) mAdapter?.setEmptyView(R.layout.list_empty_layout)
                            }

                        }
                    } else {
                        dismissLoading()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        ToastUtils.show(successBean.resultNote)
                    }
                }

                // On a network or HTTP failure, closing both indicators lets the user retry by
                // pulling again.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jxrank_his_list
    }
}
