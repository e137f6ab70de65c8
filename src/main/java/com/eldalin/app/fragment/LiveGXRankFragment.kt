/*
 * Shows a paged ranking list for one room, plus a header card for the anchor and a countdown to
 * the ranking's end time. loadData wires observers on LiveViewModel's error and rank streams,
 * builds the adapter and click handlers, then calls request, which asks the view model for one
 * page. Each rank emission fills the header, appends the page to mDataList, advances pageNo and
 * may start a LeftTimeDownHolder countdown. Follow toggles go straight to the server through OkGo
 * and, on success, flip the row's isGz flag locally.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.DisDiaEvent
import com.eldalin.app.bean.ShowUserEvent
import com.eldalin.app.holder.LeftTimeDownHolder
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.LiveHotUtils
import com.eldalin.app.utils.TimeUtils
import com.eldalin.app.viewmodel.LiveViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import androidx.recyclerview.widget.RecyclerView

@Suppress("IMPLICIT_CAST_TO_ANY", "NAME_SHADOWING")
class LiveGXRankFragment : BaseLazyFragment() {

    /**
     * Filled from the "type" argument in onCreate and sent as "roomId" in every page request; it
     * falls back to "1" when no argument was given.
     */
    private var type = "1"
    /**
     * Holds every row loaded so far; the adapter is reset to this same list after each change, so
     * click positions index into it.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * The page number sent by the next request; it only advances when a page comes back non-empty,
     * so an empty page repeats the same number next time.
     */
    private var pageNo = 1
    private var pageSize = "10"
    /**
     * The header anchor's id from the latest rank emission; the item click handler compares rows
     * against it to tell the current anchor apart.
     */
    private var zbId = ""
    private var mAdapter: LiveRankAdapter? = null


    private var viewModel: LiveViewModel? = null

    /**
     * Created anew for each rank emission whose end time is still ahead, and released in
     * onDestroy.
     */
    private var leftTimeDownHolder: LeftTimeDownHolder? = null
    companion object{
        /**
         * Packs the type into the arguments Bundle, so onCreate can read it back when the fragment
         * is recreated.
         */
        fun getInstances(type:String):Fragment{
            val fragment = LiveGXRankFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_rank_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type") ?: "1"
    }

    override fun loadData() {
        viewModel = ViewModelProvider(this)[LiveViewModel::class.java]
        // Errors from the view model only hide the loader and toast the server text; the list and
        // paging state stay unchanged.
        viewModel?.errorLiveData?.observe(this@LiveGXRankFragment) {
            dismissLoading()
            ToastUtils.show(it.result)
        }
        view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        viewModel?.rankLiveData?.observe(this@LiveGXRankFragment) { bean ->
            dismissLoading()
            view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
            bean.data?.apply {
                // The header card shows the anchor's rank number, avatar, name and formatted
                // popularity; each missing value falls back to an empty string.
                zbId = id.toString()
                view?.findViewById<TextView>(R.id.tvNum)?.text = no ?: ""
                GlideLoaderHelper.loadCircleUrl(context, icon ?: "", view!!.findViewById<ImageView>(R.id.ivUserAvatar))
                view?.findViewById<TextView>(R.id.tvUserName)?.text = nickName ?: ""
                view?.findViewById<TextView>(R.id.tvIdNum)?.text =
                    "人气值：${LiveHotUtils.formatLiveHot(renqi ?: "")}"
                // The live badge is only ever hidden here, never shown again, so it stays visible
                // while the anchor is live.
                if (isLive != "1") {
                    view?.findViewById<ShapeTextView>(R.id.liveBg)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tvLive)?.visibility = View.GONE
                }
            }
            bean.dataList?.apply {
                if (!isEmpty()) {
                    pageNo += 1
                }
                mDataList.addAll(this)
                mAdapter?.setList(mDataList)
                // A missing totalCount counts as 0, so load-more is turned off whenever the total
                // is absent; for example, with totalCount "25" and 10 rows per page, it turns off
                // after the third page makes 30 rows.
                if (mDataList.size >= bean.totalCount?.toInt() ?: 0) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
                }
                if (mDataList.isEmpty()) {
                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                }
                // The end time is parsed to a millisecond stamp, and the remaining time is endTime
                // minus now; when that is not positive, the text is set straight to zeros.
                if (!bean.endTime.isNullOrEmpty() && bean.endTime?.isNotEmpty()!! && bean.endTime!!.length > 0) {
                    val endTime = TimeUtils.dateToStamp(bean.endTime!!)
                    val nowTime = System.currentTimeMillis()
                    if (nowTime < endTime) {
                        // The countdown starts before its listener is set, so any tick that fires
                        // before setLeftTimeListener is not shown.
                        leftTimeDownHolder = LeftTimeDownHolder()
                        leftTimeDownHolder?.startDown(endTime - nowTime)
                        leftTimeDownHolder?.setLeftTimeListener(object : LeftTimeDownHolder.LeftTimeListener {
                            override fun onLeftTime(hour: String, minute: String, second: String) {
                                view?.findViewById<TextView>(R.id.tvTime)?.text =
                                    "$hour:$minute:$second" + "热门值优先享受丰厚奖励"
                            }
                        })
                    } else {
                        view?.findViewById<TextView>(R.id.tvTime)?.text = "00:00:00 热门值优先享受丰厚奖励"
                    }
                }
            }
        }
        mAdapter = LiveRankAdapter(R.layout.item_live_rank_layout)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = mAdapter
        }
        // A row that is live and is not the header's own anchor opens that live room; every other
        // row posts a ShowUserEvent with the row's id.
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            if (mDataList[position].isLive == "1" && zbId != mDataList[position].id) {
                JumpUtils.startLiveRoomActivity(context, mDataList[position].roomId ?: "")
            } else {
                EventBus.getDefault().post(ShowUserEvent(mDataList[position].id ?: ""))
            }
        }
        view?.findViewById<ShapeTextView>(R.id.tvShareBtn)?.setOnClickListener {
            EventBus.getDefault().post(DisDiaEvent("1"))
        }
        // Only taps on the follow button reach the child click handler; the empty-list check
        // guards against a stale position.
        mAdapter?.addChildClickViewIds(R.id.tvAttentionOrCancel)
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if (mDataList.isEmpty()) return@setOnItemChildClickListener
            if (view.id == R.id.tvAttentionOrCancel) {
                attentionOrCancle(position)
            }
        }
        // The adapter is bound to the empty list before the first request, so the first rank
        // emission only has to append rows.
        mAdapter?.setList(mDataList)
        request()
        view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)
        // A refresh resets pageNo to 1 and clears the rows before requesting, while load-more
        // requests the next pageNo as it stands.
        view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                mDataList.clear()
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })

        view?.findViewById<TextView>(R.id.tvRule)?.setOnClickListener {
            JumpUtils.startH5Activity(activity, "https://api.example/lixin/display/agreement?id=9", "规则")
        }
    }

    /**
     * Sends "2" when the row is currently followed (isGz "1") and "1" otherwise, so a followed row
     * gets unfollowed and the reverse.
     */
    private fun attentionOrCancle(pos:Int){
        showLoading()
        val map = mapOf(
            "zbId" to mDataList[pos].id,
            "type" to if (mDataList[pos].isGz == "1") "2" else "1"
        )
        OkGo.post<String>("https://api.example/lixin/api/flawZb").tag(this).upJson(JSONObject(map).toString())
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val data = JsonUtils.getSuccessJsonBean(response?.body())
                    data?.apply {
                        if (result != null) {
                            // Only result "0" counts as success. In that case the local flag is
                            // flipped the same way, "1" becoming "2", so no reload is needed. Any
                            // other non-null result toasts resultNote.
                            if (result == "0"){
                                // Flip the follow state locally once the server accepts the change
                                mDataList[pos].isGz = if (mDataList[pos].isGz == "1") "2" else "1"
                                mAdapter?.setList(mDataList)
                            }else{
                                ToastUtils.show(resultNote)
                            }
                        }
                    }
                }

                // A network failure hides the loader and leaves the row's follow state untouched.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    private fun request() {
        // pageNo is sent as a string, just like pageSize, and the page that comes back arrives
        // later through rankLiveData rather than as a return value.
        val map = mutableMapOf(
            "pageNo" to "$pageNo",
            "pageSize" to pageSize,
            "roomId" to type
        )
        viewModel?.roomBangList(JSONObject(map).toString())
    }

    /**
     * Releases the countdown, if one was started, when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        leftTimeDownHolder?.release()
    }
}
