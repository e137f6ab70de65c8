/*
 * Shows a paged two-column grid of live rooms above a banner carousel fed through OtherViewModel.
 * getBanner asks the view model for banner data, and the bannerLiveData observer rebuilds the
 * carousel and tints the content background for each page; failures arrive on errorLiveData.
 * request posts for one page and appends the reply to mDataList, advancing pageNo. Pull-to-refresh
 * and onResume reset both before requesting again. isRequest and requestGen are shared between
 * request and its callbacks, so resume skips a reload while one is pending and replies from
 * superseded requests are dropped.
 */
package com.eldalin.app.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveListAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CustomViewsInfo
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.XBanner
import org.json.JSONObject

class AttentionFragment : BaseLazyFragment() {

    private var mAdapter: LiveListAdapter? = null
    private var viewModel: OtherViewModel? = null
    /**
     * Holds one CustomViewsInfo per banner entry, in the same order, so carousel positions index
     * straight into the banner dataList.
     */
    private var imageUrls: ArrayList<CustomViewsInfo> = ArrayList()
    /**
     * Holds the rows of all loaded pages; cleared on refresh and resume, and appended to on each
     * successful page.
     */
    private var mDataList: MutableList<CommonDataListBean.CommonBean> = ArrayList()
    /**
     * Next page to ask for; starts at 1 and only advances when a page comes back non-empty.
     */
    private var pageNo = 1
    private var pageSize = "10"

    companion object {
        fun getInstances(): Fragment = AttentionFragment()
    }

    override fun getLayoutId() = R.layout.fragment_attention_layout
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)

        //网络请求异常
        viewModel?.errorLiveData?.observe(viewLifecycleOwner, Observer<ErrorBean> {
            dismissLoading()
            ToastUtils.show(it.result)
            //不知道哪里失败了，将加载相关全部恢复初始状态
            val mSmartLayout = findViewById<SmartRefreshLayout>(R.id.smartLayout)
            // Both calls target the same smartLayout, so whichever of its refresh or load-more
            // indicators is active stops.
            mSmartLayout?.finishRefresh()
            val mBottomSmartLayout = findViewById<SmartRefreshLayout>(R.id.smartLayout)
            mBottomSmartLayout?.finishLoadMore()
        })

        viewModel?.bannerLiveData?.observe(viewLifecycleOwner, Observer<CommonDataListBean> {
            dismissLoading()
            val dataList = it.dataList
            if (null != dataList) {
                // Clears before refilling so a refreshed banner response replaces the entries
                // instead of adding to them.
                imageUrls.clear()
                for (i in dataList) {
                    val url = if (null != i.img) {
                        i.img
                    } else {
                        ""
                    }
                    imageUrls.add(CustomViewsInfo(url ?: ""))
                }
                val mBanner = findViewById<XBanner>(R.id.banner)
                mBanner?.setBannerData(R.layout.image_fresco, imageUrls)
                val mCurrentBanner = findViewById<XBanner>(R.id.banner)
                mCurrentBanner?.loadImage { _, model, view, _ ->
                    val url = (model as CustomViewsInfo).getXBannerUrl()
                    GlideLoaderHelper.loadUrl(context, url, view as ImageView)
                }
                val mTempBanner = findViewById<XBanner>(R.id.banner)
                mTempBanner?.setOnItemClickListener { _, _, _, position ->
                    val info = dataList[position].info ?: ""
                    JumpUtils.startH5Activity(context, info, "")
                }
                val mLastBanner = findViewById<XBanner>(R.id.banner)
                mLastBanner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Only entries with a non-empty sehao recolor the background; otherwise
                        // the previous color stays.
                        if (!it.dataList!![position].sehao.isNullOrEmpty()) {
                            val mContentLayout = findViewById<LinearLayoutCompat>(R.id.contentLayout)
                            mContentLayout?.setBackgroundColor(
                                Color.parseColor(it.dataList!![position].sehao ?: "#ffffff")
                            )
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })

                // Colors the background from the first entry right away instead of waiting for a
                // page-selection callback.
                if(dataList.isNotEmpty() && !dataList[0].sehao.isNullOrEmpty()){
                    val mLayout = findViewById<LinearLayoutCompat>(R.id.contentLayout)
                    mLayout?.setBackgroundColor(Color.parseColor(dataList[0].sehao ?: "#ffffff"))
                }
                val mFirstBanner = findViewById<XBanner>(R.id.banner)
                // Hides the carousel when the response had no entries; a null dataList skips this
                // whole block and leaves the banner as it was.
                mFirstBanner?.isGone = imageUrls.isEmpty()
            }
        })
        getBanner()
    }

    override fun loadData() {
        // Builds the grid and its listeners; rows come later from request calls made by onResume,
        // refresh and load-more.
        mAdapter = LiveListAdapter(R.layout.item_live_layout,"2")
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView?.layoutManager = GridLayoutManager(mRecyclerView?.context, 2)
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }
            val bean = mDataList[position]
            JumpUtils.startLiveRoomActivity(context, bean.id ?: "")
        }
        mAdapter?.setList(mDataList)

        val mSmartLayout = findViewById<SmartRefreshLayout>(R.id.smartLayout)
        mSmartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more reuses pageNo as the last successful non-empty page left it.
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh resets paging, re-enables load-more because reaching the end may have
                // turned it off, and reloads the banner as well.
                pageNo = 1
                mDataList.clear()
                refreshLayout.setEnableLoadMore(true)
                request()
                getBanner()
            }

        })
    }

    /**
     * Set when a request is sent and cleared by the latest request's callback; onResume checks it
     * to avoid starting a second, overlapping reload.
     */
    private var isRequest = false
    /**
     * Incremented per request; a callback whose captured gen differs is stale. E.g. load-more
     * sends gen 1, then a refresh clears the list and sends gen 2; gen 1's reply is ignored, so
     * its old page is not appended to the fresh list.
     */
    private var requestGen = 0
    private fun request() {
        val formsHashMap = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize
        )
        isRequest = true
        val gen = ++requestGen
        // The body is JSON such as {"pageNo":"1","pageSize":"10"}, with both values sent as
        // strings.
        OkGo.post<String>("https://api.live.example/lixin/api/myFlowList")
            .tag(this)
            .upJson(JSONObject(formsHashMap).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (gen != requestGen) return
                    // A body with no parsable result skips all handling here but still falls
                    // through to clear isRequest below.
                    val data = JsonUtils.getSuccessJsonBean(response?.body())
                    if (null != data && null != data.result) {
                        if (data.result == "0") {
                            val dataBean = JsonUtils.getCommonDataListBean(response?.body())
                            dismissLoading()
                            val mSmartLayout = findViewById<SmartRefreshLayout>(R.id.smartLayout)
                            mSmartLayout?.finishRefresh()
                            val mBottomSmartLayout =
                                findViewById<SmartRefreshLayout>(R.id.smartLayout)
                            mBottomSmartLayout?.finishLoadMore()
                            if (null != dataBean) {
                                val tempList = dataBean.dataList
                                if (null != tempList) {
                                    if (tempList.isNotEmpty()) {
                                        // An empty page leaves pageNo unchanged, so the next
                                        // load-more asks for the same page again.
                                        pageNo++
                                    }
                                    mDataList.addAll(tempList)
                                    mAdapter?.setList(mDataList)
                                    // With totalCount "25" and pageSize 10, the list holds 10, 20,
                                    // then 25 rows, so load-more is disabled after the third page.
                                    // A missing totalCount counts as 0, which disables load-more
                                    // after the first success.
                                    if (mDataList.size >= (dataBean.totalCount ?: "0").toInt()) {
                                        val mBottomSmartLayout =
                                            findViewById<SmartRefreshLayout>(R.id.smartLayout)
                                        mBottomSmartLayout?.setEnableLoadMore(false)
                                    }
                                    // The empty view appears only when no page has produced any
                                    // rows.
                                    if (mDataList.isEmpty()) {
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                }
                            }
                        } else {
                            // A non-zero result shows the server's resultNote and stops the
                            // indicators without touching the list or pageNo.
                            ToastUtils.show(data.resultNote)
                            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        }
                    }
                    // Cleared after the latest request's success callback, whatever the result code.
                    isRequest = false
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A stale failure is dropped after the base handler runs, leaving isRequest to
                    // the newer request's callback.
                    if (gen != requestGen) return
                    ToastUtils.show("网络请求异常")
                    findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                    isRequest = false
                }
            })
    }

    private fun getBanner() {
        val formsHashMap = mapOf(
            "type" to "1"
        )
        // Sends {"type":"1"}; the reply reaches the bannerLiveData or errorLiveData observers set
        // up in onViewCreated.
        viewModel?.bannerList(JSONObject(formsHashMap).toString())
    }

    override fun onResume() {
        super.onResume()
        val mBanner = findViewById<XBanner>(R.id.banner)
        // Autoplay runs only while the fragment is resumed; onPause stops it.
        mBanner?.startAutoPlay()
        
        // Skips the reload while a request is pending, so coming back mid-load keeps the current
        // list and pageNo.
        if(isRequest){
            return
        }

        // Otherwise every resume reloads from page 1 and discards pages loaded earlier.
        pageNo = 1
        mDataList.clear()
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(true)
        request()
    }

    override fun onPause() {
        super.onPause()
        val mBanner = findViewById<XBanner>(R.id.banner)
        // Pairs with startAutoPlay in onResume.
        mBanner?.stopAutoPlay()
    }
}
