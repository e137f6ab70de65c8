/*
 * Shows a paged ranking list plus one highlighted entry with season dates, all loaded through
 * LiveViewModel when the lazy base fragment calls loadData. getInstances stores the type and
 * anchor id as arguments, and onCreate reads them back. loadData sets up the observers and the
 * adapter and then sends the first request. Each rank response appends to mDataList and moves
 * pageNo forward. The refresh listener and the observer share mDataList and pageNo, and request
 * reads pageNo when it builds the body, so a refresh must reset both before it calls request.
 */
package com.eldalin.app.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter2
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.DisDiaEvent
import com.eldalin.app.bean.ShowUserEvent
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.viewmodel.LiveViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_pk_rank_layout.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LivePKRankFragment : BaseLazyFragment() {
    private  var viewModel: LiveViewModel? = null
    private var mAdapter: LiveRankAdapter2?= null
    /**
     * Holds the type argument. request sends it as roomId, the click handler compares it with each
     * item's roomId, and it selects the id of the rule page.
     */
    private var type: String= "1"

    /**
     * Backs the adapter across pages: each response appends to it, and only onRefresh clears it.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Starts at 1 and goes up only when a response has a non-empty list, so after an empty page
     * the same page number is asked for again.
     */
    private var pageNo = 1
    private var pageSize = "10"
    private var manchorId = ""



    companion object {
        /**
         * Puts both values into the arguments Bundle, which onCreate reads, so they are restored
         * when the fragment is recreated.
         */
        fun getInstances(type: String, anchorId: String): Fragment {
            return LivePKRankFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("anchorId", anchorId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getString with a default returns "1" when the key is absent or maps to null.
            type=  it.getString("type", "1")
            manchorId=  it.getString("anchorId", "")
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_live_pk_rank_layout
    }

    override fun loadData() {
        // The ViewModel is scoped to this fragment, and both observers use the fragment as their
        // lifecycle owner.
        viewModel = ViewModelProvider(this)[LiveViewModel::class.java]
        viewModel?.errorLiveData?.observe(this){
            dismissLoading()
            ToastUtils.show(it.result)
        }
        smartLayout?.setEnableRefresh(false)
        smartLayout?.setEnableLoadMore(false)

        viewModel?.rankLiveData?.observe(this){
            dismissLoading()
            smartLayout?.finishRefresh()
            smartLayout?.finishLoadMore()
            it.dataList?.let { it1 ->
                if (it1.isNotEmpty()){
                    pageNo += 1
                }
                mDataList.addAll(it1)
                mAdapter?.setList(mDataList)
                // A null totalCount counts as 0, so load-more is turned off after the first
                // response. Example: with totalCount "25" and pages of 10, the list holds 30 items
                // after three pages, 30 ≥ 25, so load-more is switched off.
                if (mDataList.size>= (it.totalCount ?: "0").toInt()){
                    smartLayout?.setEnableLoadMore(false)
                }

                // The empty view is set only when no page has added any items.
                if (mDataList.isEmpty())   mAdapter?.setEmptyView(R.layout.list_empty_layout)

                tvTime?.text=  (it.saijiName ?: "") + "赛季:" + (it.startTime ?: "") + " - " + (it.endTime ?: "")

                it.data?.let {
                    GlideLoaderHelper.loadCircleWithBorderUrl(context, it.icon ?: "", ivUserIcon,PixelUtils.dip2px(context, 1f), Color.parseColor("#ffffff")) //设置头像边框颜色
                    tvUserName?.text=  it.nickname ?: ""
                    GlideLoaderHelper.loadUrl(context,  it.levelIcon ?: "", ivDuanWei)
                    tvDuanWei?.text=   it.level ?: ""
                    tvRankNum?.text=   it.no ?: ""

                    // Posted to startView so the star setup runs after the view's pending layout,
                    // using levelStar with "0" as the fallback.
                    startView?.post(Runnable {
                        startView?.setStarCount(5)
                        startView?.addStar()
                        startView?.updateStar((it.levelStar ?: "0").toInt())
                    })

                }

            }

        }

        mAdapter = LiveRankAdapter2(R.layout.item_live_rank_layout2)
        recyclerView?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
            it.adapter = mAdapter
        }


        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            if (mDataList[position].isLive == "1"){
                // A live item whose roomId equals type is ignored. Any other live item opens its
                // room and then posts DisDiaEvent.
                if (type == mDataList[position].roomId) return@setOnItemClickListener
                JumpUtils.startLiveRoomActivity(context, mDataList[position].roomId ?: "")
                EventBus.getDefault().post(DisDiaEvent())
            }else{
                // A click on an item that is not live posts ShowUserEvent with the item's userId,
                // or "" if it has none.
                EventBus.getDefault().post(ShowUserEvent( mDataList.get(position).userId ?: ""))
            }
        }


        // Binds the still-empty list before the first response arrives.
        mAdapter?.setList(mDataList)

        request()
        smartLayout?.setEnableRefresh(false)
        smartLayout?.setEnableLoadMore(false)
        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the page and clearing the list first makes page 1 replace the old data
                // instead of being appended to it.
                pageNo = 1
                mDataList.clear()
                request()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })

        tvRule?.setOnClickListener {
            // A type of "1" gives id "9", and any other type gives "10".
            JumpUtils.startH5Activity(activity , "https://www.live-app.example/display/agreement?id="+ if (type == "1") "9" else "10"  , "规则")

        }
    }



    private fun request(){
        // Builds the body from the current pageNo. Example: with pageNo 2 it sends pageNo "2",
        // pageSize "10", roomId = type and uid = anchor id.
        val map = mutableMapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize,
            "roomId" to type,
            "uid" to manchorId
        )
        // The cast to Map<*, *>? picks JSONObject's Map constructor, so the body is sent as a JSON
        // string.
        viewModel?.roomBangList2(JSONObject(map as Map<*, *>?).toString())
    }



}
