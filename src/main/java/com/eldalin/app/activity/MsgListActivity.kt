/*
 * Shows a paged list of system messages loaded through OtherViewModel, with pull-to-refresh,
 * load-more and a toolbar action that deletes all messages on the server. request() sends the
 * current page number and size to msgList. The result arrives on historyLiveData, whose observer
 * appends the page to mDataList, advances pageNo and turns off load-more once the list holds
 * totalCount items. Refresh and a successful clear both reset pageNo to 1, empty mDataList and
 * re-enable load-more before requesting again, so the first page replaces the old rows instead of
 * being appended to them. Tapping a row opens its info value in an H5 page.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.MsgListAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class MsgListActivity : BaseSimpleActivity() {

    private var mAdapter: MsgListAdapter? = null

    private var viewModel: OtherViewModel? = null

    /**
     * Single list backing the adapter; each change to it is followed by setList so the rows match
     * it.
     */
    private var mDataList = arrayListOf<CommonDataListBean.CommonBean>()

    // 页码
    private var pageNo = 1
    private var pageSize = "10"

    private var fromPage: String = ""

    /**
     * Looked up on every access rather than cached.
     */
    private val smartLayout: SmartRefreshLayout?
        get() = findViewById(R.id.smartLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarTitle?.text = "系统消息"
        rightView?.text = "清空"
        rightView?.setOnClickListener {
            // With nothing loaded, the clear action only shows a toast and sends no request.
            if (mDataList.isEmpty()) {
                ToastUtils.show("暂无可清除内容")
                return@setOnClickListener
            }
            clear()
        }

        fromPage = intent?.getStringExtra("fromPage") ?: ""

        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)

        // Both observers finish the refresh and load-more animations, so a failed page does not
        // leave the spinner running.
        viewModel?.errorLiveData?.observe(this) {
            dismissLoading()
            ToastUtils.show(it.result)

            smartLayout?.finishRefresh()
            smartLayout?.finishLoadMore()
        }

        viewModel?.historyLiveData?.observe(this) {
            dismissLoading()

            smartLayout?.finishRefresh()
            smartLayout?.finishLoadMore()

            val dataList = it.dataList
            if (dataList != null) {
                if (dataList.isNotEmpty()) {
                    // pageNo advances only when the page had rows, so an empty page leaves the
                    // same number for the next load-more.
                    pageNo += 1
                }
                mDataList.addAll(dataList)
                mAdapter?.setList(mDataList)

                // With totalCount "25" and pages of 10, the third page brings the size to 25 and
                // load-more is disabled. A null totalCount counts as 0, so load-more stops after
                // the first response.
                if (mDataList.size >= (it.totalCount?.toInt() ?: 0)) {
                    smartLayout?.setEnableLoadMore(false)
                }

                if (mDataList.isEmpty()) {
                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                }
            }
        }

        mAdapter = MsgListAdapter(R.layout.item_msg_list_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(this)
            it.adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            if (mDataList.isEmpty()) return@setOnItemClickListener

            JumpUtils.startH5Activity(this, mDataList[i].info ?: "", "系统消息")
        }
        // Binds the adapter to the still-empty list before the first request fills it.
        mAdapter?.setList(mDataList)

        // Runs after the view model and its observers exist, since request() reaches the view
        // model through the nullable field.
        request()

        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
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

    private fun request() {
        val hashMap = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize
        )
        // The body for the first page is {"pageNo":"1","pageSize":"10"}.
        viewModel?.msgList(JSONObject(hashMap).toString(), "/msgList")
    }

    private fun clear() {
        showLoading()

        OkGo.post<String>("https://api.server.example/app/api/delXtmsg")
            ?.tag(this)
            ?.upJson("{}")
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()

                    val data = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(data)
                    // A null result only closes the loading dialog. "0" reloads from page one, and
                    // any other code shows the server's resultNote.
                    when (baseResponse?.result) {
                        null -> {}
                        "0" -> {
                            pageNo = 1
                            mDataList.clear()
                            smartLayout?.setEnableLoadMore(true)
                            request()
                        }
                        else -> ToastUtils.show(baseResponse.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    override fun getLayoutId() = R.layout.activity_msg_list
}
