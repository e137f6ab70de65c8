/*
 * Shows a side panel popup at the end edge of the anchor's window, listing recommended live rooms
 * for the given room in a two-column grid with a rounded banner carousel above it. The popup, its
 * views and the adapter are built on the first show and reused after that, while each show sends
 * both the paged list request and the banner request. Paging state (pageNo, mDataList) is shared
 * by show, the refresh/load-more listener and the request callback: refresh resets to page 1 and
 * clears the list, load-more requests the current pageNo, and a non-empty response moves pageNo
 * forward. Tapping a room dismisses the popup and passes that room's id to
 * JumpUtils.startLiveRoomActivity, and tapping a banner of type "1" opens its info through
 * JumpUtils.startH5Activity.
 */
package com.eldalin.app.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveListAdapter
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.CustomViewsInfo
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.XBanner

import org.json.JSONObject

/**
 * A null context makes show return at once, and a null view skips only the showAtLocation call, so
 * the requests still run.
 */
class MoreLiveHolder(private val context: Context?, private val view: View?) {

    private var slideBarPop: PopupWindow? = null
    private var smartLayout: SmartRefreshLayout? = null
    private var banner: XBanner? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Holds every page loaded so far, and it is handed to the adapter through setList after each
     * change.
     */
    private val mDataList = arrayListOf<CommonDataListBean.CommonBean>()
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh and is incremented only
     * when a response returns a non-empty page, so after an empty page the next load-more asks for
     * the same page again.
     */
    private var pageNo = 1
    /**
     * Kept as a string because it goes straight into the string map sent as the JSON body.
     */
    private var pageSize = "10"

    private var mAdapter: LiveListAdapter? = null

    //轮播图
    private val imageUrls: ArrayList<CustomViewsInfo> = arrayListOf()
    @SuppressLint("InflateParams")
    fun show(liveInfo: CommonResultBean?) {
        AppUtil.debug("弹出", " MoreLiveHolder--->")
        context ?: return
        // Built only on the first show, so the inflated views, adapter, item listener and layout
        // manager all survive between shows.
        if (slideBarPop == null) {
            val contentView = View.inflate(
                context,
                R.layout.slide_bar_pop_layout,
                null
            )
            // Passing true as the last argument makes the popup focusable, and MATCH_PARENT height
            // lets it run the full height as a side bar.
            slideBarPop = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
            )
                .apply {
                    isTouchable = true
                }
            slideBarPop?.isOutsideTouchable = true //设置点击外部可消失
            slideBarPop?.animationStyle = R.style.slide_bar_popup_animation//添加动画
            smartLayout = contentView.findViewById(R.id.smartLayout)
            banner = contentView.findViewById(R.id.banner)
            recyclerView = contentView.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
            mAdapter = LiveListAdapter(R.layout.item_live_layout, "2")
            recyclerView?.let {
                it.layoutManager = GridLayoutManager(it.context, 2)
                it.adapter = mAdapter
            }
            mAdapter?.setList(mDataList)
            // The position indexes mDataList, the list that backs the adapter, and a null id is
            // sent as an empty string.
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                if (mDataList.isEmpty()) {
                    return@setOnItemClickListener
                }
                slideBarPop?.dismiss()
                JumpUtils.startLiveRoomActivity(context, mDataList[position].id ?: "")
            }


        }

        // With clipping disabled, the popup may extend past the screen edges. Gravity.END with
        // zero offsets places it against the end edge of the window that holds view.
        slideBarPop?.let {
            it.isClippingEnabled = false
            view?.let { view ->
                it.showAtLocation(
                    view, Gravity.END,
                    0, 0
                )
            }
        }
        // Alpha is 1.0 both here and on dismiss, so the window behind is never dimmed by this
        // popup.
        backgroundAlpha(context, 1.0f)
        slideBarPop?.setOnDismissListener {
            backgroundAlpha(context, 1.0f)
        }
        // Loads the page at the current pageNo and appends its rooms to mDataList.
        request(liveInfo)
        // A new listener is set on every show, and it captures that show's liveInfo. Refresh
        // re-enables load-more, which may have been turned off once every room had loaded.
        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                refreshLayout.setEnableLoadMore(true)
                mDataList.clear()
                request(liveInfo)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(liveInfo)
            }

        })
        // Binds the current list at once, so rows from earlier shows appear before the response
        // arrives.
        mAdapter?.setList(mDataList)
        getBanner()
        banner?.apply {
            // Clips the banner to a rectangle over its full size with 5dp corners converted to
            // pixels, and the outline only clips because clipToOutline is set below.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(
                    view: View?,
                    outline: Outline?
                ) {
                    //设置圆角背景
                    outline?.setRoundRect(
                        0,
                        0,
                        view?.width ?: 0,
                        view?.height ?: 0,
                        PixelUtils.dip2px(this@MoreLiveHolder.context, 5f).toFloat()
                    )
                }
            }
            clipToOutline = true
        }
    }

    /**
     * Posts a JSON body with a single type field. On result "0", it rebuilds the banner's images,
     * click handling and visibility from the returned list.
     */
    private fun getBanner() {
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["type"] = "5"
        OkGo.post<String>("https://live-backend.example/app/api/bannerList")
            .tag(this)
            .upJson(JSONObject(hashMap as Map<*, *>).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val jsonSuccessBean = JsonUtils.getSuccessJsonBean(
                        response?.body()
                    )
                    // The body is parsed twice, once for the result status and once for the list
                    // itself.
                    if (jsonSuccessBean == null || jsonSuccessBean.result == null) {
                        return
                    }
                    if (jsonSuccessBean.result == "0") {
                        val commonDataListBean = JsonUtils.getCommonDataListBean(response?.body())
                        if (commonDataListBean == null || commonDataListBean.dataList == null) {
                            return
                        }
                        // Cleared first so that repeated shows replace the images instead of
                        // adding to them. A null img becomes an empty string.
                        imageUrls.clear()
                        commonDataListBean.dataList?.forEachIndexed { index, dataListBean ->
                            imageUrls.add(CustomViewsInfo(dataListBean.img ?: ""))
                        }
                        banner?.setBannerData(R.layout.image_fresco, imageUrls)
                        banner?.loadImage { banner, model, view, position ->
                            GlideLoaderHelper.loadUrl(
                                context,
                                (model as CustomViewsInfo).xBannerUrl, view as ImageView
                            )
                        }
                        // The position maps straight onto dataList, because imageUrls was built
                        // one entry per item in the same order. Types other than "1" do nothing.
                        banner?.setOnItemClickListener { banner, model, view, position ->
                            val type = commonDataListBean.dataList?.get(position)?.type
                            if (type == "1") {//html
                                val info = commonDataListBean.dataList?.get(position)?.info
                                JumpUtils.startH5Activity(
                                    context,
                                    info ?: "",
                                    ""
                                )
                            }
                        }
                        // Hidden when the returned list is empty, so no blank banner space is
                        // left.
                        banner?.visibility =
                            if (imageUrls.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }

                // Only calls super, so on error the banner keeps whatever state it already had.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                }
            })
    }


    /**
     * Sends roomId, pageNo and pageSize as JSON, and roomId is empty when liveInfo or its data is
     * null.
     */
    private fun request(liveInfo: CommonResultBean?) {
        val roomId: String = liveInfo?.data?.roomId ?: ""
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["roomId"] = roomId
        hashMap["pageNo"] = pageNo.toString()
        hashMap["pageSize"] = pageSize
        OkGo.post<String>(
            "https://live-backend.example/app/api/roomTuijianList"
        )
            .tag(this@MoreLiveHolder)
            .upJson(
                JSONObject(
                    hashMap as Map<*, *>
                ).toString()
            )
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val jsonSuccessBean = JsonUtils.getSuccessJsonBean(
                        response?.body()
                    )
                    if (jsonSuccessBean == null || jsonSuccessBean.result == null) {
                        return
                    }
                    if (jsonSuccessBean.result == "0") {
                        val commonDataListBean = JsonUtils.getCommonDataListBean(
                            response?.body()
                        )
                        if (commonDataListBean == null || commonDataListBean.dataList == null) {
                            return
                        }
                        // Example: with totalCount "25" and pageSize 10, pages 1 to 3 bring
                        // mDataList to 25, and 25 >= 25 turns load-more off. A null totalCount
                        // counts as "0", so load-more is turned off after the first successful
                        // response.
                        commonDataListBean.dataList?.let {
                            if (it.isNotEmpty()) {
                                pageNo++
                            }
                            mDataList.addAll(it)
                            mAdapter?.setList(mDataList)
                            if (mDataList.isEmpty()) {
                                // The empty layout is shown only when no rooms have been loaded
                                // across all pages.
                                mAdapter?.setEmptyView(R.layout.list_empty_layout)
                            }
                            if (mDataList.size >= (commonDataListBean.totalCount
                                    ?: "0").toInt()
                            ) {
                                smartLayout?.setEnableLoadMore(false)
                            }
                        }
                    } else {
                        // Any result other than "0" shows the server's resultNote as a toast, and
                        // the list stays unchanged.
                        ToastUtils.show(jsonSuccessBean.resultNote)
                    }
                }

                // Runs after both success and error, so the refresh and load-more indicators stop
                // no matter which one started the request.
                override fun onFinish() {
                    super.onFinish()
                    smartLayout?.finishRefresh()
                    smartLayout?.finishLoadMore()
                }

            })

    }

    /**
     * Changes window alpha only when the context is an Activity, and any other context is left as
     * it is.
     */
    private fun backgroundAlpha(
        context: Context?,
        bgAlpha: Float
    ) {
        if (context is Activity) {
            val lp: WindowManager.LayoutParams? = context.window?.attributes
            lp?.alpha = bgAlpha
            context.window.attributes = lp
        }
    }


}
