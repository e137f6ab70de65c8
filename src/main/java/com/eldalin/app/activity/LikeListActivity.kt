/*
 * Lists likes page by page and lets the user delete one entry, clear them all, or flip an entry's
 * isSelect flag with a long press. request() appends pages to mDataList using pageNo; a refresh
 * resets both, and load-more continues from the current page. clear() posts a delete and, on
 * success, resets pageNo, empties mDataList and reloads from page 1, so after a deletion the list
 * is rebuilt from the server. The loading dialog that clear() opens is dismissed in its callback
 * before the reload starts.
 */
package com.eldalin.app.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LikeListAdapter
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

class LikeListActivity : BaseSimpleActivity() {
    private var mAdapter: LikeListAdapter? = null
    private var mDataList: ArrayList<CommonBean> = arrayListOf()
    private var pageNo = 1
    /**
     * pageNo starts at 1 and only advances after a non-empty page; pageSize is a String so both
     * values go out as JSON strings.
     */
    private var pageSize = "10"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getToolbarTitle()?.text = "点赞"
        getRightView()?.text = "清空"
        getRightView()?.setOnClickListener {
            // With nothing loaded, the clear-all action stops here and sends no request.
            if (mDataList.isEmpty()) {
                ToastUtils.show("暂无可清除内容")
                return@setOnClickListener
            }
            clear("")
        }

        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.let {
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Load-more is re-enabled because an earlier reply may have switched it off at
                    // totalCount; pageNo and the list are reset before request() so the reply
                    // becomes page 1.
                    refreshLayout.setEnableLoadMore(true)
                    pageNo = 1
                    mDataList.clear()
                    request()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    request()
                }
            })
        }

        mAdapter = LikeListAdapter(R.layout.item_like_list_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { _, _, pos ->
            if (!mDataList.isEmpty()) {
                mDataList[pos].isSelect
            }
        }
        // Registers deleteBtn so that taps on it reach the child-click listener below.
        mAdapter?.addChildClickViewIds(R.id.deleteBtn)
        mAdapter?.setOnItemChildClickListener { _, v, pos ->
            if (mDataList.isEmpty()) {
                return@setOnItemChildClickListener
            }
            // The empty-list guard above keeps mDataList[pos] from being read when nothing is
            // loaded.
            when (v.id) {
                R.id.deleteBtn -> {
                    // A row without an id has nothing to delete, so no request is sent.
                    clear(mDataList[pos].id ?: return@setOnItemChildClickListener)
                }
            }
        }
        mAdapter?.setOnItemLongClickListener { _, _, pos ->
            if (pos !in mDataList.indices) return@setOnItemLongClickListener false
            mDataList[pos].isSelect = !mDataList[pos].isSelect
            // The list is handed to the adapter again so the row redraws with its flipped flag;
            // returning true consumes the long press.
            mAdapter?.setList(mDataList)
            true
        }

        mAdapter?.setList(mDataList)
        showLoading()
        request()
    }

    /**
     * Sends one delete request; e.g. id "42" sends {"zanId":"42"}, while an empty id sends {}.
     */
    private fun clear(id: String) {
        showLoading()
        // an empty id clears every entry
        val json =
            if (id.isNotEmpty()){ JSONObject(mapOf("zanId" to id)).toString() }
            else "{}"

        val url = "https://api.example/lixin/api/delLike"
        OkGo.post<String>(url).tag(this)
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val result = response?.body()
                    val successBean = JsonUtils.getSuccessJsonBean(result) ?: return
                    val code = successBean.result ?: return
                    if (code == "0") {
                        // The list is rebuilt from page 1 rather than the row being removed
                        // locally, so contents and totalCount come fresh from the server.
                        pageNo = 1
                        mDataList.clear()
                        request()
                    } else {
                        ToastUtils.show(successBean.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }
    private fun request() {
        val map = mapOf<String, String?>(
            "pageNo" to "$pageNo",
            "pageSize" to pageSize,
        )
        val json = JSONObject(map)

        OkGo.post<String>("https://api.example/lixin/api/likeMeList").tag(this)
            .upJson(json.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Called before parsing, so the dialog from the first load or from clear()
                    // closes on every successful HTTP reply, even one whose body cannot be parsed.
                    dismissLoading()
                    val result = response?.body()
                    val successBean = JsonUtils.getSuccessJsonBean(result) ?: return
                    val code = successBean.result ?: return
                    if (code == "0") {
                        val userBean = JsonUtils.getCommonDataListBean(result)
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        if (null != userBean) {
                            if (!userBean.dataList.isNullOrEmpty()) {
                                pageNo += 1
                            }
                            userBean.dataList?.let {
                                mDataList.addAll(it)
                                mAdapter?.setList(mDataList)
                                // Load-more stops once the list holds totalCount items; a missing
                                // totalCount counts as 0 and stops it after the first reply, while
                                // non-numeric text makes toInt throw.
                                if (mDataList.size >= (userBean.totalCount ?: "0").toInt()) {
                                    findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(
                                        false
                                    )
                                }
                                if (mDataList.isEmpty()) mAdapter?.setEmptyView(R.layout.list_empty_layout)
                            }

                        }
                    } else {
                        // A non-zero result code keeps the current list and pageNo, so the next
                        // load-more asks for the same page again.
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                        findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        ToastUtils.show(successBean.resultNote)
                    }
                }

                // Closes the dialog and both indicators so the user can retry by pulling again.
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
        return R.layout.comm_reflush_layout
    }
}
