/*
 * Shows a paged user list in one of two modes, chosen by the "type" argument: type "1" posts to
 * kanwoList and any other type posts to wokanList. In type "1" the list is gated: loadData turns
 * off refresh and load-more and calls getUserInfo, which starts request and re-enables paging only
 * when isVip is "1". request sends pageNo and pageSize, appends each reply to mDataList, advances
 * pageNo, and turns off load-more once the list reaches totalCount. The fragment is registered
 * with EventBus from onCreate to onDestroy, so in type "1" a WxPaySusEvent re-runs the VIP check.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.WhoSeeAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.WxPaySusEvent
import com.eldalin.app.holder.JieMiHolder
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_who_see_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WhoSeeFragment : BaseLazyFragment() {

    companion object {
        /**
         * The type string is read back in onCreate; if it is missing, it falls back to "1".
         */
        fun getInstances(type: String): Fragment {
            val fra = WhoSeeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fra.arguments = bundle
            return fra
        }
    }

    private var mAdapter: WhoSeeAdapter? = null
    /**
     * Overwritten from the arguments in onCreate; it picks both the endpoint and whether the VIP
     * gate applies.
     */
    private var mType = "1"
    /**
     * Accumulates every loaded page in order, and the adapter is handed this same list.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * This is the next page to ask for. It starts at 1 and advances only after a reply with a
     * non-empty page.
     */
    private var pageNo = 1
    private var pageSize = "10"

    override fun getLayoutId(): Int {
        return R.layout.fragment_who_see_layout
    }

    override fun loadData() {
        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh goes back to page 1 and empties the list first, so the reply replaces
                // the old rows instead of being appended to them.
                pageNo = 1
                mDataList.clear()
                request()
            }

            // Load-more reuses pageNo as left by the last non-empty reply.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })

        mAdapter = WhoSeeAdapter(R.layout.item_who_see_layout, mType)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }
            val bundle = Bundle()
            // A null userId is passed to UserInfoFra as an empty "id".
            bundle.putString("id", mDataList[position].userId ?: "")
            ActivitySwitcher.startFragment(context, UserInfoFra::class.java, bundle)
        }
        mAdapter?.setList(mDataList)
        loginBtn?.setOnClickListener {
            val holder = JieMiHolder(activity)
            holder.show()
        }
        // Type "1" waits for the VIP check in getUserInfo before loading anything, while every
        // other type shows the loading state and fetches page 1 at once.
        if (mType == "1") {
            smartLayout?.isEnableRefresh = false
            smartLayout?.isEnableLoadMore = false
            getUserInfo()
        } else {
            showLoading()
            request()
        }
    }

    private fun getUserInfo() {
        // Posts an empty JSON object, and tag(this) ties the call to this fragment in OkGo.
        OkGo.post<String>("https://www.app-server.example/api/userInfo")
            ?.tag(this)
            ?.upJson("{}")
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body()
                    val successJsonBean = JsonUtils.getSuccessJsonBean(json)
                    if (successJsonBean != null && successJsonBean.result != null) {
                        // A result of "0" is success; any other non-null result only shows
                        // resultNote, leaving paging off and loginBtn as it was.
                        when (successJsonBean.result) {
                            "0" -> {
                                val beanBean = JsonUtils.getCommonResultBeanBean(json)
                                if (beanBean != null) {
                                    // For example, with isVip "1" the loading state shows, page 1
                                    // is requested, refresh and load-more turn on and loginBtn is
                                    // hidden. With any other value, or null data, paging stays off
                                    // and loginBtn is shown.
                                    if (beanBean.data?.isVip == "1") {
                                        showLoading()
                                        request()
                                    }
                                    smartLayout?.isEnableLoadMore =
                                        beanBean.data?.isVip == "1"
                                    smartLayout?.isEnableRefresh =
                                        beanBean.data?.isVip == "1"
                                    // Non-VIP users get the unlock button instead of the list
                                    loginBtn?.visibility =
                                        if (mType == "1" && beanBean.data?.isVip != "1") View.VISIBLE else View.GONE
                                }
                            }
                            else -> {
                                ToastUtils.show(successJsonBean.resultNote)
                            }
                        }
                    }
                }

                // A failed call only shows a toast, so in type "1" the list stays locked.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    private fun request() {
        // Both values are sent as JSON strings, e.g. pageNo "2" with pageSize "10".
        val map = mapOf(
            "pageNo" to "" + pageNo,
            "pageSize" to pageSize
        )
        // mType picks the endpoint: "1" gives kanwoList and anything else gives wokanList.
        OkGo.post<String>("https://www.app-server.example/api" + (if (mType == "1") "/kanwoList" else "/wokanList"))
            ?.tag(this)
            ?.upJson(JSONObject(map).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The loading state is dismissed before parsing, so it clears whatever result
                    // comes back.
                    dismissLoading()
                    val json = response?.body()
                    val successJsonBean = JsonUtils.getSuccessJsonBean(json)
                    if (successJsonBean != null && successJsonBean.result != null) {
                        when (successJsonBean.result) {
                            "0" -> {
                                val dataListBean = JsonUtils.getCommonDataListBean(json)
                                // One request serves both gestures, so both the refresh and the
                                // load-more indicators are finished here.
                                smartLayout?.finishRefresh()
                                smartLayout?.finishLoadMore()
                                if (dataListBean != null) {
                                    if (dataListBean.dataList != null) {
                                        if (dataListBean.dataList!!.isNotEmpty()) {
                                            // Example with totalCount "25" and pageSize "10":
                                            // pages 1 and 2 bring the list to 20 and pageNo to 3.
                                            // Page 3 brings 5 more, the size of 25 reaches the
                                            // total and load-more turns off. A missing totalCount
                                            // counts as 0, which turns load-more off after the
                                            // first reply.
                                            pageNo++
                                        }
                                        mDataList.addAll(dataListBean.dataList!!)
                                        mAdapter?.setList(mDataList)
                                        if (mDataList.size >= (dataListBean.totalCount?: "0").toInt()) {
                                            smartLayout?.isEnableLoadMore = false
                                        }
                                        // The empty view is set only when nothing at all has been
                                        // loaded, not when a later page comes back empty.
                                        if (mDataList.isEmpty()) {
                                            mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // For a non-"0" result the indicators are stopped and the note is
                                // shown, but the list and pageNo are left unchanged.
                                smartLayout?.finishRefresh()
                                smartLayout?.finishLoadMore()
                                ToastUtils.show(successJsonBean.resultNote)
                            }
                        }
                    }
                }

                // A network failure clears the loading state and both indicators, so the list does
                // not stay stuck in a loading state.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    smartLayout?.finishRefresh()
                    smartLayout?.finishLoadMore()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mType = arguments?.getString("type") ?: "1"
        // Registration here pairs with the unregister in onDestroy, so events are received for the
        // fragment's whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: WxPaySusEvent) {
        if (mType == "1") {
            getUserInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
