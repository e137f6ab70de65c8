/*
 * Shows a paged list of entries fetched directly with OkGo; each row can be followed or
 * unfollowed, and tapping a row opens UserInfoFra for its id. request() posts the current pageNo
 * and pageSize and parses a successful body into a list bean. It then appends the rows to
 * mDataList, advances pageNo and turns off load-more once totalCount rows are held.
 * Pull-to-refresh resets pageNo to 1, empties mDataList and re-enables load-more before requesting
 * again. attentionOrCancle() sends a follow or unfollow chosen from the row's state; on success it
 * flips that state locally and re-sets the list, so the row redraws without reloading the page.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.NewAttentionAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class NewAttentionListActivity : BaseSimpleActivity() {

    private var mAdapter: NewAttentionAdapter? = null

    private var mDataList = arrayListOf<CommonDataListBean.CommonBean>()

    // 页码
    private var pageNo = 1
    private var pageSize = "10"

    private val smartLayout: SmartRefreshLayout?
        get() = findViewById(R.id.smartLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarTitle?.text = "新增关注"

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

        // The adapter is attached before any data arrives; rows appear once request() fills
        // mDataList.
        mAdapter = NewAttentionAdapter(R.layout.item_new_attention_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
        // Only taps on attentionLayout reach the child-click listener below.
        mAdapter?.addChildClickViewIds(R.id.attentionLayout)
        mAdapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (mDataList.isEmpty()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.attentionLayout -> attentionOrCancle(i)// 关注或取消关注
            }
        }
        mAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            val bundle = Bundle()
            // A null id is passed as an empty string.
            bundle.putString("id", mDataList[i].id ?: "")
            ActivitySwitcher.startFragment(this, UserInfoFra::class.java, bundle)
        }
        mAdapter?.setList(mDataList)

        // The loading dialog is shown only for the first load; later pages rely on the refresh
        // layout's own indicators.
        showLoading()
        request()
    }
    private fun request() {
        val hashMap = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize
        )
        OkGo.post<String>("https://api.server.example/app/api/fansList")
            ?.tag(this)
            ?.upJson(JSONObject(hashMap).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(data)
                    // Every result closes the loading dialog and finishes refresh and
                    // load-more.
                    dismissLoading()
                    smartLayout?.finishRefresh()
                    smartLayout?.finishLoadMore()
                    when (baseResponse?.result) {
                        // A null result leaves the list unchanged.
                        null -> {}
                        "0" -> {
                            // The same body is parsed a second time, now as a list bean carrying
                            // dataList and totalCount.
                            val bean = JsonUtils.getCommonDataListBean(data)

                            if (bean != null) {
                                val dataList = bean.dataList
                                if (dataList != null) {
                                    if (dataList.isNotEmpty()) {
                                        // pageNo moves on only for a non-empty page, so an empty
                                        // page is asked for again on the next load-more.
                                        pageNo += 1
                                    }
                                    mDataList.addAll(dataList)
                                    mAdapter?.setList(mDataList)

                                    // Example: a totalCount of "12" with pages of 10 leaves
                                    // load-more on after page one (10 < 12) and turns it off after
                                    // page two (12 >= 12). A null totalCount counts as 0.
                                    if (mDataList.size >= (bean.totalCount?.toInt() ?: 0)) {
                                        smartLayout?.setEnableLoadMore(false)
                                    }

                                    // The empty view appears only when no rows have loaded at all.
                                    if (mDataList.isEmpty()) {
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                }
                            }
                        }
                        else -> ToastUtils.show(baseResponse.resultNote)
                    }
                }

                // Failure also finishes both indicators so the user can pull again.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                    smartLayout?.finishRefresh()
                    smartLayout?.finishLoadMore()
                }
            })
    }

    // 关注或取消关注
    private fun attentionOrCancle(pos: Int) {
        showLoading()

        // Example: a row with state "1" sends type "2", and any other state, including null, sends
        // type "1".
        val hashMap = mapOf(
            "zbId" to mDataList[pos].id,
            "type" to (if (mDataList[pos].state == "1") "2" else "1")   // 1关注 2取消关注
        )
        OkGo.post<String>("https://api.server.example/app/api/flawZb")
            ?.tag(this)
            ?.upJson(JSONObject(hashMap).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()

                    val data = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(data)
                    when (baseResponse?.result) {
                        null -> {}
                        "0" -> {
                            // Mirrors the choice made for the request: a row that was sent type
                            // "2" ends with state "2", so its next tap sends type "1".
                            mDataList[pos].state = if (mDataList[pos].state == "1") "2" else "1"

                            mAdapter?.setList(mDataList)
                        }
                        else -> ToastUtils.show(baseResponse.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    override fun getLayoutId() = R.layout.comm_reflush_layout
}
