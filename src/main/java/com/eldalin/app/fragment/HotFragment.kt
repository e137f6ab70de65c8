/*
 * Shows a two-column grid of live-room items loaded page by page with a POST request, under an
 * image banner whose items come from OtherViewModel. onViewCreated wires the banner and error
 * observers and asks for the banner, while loadData builds the adapter and the pull-to-refresh and
 * load-more listener. The fields pageNo, mDataList and isRequest are shared by the refresh,
 * load-more and resume paths. onResume restarts banner autoplay and reloads the list from page 1
 * unless a list request is still running, and onPause stops autoplay.
 */
package com.eldalin.app.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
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

class HotFragment : BaseLazyFragment() {

    /**
     * Created in loadData, so it stays null until then and the safe calls do nothing.
     */
    private var mAdapter: LiveListAdapter? = null
    private var viewModel: OtherViewModel? = null
    /**
     * Rebuilt from every banner response and handed to XBanner as its data.
     */
    private var imageUrls = ArrayList<CustomViewsInfo>()
    /**
     * Holds every page loaded since the last reset; the adapter is given this same list after each
     * change.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Next page to request: set to 1 on refresh and resume, and raised only after a non-empty
     * page, so it reads 3 after pages 1 and 2 both return items.
     */
    private var pageNo = 1
    private var pageSize = "10"
    /**
     * Set to true when a list request starts and set back to false by either callback; onResume
     * reads it to avoid starting a second load.
     */
    private var isRequest = false

    companion object {
        fun getInstances(): Fragment {
            return HotFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)
        // Any view-model error dismisses the loading state and stops both the refresh and
        // load-more animations, so the layout does not keep spinning.
        viewModel?.errorLiveData?.observe(viewLifecycleOwner) {
            dismissLoading()
            ToastUtils.show(it.result)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
        }
        viewModel?.bannerLiveData?.observe(viewLifecycleOwner) {
            dismissLoading()
            it.dataList?.let {
                imageUrls.clear()
                for (bean in it) {
                    // A missing image becomes an empty string, so each position stays aligned with
                    // the dataList that the click and page listeners index.
                    imageUrls.add(CustomViewsInfo(bean.img ?: ""))
                }
                //设置数据
                requireView().findViewById<XBanner>(R.id.banner)?.setBannerData(R.layout.image_fresco, imageUrls)
                //xBanner适配数据
                requireView().findViewById<XBanner>(R.id.banner)?.loadImage { banner, model, view, position ->
                    GlideLoaderHelper.loadUrl(
                        this.context,
                        (model as CustomViewsInfo).xBannerUrl,
                        view as ImageView
                    )
                }

                // it here is the dataList captured from this banner response, so the position maps
                // to the same item the banner shows.
                requireView().findViewById<XBanner>(R.id.banner)?.setOnItemClickListener { bannerP, model, view, position ->
                    JumpUtils.startH5Activity(context, it[position].info ?: "", "")
                }
                // The page's sehao value is used as the background color of the content layout
                requireView().findViewById<XBanner>(R.id.banner)?.setOnPageChangeListener(
                    object :
                        ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int, positionOffset: Float, positionOffsetPixels: Int
                        ) {
                        }

                        // A page without a sehao value leaves the current background unchanged.
                        override fun onPageSelected(position: Int) {
                            if (it[position].sehao.isNullOrEmpty()) {
                                return
                            }
                            requireView().findViewById<LinearLayoutCompat>(R.id.contentLayout)?.setBackgroundColor(Color.parseColor (
                                it[position].sehao ?: "#ffffff"
                            ))
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })
                // Applies the first item's color right away, without waiting for a page change.
                if (it.isNotEmpty()){
                    if (!it[0].sehao.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.contentLayout)?.setBackgroundColor(Color.parseColor (
                            it[0].sehao ?: "#ffffff"
                        ))
                    }
                }
                // The banner is hidden when the response produced no images.
                requireView().findViewById<XBanner>(R.id.banner)?.visibility =
                    if (imageUrls.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        // The banner is requested once when the view is created; each pull-to-refresh requests it
        // again.
        getBanner()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_attention_layout
    }

    override fun loadData() {
        // The grid has two columns, and the adapter is bound to mDataList before any page arrives.
        mAdapter = LiveListAdapter(R.layout.item_live_layout, "1", "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { _, view, position ->
            if (mDataList.isEmpty()){
                return@setOnItemClickListener
            }
            JumpUtils.startLiveRoomActivity(this.context,mDataList[position].id ?: "")
        }
        mAdapter?.setList(mDataList)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Refresh resets to page 1, drops the loaded items and turns load-more back on,
                // since it may have been disabled at the end of the list. It then reloads both the
                // list and the banner.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo = 1
                    mDataList.clear()
                    refreshLayout.setEnableLoadMore(true)
                    request()
                    getBanner()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Asks for whatever page pageNo currently holds.
                    request()
                }

            })
    }

    private fun request() {
        // The body sends both values as strings, for example {"pageNo":"2","pageSize":"10"}.
        val parametersMap = mapOf("pageNo" to "${pageNo}", "pageSize" to pageSize)
        isRequest = true
        OkGo.post<String>("https://live-server.example/app/api/hotList")
            ?.tag(this)?.upJson(
                JSONObject(parametersMap).toString()
            )
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resData = response?.body()
                    val cardBean = JsonUtils.getSuccessJsonBean(resData)
                    // A result of "0" counts as success; any other value shows resultNote and
                    // stops the animations. A null result skips both branches.
                    if (cardBean?.result != null) {
                        when (cardBean.result) {
                            "0" -> {
                                val resultData = JsonUtils.getCommonDataListBean(resData)
                                dismissLoading()
                                requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                                requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                                if (resultData != null && resultData.dataList != null) {
                                    // An empty page leaves pageNo unchanged, so the next load-more
                                    // asks for the same page again.
                                    if ((resultData.dataList?.isNotEmpty() == true)){
                                        pageNo++
                                    }
                                    mDataList.addAll(resultData.dataList !!)
                                    mAdapter?.setList(mDataList)
                                    // Load-more is turned off once the list reaches totalCount.
                                    // For example, with totalCount "25", pages of 10, 10 and 5
                                    // items bring the size to 25. A missing totalCount counts as
                                    // 0, which turns load-more off after the first successful
                                    // page.
                                    if (mDataList.size >= (resultData.totalCount ?: "0").toInt()) {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(
                                            false
                                        )
                                    }
                                    // The empty layout is shown only when no page has produced any
                                    // item.
                                    if (mDataList.isEmpty()){
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                }

                            }
                            else -> {
                                ToastUtils.show(cardBean.resultNote)
                                view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                                view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                            }
                        }
                    }
                    // Cleared on every successful callback, whatever the result, so onResume can
                    // load again.
                    isRequest = false
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                    // Cleared on failure as well, so a failed request does not block the reload on
                    // resume.
                    isRequest = false
                }
            })
    }

    private fun getBanner() {
        // The banner type is sent as a JSON body; the response reaches bannerLiveData, which is
        // observed in onViewCreated.
        val parametersMap = mapOf("type" to "1")
        viewModel?.bannerList(
            JSONObject(parametersMap).toString()
        )
    }

    override fun onResume() {
        super.onResume()
        // Autoplay restarts before the isRequest check, so the banner resumes even when the list
        // reload is skipped.
        requireView().findViewById<XBanner>(R.id.banner)?.startAutoPlay()
        if (isRequest){
            return
        }
        // Each resume without a running request reloads the list from page 1 and turns load-more
        // back on.
        pageNo = 1
        mDataList.clear()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(true)
        request()
    }

    override fun onPause() {
        super.onPause()
        // Autoplay stops while the fragment is paused and restarts in onResume.
        requireView().findViewById<XBanner>(R.id.banner)?.stopAutoPlay()
    }
}
