/*
 * Shows a paged list of notification rows loaded by POST requests whose JSON body carries pageNo
 * and pageSize, inside a SmartRefreshLayout that drives pull-to-refresh and load-more. mDataList
 * accumulates every loaded page, and the adapter is handed that same list after each response.
 * Pull-to-refresh and a successful clear-all both follow one sequence: set pageNo to 1, re-enable
 * load-more, empty the list, then call request(). request() moves pageNo forward only when a page
 * has rows, and it turns load-more off once the accumulated count reaches the server's totalCount.
 */
package com.eldalin.app.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.OpenLiveMsgListAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class OPenLiveMsgListActivity : BaseSimpleActivity(){

    /**
     * Holds the rows of every page loaded so far, in arrival order; it is emptied on refresh and
     * after a successful clear, before the new request goes out.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private var mAdapter: OpenLiveMsgListAdapter? = null
    /**
     * The 1-based number of the next page to fetch; since it only moves forward after a non-empty
     * page, an empty response asks for the same page again on the next load-more.
     */
    private var pageNo = 1
    /**
     * Kept as a String because it goes straight into the JSON body next to the stringified pageNo.
     */
    private var pageSize = "10"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarTitle?.text = "开播提醒"

        rightView?.text = "清空"
        rightView?.setOnClickListener {
            // Checks only the rows loaded locally, so no delete request is sent while the list is
            // empty.
            if(mDataList.isEmpty()){
                ToastUtils.show("暂无可清除内容")
            }else{
                clear()
            }
        }

        findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // pageNo must be reset before request() runs, because request() reads it to build
                // the body; clearing the list first keeps page 1 from being appended after old
                // rows.
                this@OPenLiveMsgListActivity.pageNo = 1
                refreshLayout.setEnableLoadMore(true)
                mDataList.clear()
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNo already points past the last non-empty page, so load-more needs no change
                // to it first.
                request()
            }
        })

        mAdapter = OpenLiveMsgListAdapter(R.layout.item_open_live_msg_list_layout)
        findViewById<RecyclerView?>(R.id.recyclerView)?.run {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = mAdapter
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if(mDataList.isEmpty()){return@setOnItemClickListener}
            val bean = mDataList[position]
            val isSelect = bean.isSelect
        }

        // Binds the still-empty list so the adapter starts out showing nothing; rows appear only
        // after request() calls setList again.
        mAdapter?.setList(mDataList)

        showLoading()
        request()
    }

    /**
     * Posts an empty JSON object; on result "0" it runs the refresh sequence so the list reloads
     * from page 1, and any other result only shows resultNote.
     */
    private fun clear(){
        showLoading()
        OkGo.post<String?>("https://api.live-server.example/lixin/api/delKbmsg")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String?>?) {
                    dismissLoading()
                    val resultStr = response?.body()
                    val successBean: BaseResponse? = JsonUtils.getSuccessJsonBean(resultStr)
                    // If the body cannot be parsed or has no result, the loading dialog is
                    // dismissed and nothing else changes.
                    if(successBean?.result != null){
                        when(successBean.result){
                            "0" -> {
                                pageNo = 1
                                findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.setEnableLoadMore(true)
                                mDataList.clear()
                                request()
                            }
                            else -> {
                                ToastUtils.show(successBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    /**
     * 分页拉取开播提醒列表，入参 pageNo、pageSize
     */
    private fun request(){
        // For example, on the second page this serialises to {"pageNo":"2","pageSize":"10"}, with
        // both values sent as strings.
        val bodyParams = mapOf("pageNo" to this.pageNo.toString(), "pageSize" to pageSize)
        OkGo.post<String?>("https://api.live-server.example/lixin/api/kbmsgList")
            .tag(this)
            .upJson(JSONObject(bodyParams).toString())
            .execute(object: StringCallback(){
                override fun onSuccess(response: Response<String?>?) {
                    dismissLoading()
                    val resultStr = response?.body()
                    val successBean: BaseResponse? = JsonUtils.getSuccessJsonBean(resultStr)
                    // When the response has no parsable result, neither branch below runs, so only
                    // the loading dialog is dismissed.
                    if(successBean?.result != null){
                        when(successBean.result){
                            "0" -> {
                                val dataListBean = JsonUtils.getCommonDataListBean(resultStr)
                                // Both indicators are stopped whichever gesture started the
                                // request.
                                findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishRefresh()
                                findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishLoadMore()
                                if(dataListBean != null){
                                    dataListBean.dataList?.apply {
                                        // For example, if page 1 returns 10 rows, pageNo becomes 2
                                        // and the next load-more asks for page 2.
                                        if(isNotEmpty()){ this@OPenLiveMsgListActivity.pageNo++ }
                                        mDataList.addAll(this)

                                        mAdapter?.setList(mDataList)

                                        // A null totalCount counts as 0, which turns load-more off
                                        // after any page; with totalCount "25" and pages of 10, it
                                        // turns off once the third page brings the list to 25.
                                        if(mDataList.size >= Integer.parseInt(dataListBean.totalCount ?: "0")){ findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.setEnableLoadMore(false) }
                                        // The empty view is set only when nothing has been loaded
                                        // at all, not when a later page comes back empty.
                                        if(mDataList.isEmpty()){ mAdapter?.setEmptyView(R.layout.list_empty_layout) }
                                    }
                                }
                            }
                            else -> {
                                findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishRefresh()
                                findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishLoadMore()
                                ToastUtils.show(successBean.resultNote)
                            }
                        }
                    }
                }

                // Stops both indicators here too, so a failed request does not leave a refresh or
                // load-more spinner running.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                    findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout?>(R.id.smartLayout)?.finishLoadMore()
                }
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.comm_reflush_layout
    }
}
