/*
 * Shows a ranking page. The first three entries of a server list fill a podium header, and the
 * rest fill a RecyclerView, with a countdown to the list's end time. getInstances puts type and
 * type1 into the arguments, and onCreate reads them back. loadData builds the adapter and click
 * handlers, then calls request, which posts type to an endpoint chosen by type1. On success,
 * setTizi, setFirst, setSec and setThree fill the podium, and each stores its bean in a head
 * image's tag so the head click handlers can open UserInfoFra with that id.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter3
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.holder.LeftTimeDownHolder
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.TimeUtils
import com.eldalin.app.utils.UserLevelBgUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

class RankInnerFragment: BaseLazyFragment() {

    /**
     * Sent as the only field of the JSON request body; stays "1" when the argument is missing.
     */
    private var type = "1"
    /**
     * "1" selects /zbBangList and zbLevel badges drawn with style "4"; any other value selects
     * /userBangList and cfLevel badges with style "1". Also passed to the adapter.
     */
    private var type1 = "1"
    private var mAdapter:LiveRankAdapter3?=null
    /**
     * Holds only the entries from index 3 on, because the first three go to the podium; the
     * adapter and the item click handler both read this same list.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private var pageNo = 1
    private var pageSize = "10"
    /**
     * Created by request when the list's end time is still ahead, and released in onDestroy.
     */
    private var leftTimeDownHolder: LeftTimeDownHolder?=null
    //1主播  2用户列表
    companion object{
        /**
         * Note the parameter order: type1 comes first, then type; both are stored under the keys
         * that onCreate reads back.
         */
        fun getInstances(type1:String,type:String):Fragment{
            val fg = RankInnerFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            bundle.putString("type1",type1)
            fg.arguments = bundle
            return fg
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inner_rank_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading happens in onCreate, so type and type1 are set before loadData builds the
        // adapter and sends the request.
        type = arguments?.getString("type")?:"1"
        type1 = arguments?.getString("type1")?:"1"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown only if a successful request started one; otherwise the field is
        // still null and nothing runs.
        leftTimeDownHolder?.let {
            it.release()
        }
    }

    override fun loadData() {
        // Uses type1, so onCreate must already have read the arguments.
        mAdapter = LiveRankAdapter3(R.layout.item_live_rank_layout3,type1)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
        // Positions index mDataList, which excludes the podium, so position 0 is the fourth entry
        // of the server list; a missing id is sent as "".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if(mDataList.isEmpty()){
                return@setOnItemClickListener
            }
            val bundle = Bundle()
            bundle.putString("id",mDataList[position].id?:"")
            ActivitySwitcher.startFragment(context, UserInfoFra::class.java,bundle)
        }
        // Binds the still-empty list so the adapter shares the instance that request later
        // refills.
        mAdapter?.setList(mDataList)
        val smartLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
        // Refresh and load more are both disabled, so the listener below runs only if they are
        // re-enabled. Either path calls request, whose success branch clears mDataList, so the new
        // results replace the rows and are not appended.
        smartLayout?.setEnableRefresh(false)
        smartLayout?.setEnableLoadMore(false)
        smartLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                mDataList.clear()
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })
        val ivFirstHead = requireView().findViewById<AppCompatImageView>(R.id.ivFirstHead)
        // The tag is set by setFirst. Before any data arrives the tag is null, which passes the
        // check and opens UserInfoFra with id "". A tag of any other type makes the click do
        // nothing.
        ivFirstHead?.setOnClickListener {
            val tag = (requireView().findViewById<AppCompatImageView>(R.id.ivFirstHead))?.tag
            if(tag != null && tag !is CommonDataListBean.CommonBean){
                return@setOnClickListener
            }
            val bundle = Bundle()
            val dataBean = (requireView().findViewById<AppCompatImageView>(R.id.ivFirstHead))?.tag as CommonDataListBean.CommonBean?
            bundle.putString("id",dataBean?.id?:"")
            ActivitySwitcher.startFragment(context, UserInfoFra::class.java,bundle)
        }
        val ivSecHead = requireView().findViewById<AppCompatImageView>(R.id.ivSecHead)
        // Same pattern as the first head; the tag comes from setSec.
        ivSecHead?.setOnClickListener {
            val tag = (requireView().findViewById<AppCompatImageView>(R.id.ivSecHead))?.tag
            if(tag != null && tag !is CommonDataListBean.CommonBean){
                return@setOnClickListener
            }
            val bundle = Bundle()
            val dataBean = (requireView().findViewById<AppCompatImageView>(R.id.ivSecHead))?.tag as CommonDataListBean.CommonBean?
            bundle.putString("id",dataBean?.id?:"")
            ActivitySwitcher.startFragment(context, UserInfoFra::class.java,bundle)
        }
        val ivThreeHead = requireView().findViewById<AppCompatImageView>(R.id.ivThreeHead)
        // Same pattern again; the tag comes from setThree.
        ivThreeHead?.setOnClickListener {
            val tag = (requireView().findViewById<AppCompatImageView>(R.id.ivThreeHead))?.tag
            if(tag != null && tag !is CommonDataListBean.CommonBean){
                return@setOnClickListener
            }
            val bundle = Bundle()
            val dataBean = (requireView().findViewById<AppCompatImageView>(R.id.ivThreeHead))?.tag as CommonDataListBean.CommonBean?
            bundle.putString("id",dataBean?.id?:"")
            ActivitySwitcher.startFragment(context, UserInfoFra::class.java,bundle)
        }

        // Paired with dismissLoading in both onSuccess and onError.
        showLoading()
        request()
    }

    private fun request(){
        // Endpoint choice follows type1, matching the badge fields used in setFirst, setSec and
        // setThree.
        val url = if(type1 == "1"){
            "/zbBangList"
        }else{
            "/userBangList"
        }
        val params = mutableMapOf<String,String>().apply {
            put("type",type)
        }
        // The body is the JSON object {"type": type}. tag(this) labels the request with this
        // fragment, which OkGo can use to cancel requests by tag.
        OkGo.post<String>("https://rank.example/app/api" + url)
            .tag(this)
            .upJson(JSONObject(params).toString())
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val jsonStr = response?.body()
                    // Only result "0" is treated as data. Any other non-null result shows
                    // resultNote. A null bean or a null result leaves the screen unchanged apart
                    // from hiding the loading indicator.
                    val bean = JsonUtils.getSuccessJsonBean(jsonStr)
                    bean?.also { base->
                        if(base.result == "0"){
                            val commonBean = JsonUtils.getCommonDataListBean(jsonStr)
                            commonBean?.let { listBean ->
                                listBean.dataList?.let {
                                    // An empty list only sets the empty view; podium views keep
                                    // whatever they showed before.
                                    if(it.isEmpty()){
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                    if(it.isNotEmpty()){
                                        // Example: with 5 entries, indices 0, 1 and 2 go to the
                                        // podium and 3 and 4 go to mDataList. With 2 entries, the
                                        // third slot is not filled and the list stays empty.
                                        this@RankInnerFragment.setTizi()
                                        this@RankInnerFragment.setFirst(it[0])
                                    }
                                    if(it.size > 1){
                                        this@RankInnerFragment.setSec(it[1])
                                    }
                                    if(it.size > 2){
                                        this@RankInnerFragment.setThree(it[2])
                                    }
                                    // Cleared before copying, so each response replaces the
                                    // previous rows.
                                    mDataList.clear()
                                    for(i in 3 until it.size){
                                        mDataList.add(it[i])
                                    }
                                    mAdapter?.setList(mDataList)
                                }
                                //显示时间
                                if((listBean.endTime?.length?:0) > 0){
                                    // Reached only when endTime is non-empty. The parsed stamp is
                                    // compared with System.currentTimeMillis, so it is treated as
                                    // milliseconds: an end time 90 seconds ahead starts the
                                    // countdown with 90000.
                                    val endTime = listBean.endTime!!
                                    val timeStamp = TimeUtils.dateToStamp(endTime)
                                    val currentStamp = System.currentTimeMillis()
                                    if(currentStamp < timeStamp){
                                        // Each successful request with a future end time assigns a
                                        // new holder to the field.
                                        leftTimeDownHolder = LeftTimeDownHolder()
                                        leftTimeDownHolder?.startDown(timeStamp-currentStamp)
                                        leftTimeDownHolder?.setLeftTimeListener(object : LeftTimeDownHolder.LeftTimeListener{
                                            override fun onLeftTime(
                                                hour: String,
                                                minute: String,
                                                second: String
                                            ) {
                                                // The callback reads the nullable view, so ticks
                                                // after the view is destroyed update nothing.
                                                this@RankInnerFragment.view?.findViewById<ShapeTextView>(R.id.tvTime)?.let {
                                                    // Each tick writes hour:minute:second followed by
                                                    // fixed text, then makes the label visible.
                                                    it.setText("${hour}:${minute}:${second}热门值优先享受丰厚奖励")
                                                }
                                                this@RankInnerFragment.view?.findViewById<ShapeTextView>(R.id.tvTime)?.let {
                                                    it.visibility = View.VISIBLE
                                                }
                                            }

                                        })
                                    }else{
                                        // Once the end time has passed, the label is cleared
                                        // instead. This branch uses requireView, unlike the tick
                                        // callback.
                                        this@RankInnerFragment.requireView().findViewById<ShapeTextView>(R.id.tvTime)?.let {
                                            it.text = ""
                                        }
                                    }
                                }
                            }

                        }else if(base.result != null){
                            ToastUtils.show(base.resultNote)
                        }
                    }
                }

                // On a network error the loading indicator is hidden and a toast is shown; the
                // list and podium keep their current content.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    /**
     * Fills the first podium slot: frame, name, level badge and head image, then stores the bean
     * in the head's tag for its click handler.
     */
    private fun setFirst(bean:CommonDataListBean.CommonBean?){
        requireView().findViewById<AppCompatImageView>(R.id.ivFirstKuang)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvFirstName)?.let {
            it.text = bean?.nickName?:""
        }

        // The badge layout is hidden when the level is null or empty. loadLevel still runs either
        // way: a null level becomes "1", while an empty level is passed as "".
        if(type1 == "1"){
            requireView().findViewById<View>(R.id.userLevelLayout1)?.let {
                it.visibility = if((bean?.zbLevel?:"").isEmpty()){View.GONE}else{View.VISIBLE}
            }
            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout1)?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel,"${bean?.zbLevel?:"1"}","4")
        }else {

            requireView().findViewById<View>(R.id.userLevelLayout1)?.let {
                it.visibility =
                    if ((bean?.cfLevel ?: "").isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }

            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout1)
                ?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel, "${bean?.cfLevel ?: "1"}", "1")
        }
        // A null icon is passed to the image loader as "".
        val icon = bean?.icon?:""
        val ivHead = requireView().findViewById<AppCompatImageView>(R.id.ivFirstHead)
        GlideLoaderHelper.loadCircleUrl(context,icon,ivHead)
        // Must run after the bean is known, because the ivFirstHead click handler reads this tag
        // to get the id.
        requireView().findViewById<AppCompatImageView>(R.id.ivFirstHead)?.let {
            it.tag = bean
        }
    }

    /**
     * Does the same as setFirst, using the second slot's views and userLevelLayout2.
     */
    private fun setSec(bean:CommonDataListBean.CommonBean?){
        requireView().findViewById<AppCompatImageView>(R.id.ivSecKuang)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvSecame)?.let {
            it.text = bean?.nickName?:""
        }
        if(type1 == "1"){
            requireView().findViewById<View>(R.id.userLevelLayout2)?.let {
                it.visibility = if((bean?.zbLevel?:"").isEmpty()){View.GONE}else{View.VISIBLE}
            }
            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout2)?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel,"${bean?.zbLevel?:"1"}","4")
        }else{
            requireView().findViewById<View>(R.id.userLevelLayout2)?.let {
                it.visibility = if((bean?.cfLevel?:"").isEmpty()){View.GONE}else{View.VISIBLE}
            }
            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout2)?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel,"${bean?.cfLevel?:"1"}","1")
        }

        val icon = bean?.icon?:""
        val ivHead = requireView().findViewById<AppCompatImageView>(R.id.ivSecHead)
        GlideLoaderHelper.loadCircleUrl(context,icon,ivHead)
        requireView().findViewById<AppCompatImageView>(R.id.ivSecHead)?.let {
            it.tag = bean
        }
    }

    /**
     * Does the same as setFirst, using the third slot's views and userLevelLayout3.
     */
    private fun setThree(bean:CommonDataListBean.CommonBean?){
        requireView().findViewById<AppCompatImageView>(R.id.ivThirdKuang)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvThree)?.let {
            it.text = bean?.nickName?:""
        }
        if(type1 == "1"){
            requireView().findViewById<View>(R.id.userLevelLayout3)?.let {
                it.visibility = if((bean?.zbLevel?:"").isEmpty()){View.GONE}else{View.VISIBLE}
            }
            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout3)?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel,"${bean?.zbLevel?:"1"}","4")
        }else {
            requireView().findViewById<View>(R.id.userLevelLayout3)?.let {
                it.visibility = if((bean?.cfLevel?:"").isEmpty()){View.GONE}else{View.VISIBLE}
            }
            val ivLevel = requireView().findViewById<View>(R.id.userLevelLayout3)?.findViewById<ImageView>(R.id.ivUserLevel)
            UserLevelBgUtils.loadLevel(ivLevel,"${bean?.cfLevel?:"1"}","1")
        }
        val icon = bean?.icon?:""
        val ivHead = requireView().findViewById<AppCompatImageView>(R.id.ivThreeHead)
        GlideLoaderHelper.loadCircleUrl(context,icon,ivHead)
        requireView().findViewById<AppCompatImageView>(R.id.ivThreeHead)?.let {
            it.tag = bean
        }
    }

    /**
     * Called whenever the list is non-empty. Nothing in this class sets the background view back
     * to GONE, so it stays visible once shown.
     */
    private fun setTizi(){
        requireView().findViewById<AppCompatImageView>(R.id.ivTiZiBg)?.let {
            it.visibility = View.VISIBLE
        }
    }
}
