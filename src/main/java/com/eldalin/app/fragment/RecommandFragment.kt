/*
 * Shows a recommendation page built from three sources: a banner that arrives through
 * OtherViewModel's LiveData, a two-column grid and a horizontal tab list filled by one POST, and a
 * paged grid filled by a second, paged POST. loadData registers the observers, adapters, refresh
 * listener and tab clicks. onResume then resets paging and loads both lists, and pull-to-refresh
 * repeats that and also reloads the banner. Each adapter is handed a fragment-owned list that is
 * changed in place and passed back to setList. pageNo, requestSeq and isRequest coordinate the
 * paged calls, and isHuoYue picks which cached tab list the horizontal list shows.
 */
package com.eldalin.app.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveListAdapter
import com.eldalin.app.adapter.LiveListAdapter2
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CustomViewsInfo
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.XBanner
import org.json.JSONObject

class RecommandFragment : BaseLazyFragment() {
    companion object {
        /**
         * Each call builds a new fragment with no arguments.
         */
        fun getInstances(): Fragment {
            return RecommandFragment()
        }
    }

    /**
     * Stays null until loadData runs, so getBanner does nothing if it is called before then.
     */
    private var viewModel: OtherViewModel? = null
    /**
     * mAdapter shows mDataList (top grid), mAdapter2 shows mDataList2 (horizontal list), and
     * mAdapter3 shows mDataList3 (paged grid).
     */
    private var mAdapter: LiveListAdapter? = null
    private var mAdapter2: LiveListAdapter2? = null
    private var mAdapter3: LiveListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_layout
    }

    /**
     * Rebuilt from scratch on every banner emission, in the same order as that emission's
     * dataList.
     */
    private var imageUrls = ArrayList<CustomViewsInfo>()
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private val mDataList2 = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * Collects every loaded page. It is cleared only by refresh or onResume, just before page 1 is
     * requested again.
     */
    private val mDataList3 = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * The next page to ask for. It starts at 1 and advances only when a page comes back non-empty.
     */
    private var pageNo = 1
    private var pageSize = "10"

    /**
     * The view model must be assigned and its observers registered before getBanner is called
     * below, or the banner result is never seen. requireView is used throughout, so this must run
     * after the view exists.
     */
    override fun loadData() {
        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)

        // Both indicators are finished here so a failed banner call cannot leave the refresh or
        // load-more spinner running.
        viewModel?.errorLiveData?.observe(this, Observer { bean ->
            dismissLoading()
            ToastUtils.show(bean.result)

            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
        })

        viewModel?.bannerLiveData?.observe(this, Observer { bean ->
            dismissLoading()
            val dataList = bean.dataList
            // A null dataList leaves the banner, its listeners and its visibility exactly as they
            // were.
            if (dataList != null) {
                imageUrls.clear()
                // A missing img still adds an entry, with an empty URL, so banner positions stay
                // aligned with dataList for the click and page-change handlers.
                dataList.forEachIndexed { _, bean ->
                    val url = bean.img ?: ""
                    imageUrls.add(CustomViewsInfo(url))
                }
                requireView().findViewById<XBanner>(R.id.banner)?.setBannerData(
                    com.eldalin.app.R.layout.image_fresco,
                    imageUrls
                )
                // The model can be cast to CustomViewsInfo because setBannerData was given only
                // CustomViewsInfo items.
                requireView().findViewById<XBanner>(R.id.banner)?.loadImage { banner, model, view, position ->
                    GlideLoaderHelper.loadUrl(
                        context,
                        (model as CustomViewsInfo).xBannerUrl,
                        view as ImageView
                    )
                }
                requireView().findViewById<XBanner>(R.id.banner)
                    ?.setOnItemClickListener(object : XBanner.OnItemClickListener {
                        override fun onItemClick(
                            banner: XBanner?,
                            model: Any?,
                            view: View?,
                            position: Int
                        ) {
                            // position indexes the dataList captured from this emission. A null
                            // info is sent as an empty string.
                            JumpUtils.startH5Activity(
                                context,
                                dataList[position].info ?: "",
                                ""
                            )
                        }
                    })

                requireView().findViewById<XBanner>(R.id.banner)?.setOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // The banner's pages are indexed in the same order as bean.dataList. sehao
                    // must be a string Color.parseColor accepts, such as "#FF446B".
                    override fun onPageSelected(position: Int) {
                        // Tint the content background with the selected banner's color
                        if (!bean.dataList!![position].sehao.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayoutCompat>(R.id.contentLayout)
                                ?.setBackgroundColor(
                                    Color.parseColor(
                                        bean.dataList!![
                                            position
                                        ].sehao ?: "#ffffff"
                                    )
                                )
                        }

                    }

                })

                // Applies the first item's color right away instead of waiting for a page change.
                // An empty list skips this step.
                if (bean.dataList!!.isNotEmpty()) {
                    if (!bean.dataList!![0].sehao.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.contentLayout)
                            ?.setBackgroundColor(
                                Color.parseColor(
                                    bean.dataList!![
                                        0
                                    ].sehao ?: "#ffffff"
                                )
                            )
                    }
                }

                // Hides the banner when the emission had no items.
                requireView().findViewById<XBanner>(R.id.banner)?.visibility = if (imageUrls.isEmpty()) View.GONE else View.VISIBLE
            }
        })

        // Each adapter starts with an empty backing list. The network callbacks fill that list
        // later and call setList again with the same list.
        mAdapter = LiveListAdapter(R.layout.item_live_layout, "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {

            it.layoutManager = GridLayoutManager(it.context, 2)
            it.adapter = mAdapter
        }
        // Guards against a click arriving while the list is empty. position is otherwise an index
        // into mDataList.
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }
            JumpUtils.startLiveRoomActivity(context, mDataList[position].id ?: "")
        }

        mAdapter?.setList(mDataList)

        mAdapter2 = LiveListAdapter2(R.layout.item_live_layout2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView2)?.let {

            // Scrolls horizontally, left to right, not reversed.
            it.layoutManager = WrapContentLinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = mAdapter2
        }
        mAdapter2?.setOnItemClickListener { _, _, position ->
            if (mDataList2.isEmpty()) {
                return@setOnItemClickListener
            }
            JumpUtils.startLiveRoomActivity(context, mDataList2[position].id ?: "")
        }

        mAdapter2?.setList(mDataList2)


        mAdapter3 = LiveListAdapter(R.layout.item_live_layout, "2")
        requireView().findViewById<RecyclerView>(R.id.recyclerView3)?.let {

            it.layoutManager = GridLayoutManager(it.context, 2)
            it.adapter = mAdapter3
        }
        mAdapter3?.setOnItemClickListener { _, _, position ->
            if (mDataList3.isEmpty()) {
                return@setOnItemClickListener
            }
            JumpUtils.startLiveRoomActivity(context, mDataList3[position].id ?: "")
        }

        mAdapter3?.setList(mDataList3)

        // Only the banner is loaded here. onResume fires the paged and index list requests.
        getBanner()

        // Refresh resets to page 1 and clears collected pages before requesting, so page 1 is not
        // appended after stale items. It then also reloads the banner and the index lists.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                mDataList3.clear()
                request()

                getBanner()
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the current pageNo, which the last non-empty response already advanced.
                request()
            }

        })

        requireView().findViewById<TextView>(R.id.tvHuoYue)?.setOnClickListener {
            // Records the selected tab so getList knows which freshly fetched list to show. The
            // two text colors mark the active and inactive tab.
            isHuoYue = true
            requireView().findViewById<TextView>(R.id.tvHuoYue)?.setTextColor(Color.parseColor("#FF446B"))
            requireView().findViewById<TextView>(R.id.tvRenQi)?.setTextColor(Color.parseColor("#333333"))
            setHuoYueRenQiList(mHuoyueList)
        }

        requireView().findViewById<TextView>(R.id.tvRenQi)?.setOnClickListener {
            isHuoYue = false
            requireView().findViewById<TextView>(R.id.tvRenQi)?.setTextColor(Color.parseColor("#FF446B"))
            requireView().findViewById<TextView>(R.id.tvHuoYue)?.setTextColor(Color.parseColor("#333333"))
            setHuoYueRenQiList(mRenqiList)
        }
    }

    /**
     * The active tab (tvHuoYue) is selected by default.
     */
    private var isHuoYue = true
    private val mHuoyueList = ArrayList<CommonDataListBean.CommonBean>()
    private val mRenqiList = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * Copies the given list into mDataList2 after clearing it. Passing mDataList2 itself would
     * therefore empty it, which is why callers pass mHuoyueList or mRenqiList. The empty view is
     * set on every switch.
     */
    private fun setHuoYueRenQiList(renqiHuoYueList: List<CommonDataListBean.CommonBean>) {
        mDataList2.clear()
        mDataList2.addAll(renqiHuoYueList)
        mAdapter2?.setList(mDataList2)
        mAdapter2?.setEmptyView(R.layout.list_empty_layout)
    }

    /**
     * True while a paged request is out. onResume checks it to avoid starting a second load on top
     * of one in flight.
     */
    private var isRequest = false
    /**
     * Each request captures ++requestSeq, and its callbacks act only if no later request has
     * started. For example, a refresh sends seq 3 and a load-more then sends seq 4. When seq 3's
     * response arrives, it is dropped.
     */
    private var requestSeq = 0
    private fun request() {
        val params = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize
        )
        isRequest = true
        val seq = ++requestSeq
        // tag(this) groups the call under this fragment, so OkGo can cancel it by tag. The body is
        // JSON like {"pageNo":"1","pageSize":"10"}.
        OkGo.post<String>("https://www.live-api.example/lixin/api/tuijianList")
            .tag(this)
            .upJson(JSONObject(params).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A response from a superseded request is ignored entirely, including the
                    // isRequest reset. The newer request's callback clears that flag instead.
                    if (seq != requestSeq) return
                    val responseData = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(responseData)

                    if (baseResponse != null && baseResponse.result != null) {
                        // A result of "0" means success. Any other value shows the server's
                        // resultNote.
                        if (baseResponse.result == "0") {
                            val data = JsonUtils.getCommonDataListBean(responseData)
                            dismissLoading()
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()

                            if (data != null && data.dataList != null) {
                                // An empty page leaves pageNo unchanged, so the next load-more
                                // asks for the same page again.
                                if (data.dataList?.isNotEmpty() == true) {
                                    pageNo += 1
                                }
                                mDataList3.addAll(data.dataList!!)
                                mAdapter3?.setList(mDataList3)

                                // totalCount arrives as a string, and a null is treated as 0. For
                                // example, with totalCount "25" and pages of 10, 10 and 5, the
                                // list reaches 25 after the third page and load-more is turned
                                // off.
                                if (mDataList3.size >= (data.totalCount ?: "0").toInt()) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(
                                        false
                                    )
                                } else {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(
                                        true
                                    )
                                }
                                // The empty layout is only attached when no page so far has
                                // contained anything.
                                if (mDataList3.isEmpty()) {
                                    mAdapter3?.setEmptyView(R.layout.list_empty_layout)
                                }
                            }
                        } else {
                            ToastUtils.show(baseResponse.resultNote)
                            dismissLoading()
                            view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                            view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                        }
                    }

                    // Cleared after either result branch so onResume can reload again.
                    isRequest = false
                }

                // The stale check comes after super.onError, so only the newest request shows the
                // error toast and stops the indicators.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    if (seq != requestSeq) return
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                    isRequest = false
                }
            })
    }

    /**
     * Loads the top grid and both tab lists in one call with an empty JSON body. Each list is
     * replaced only if the response contains it.
     */
    private fun getList() {
        OkGo.post<String>("https://www.live-api.example/lixin/api/indexLiveList")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val responseData = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(responseData)

                    if (baseResponse != null && baseResponse.result != null) {
                        if (baseResponse.result == "0") {
                            val data: NoResultBean? = JsonUtils.getNoResultBean(responseData)
                            data?.fourList?.let {
                                mDataList.clear()
                                mDataList.addAll(it)
                                mAdapter?.setList(mDataList)
                            }

                            data?.huoyueList?.let {
                                mHuoyueList.clear()
                                mHuoyueList.addAll(it)
                                // Both tab lists are cached, but only the selected one is pushed
                                // to the horizontal adapter. The other one appears when its tab is
                                // tapped.
                                if (isHuoYue) {
                                    setHuoYueRenQiList(mHuoyueList)
                                }
                            }

                            data?.renqiList?.let {
                                mRenqiList.clear()
                                mRenqiList.addAll(it)
                                if (!isHuoYue) {
                                    setHuoYueRenQiList(mRenqiList)
                                }
                            }
                        } else {
                            ToastUtils.show(baseResponse.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * Posts {"type":"1"} through the view model. The result reaches the bannerLiveData observer,
     * and failures reach errorLiveData.
     */
    private fun getBanner() {
        val params = mapOf(
            "type" to "1",
        )
        viewModel?.bannerList(JSONObject(params).toString())
    }

    /**
     * Autoplay starts on every resume. The list reload is skipped when a paged request is still
     * pending.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<XBanner>(R.id.banner)?.startAutoPlay()

        // Skip reloading while a page request is still in flight
        if (isRequest) {
            return
        }
        // Resets to page 1 and drops collected pages before requesting, the same way refresh does.
        pageNo = 1
        mDataList3.clear()
        request()

        getList()
    }

    /**
     * Stops autoplay, which pairs with startAutoPlay in onResume.
     */
    override fun onPause() {
        super.onPause()

        requireView().findViewById<XBanner>(R.id.banner)?.stopAutoPlay()
    }
}
