/*
 * Shows a ranking screen that fills several sections from one request and lets the user follow or
 * unfollow anchors and buy dress-up items. onCreate wires three grid lists, a two-page ViewPager
 * with its indicator and two left/right carousels, then calls getList, whose success callback
 * refills the backing lists and pushes them into the adapters. The list fields are shared: click
 * handlers read them by position and network callbacks clear and refill them. A countdown holder
 * is created only when the response carries a future end time, and onDestroy releases it.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.adapter.LiveRankAdapter4
import com.eldalin.app.adapter.LiveRankAdapter5
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.dialog.BuyDialogFra
import com.eldalin.app.fragment.LiveGXRankFragment2
import com.eldalin.app.holder.IndicatorHolder
import com.eldalin.app.holder.LeftTimeDownHolder5
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.TimeUtils
import com.eldalin.app.widget.LiXinViewPager
import com.google.gson.Gson
import com.dorrivik.baselibrary.bean.DataListBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * 极星排行榜
 */
class JXRankListActivity : BaseSimpleActivity() {

    /**
     * Taken from the launching intent and passed on to the history screen; empty when the extra is
     * absent.
     */
    private var roomId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getToolbarTitle()?.text = "极星排行榜"

        roomId = intent?.getStringExtra("roomId") ?: ""

        findViewById<ShapeTextView>(R.id.tvRule)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app.example/display/agreement?id=5",
                "奖励规则"
            )
        }

        findViewById<ShapeTextView>(R.id.tvHistory)?.setOnClickListener {
            JumpUtils.startJXHistoryListActivity(this, roomId)
        }

        // The grid adapters are handed their backing lists right away while the lists are still
        // empty; getList later refills the same lists and calls setList again. The field
        // initializers below run during construction, so these lists already exist here.
        mAdapter = LiveRankAdapter4(R.layout.item_live_rank_layout4, "1")
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        mAdapter?.addChildClickViewIds(R.id.root)
        // Only taps on the child view with id root reach this handler; the empty check stops
        // indexing into a list that getList has not filled yet.
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemChildClickListener
            }

            attentionOrCancle(mDataList, position)
        }
        mAdapter?.setList(mDataList)

        mAdapter2 = LiveRankAdapter4(R.layout.item_live_rank_layout4, "2")
        mAdapter2?.addChildClickViewIds(R.id.root)
        mAdapter2?.setOnItemChildClickListener { _, _, position ->
            if (mDataList2.isEmpty()) {
                return@setOnItemChildClickListener
            }

            attentionOrCancle(mDataList2, position)
        }
        findViewById<RecyclerView>(R.id.recyclerView2)?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter2
        }
        mAdapter2?.setOnItemClickListener { adapter, view, position ->
            if (mDataList2.isEmpty()) return@setOnItemClickListener
        }
        mAdapter2?.setList(mDataList2)

        mAdapter3 = LiveRankAdapter5(R.layout.item_live_rank_layout5)
        findViewById<RecyclerView>(R.id.recyclerView3)?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter3
        }
        // A dress-up item already owned (has == "1") only shows a toast; otherwise it opens the
        // purchase dialog.
        mAdapter3?.setOnItemClickListener { adapter, view, position ->
            if (mDataList3.isEmpty()) return@setOnItemClickListener

            if (mDataList3[position].has == "1") {
                ToastUtils.show("您已买过此装扮")
                return@setOnItemClickListener
            }

            // The item is turned into a DataListBean by a Gson round trip, so only fields whose
            // JSON names match between the two classes carry over.
            BuyDialogFra().setData(
                Gson().fromJson(
                    Gson().toJson(mDataList3[position]),
                    DataListBean::class.java
                )
            ) {
                // Runs as the dialog's callback and marks the item as owned locally, so tapping it
                // again takes the toast branch without a new request.
                mDataList3[position].has = "1"
            }.show(supportFragmentManager, "")
        }
        mAdapter3?.setList(mDataList3)

        // One fragment per title in mTitleDataList, in the same order, so indicator tab i matches
        // pager page i.
        fragmentList.add(LiveGXRankFragment2.getInstances("1"))
        fragmentList.add(LiveGXRankFragment2.getInstances("2"))
        IndicatorHolder(
            this, mTitleDataList, findViewById(R.id.indicator),
            findViewById(R.id.viewPager), "#333333", "#333333", null
        ).bindIndicator4()
        findViewById<LiXinViewPager>(R.id.viewPager)?.apply {
            adapter =
                FragmentAdapter(fragmentList, getSupportFragmentManager())
            // Setting the limit to the page count keeps both ranking pages alive instead of
            // recreating them on swipe.
            offscreenPageLimit = fragmentList.size
        }


        findViewById<AppCompatImageView>(R.id.ivLeft)?.setOnClickListener {
            if (mDingliu.isEmpty()) {
                return@setOnClickListener
            }

            // Steps back through the top-stream list with wrap-around: with 3 entries and the
            // index at 0, it goes to -1 and then to 2.
            dingLiuIndex--
            if (dingLiuIndex < 0) {
                dingLiuIndex = mDingliu.size - 1
            }

            findViewById<ShapeTextView>(R.id.tvGiftName)?.text = mDingliu[dingLiuIndex].name ?: ""
        }
        findViewById<AppCompatImageView>(R.id.ivRight)?.setOnClickListener {
            if (mDingliu.isEmpty()) {
                return@setOnClickListener
            }

            // Steps forward with wrap-around: with 3 entries and the index at 2, it goes to 3 and
            // then back to 0.
            dingLiuIndex++
            if (dingLiuIndex >= mDingliu.size) {
                dingLiuIndex = 0
            }

            findViewById<ShapeTextView>(R.id.tvGiftName)?.text = mDingliu[dingLiuIndex].name ?: ""
        }
        findViewById<AppCompatImageView>(R.id.ivLeft2)?.setOnClickListener {
            if (mChuangZao2.isEmpty()) {
                return@setOnClickListener
            }
            // Moves between two-item pages of mChuangZao2 with the same wrap-around as the
            // top-stream carousel, then rebuilds the row for the new page.
            chuangZaoIndex--
            if (chuangZaoIndex < 0) {
                chuangZaoIndex = mChuangZao2.size - 1
            }
            updateChuangZao(chuangZaoIndex)
        }
        findViewById<AppCompatImageView>(R.id.ivRight2)?.setOnClickListener {
            if (mChuangZao2.isEmpty()) {
                return@setOnClickListener
            }
            chuangZaoIndex++
            if (chuangZaoIndex >= mChuangZao2.size) {
                chuangZaoIndex = 0
            }
            updateChuangZao(chuangZaoIndex)
        }

        // Called last, after every adapter and listener exists, so the success callback can update
        // them directly.
        getList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jxrank_list
    }

    //-----------------------------------------------------------------------------
    private val mDataList = arrayListOf<CommonBean>()
    private val mDataList2 = arrayListOf<CommonBean>()
    private val mDataList3 = arrayListOf<CommonBean>()
    private var mAdapter: LiveRankAdapter4? = null
    private var mAdapter2: LiveRankAdapter4? = null
    private var mAdapter3: LiveRankAdapter5? = null

    private val mTitleDataList = arrayListOf("极星主播", "大咖用户")
    val fragmentList = arrayListOf<Fragment>()

    private var dingLiuIndex = 0
    /**
     * Holds the top-stream entries; dingLiuIndex points into it and tvGiftName shows the name at
     * that index.
     */
    private val mDingliu = arrayListOf<CommonBean>()
    private var chuangZaoIndex = 0
    private val mChuangZao = arrayListOf<CommonBean>()
    /**
     * Pages of mChuangZao two items each, built by splitList; chuangZaoIndex selects the page
     * shown in contentLayout.
     */
    private val mChuangZao2 = arrayListOf<List<CommonBean>>()

    private var leftTimeDownHolder5: LeftTimeDownHolder5? = null //定时器

    /**
     * Cuts sourceList into consecutive groups of groupSize, with a shorter last group. Example: 5
     * items and size 2 give numGroups = (5 + 1) / 2 = 3, with ranges [0,2), [2,4) and [4,5). An
     * empty source gives an empty result. Each group is a subList view backed by sourceList, so
     * the groups must be rebuilt whenever the source changes.
     */
    private fun splitList(
        sourceList: List<CommonBean>,
        groupSize: Int
    ): List<List<CommonBean>> {
        val result = mutableListOf<List<CommonBean>>()

        val totalSize = sourceList.size
        val numGroups = (totalSize + groupSize - 1) / groupSize // 组数

        for (i in 0 until numGroups) {
            val start = i * groupSize
            // 确保结束索引不越界
            val end = (start + groupSize).coerceAtMost(totalSize)
            val group = sourceList.subList(start, end)
            result.add(group)
        }

        return result
    }

    private fun updateChuangZao(index: Int) {
        // Clears the row first so that pages do not pile up, then inflates one item view per entry
        // of the chosen page and appends it.
        findViewById<LinearLayoutCompat>(R.id.contentLayout)?.removeAllViews()

        val size = mChuangZao2[index].size
        for (i in 0 until size) {
            val view = View.inflate(
                this,
                R.layout.item_live_rank_layout6,
                null
            )

            val ivIcon = view.findViewById<ImageView>(com.dorrivik.baselibrary.R.id.ivIcon)
            val tvName = view.findViewById<TextView>(R.id.tvName)

            val imgUrl = mChuangZao2[index][i].icon ?: ""
            GlideLoaderHelper.loadUrl(this, imgUrl, ivIcon)

            tvName?.text = mChuangZao2[index][i].name ?: ""

            findViewById<LinearLayoutCompat>(R.id.contentLayout)?.addView(view)
        }
    }

    /**
     * Sends a follow request for an anchor when isGz is not "1" (type "1"), or an unfollow request
     * when it is "1" (type "2"). The list and position come from the tapped adapter.
     */
    private fun attentionOrCancle(dataList: List<CommonBean>, pos: Int) {
        showLoading()
        val params = mapOf<String, String?>(
            "zbId" to dataList[pos].id,
            "type" to if (dataList[pos].isGz == "1") "2" else "1"  //我关注的 1是关注2是取消
        )

        OkGo.post<String>("https://www.app.example/api/flawZb")
            .tag(this)
            .upJson(JSONObject(params).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val bean =
                        JsonUtils.getSuccessJsonBean(response?.body())
                    // A missing or unparseable body returns quietly, with the loading dialog
                    // already dismissed.
                    when (bean?.result ?: return) {
                        "0" -> {
                            //同步两个榜单中该主播的关注状态
                            for (k in mDataList.indices) {
                                if (mDataList[k].id == dataList[pos].id) {
                                    mDataList[k].isGz = if (mDataList[k].isGz != "1") "1" else "2"
                                }
                            }
                            for (k in mDataList2.indices) {
                                if (mDataList2[k].id == dataList[pos].id) {
                                    mDataList2[k].isGz = if (mDataList2[k].isGz == "1") "2" else "1"
                                }
                            }

                            mAdapter?.setList(mDataList)
                            mAdapter2?.setList(mDataList2)
                        }

                        else -> {
                            ToastUtils.show(bean.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * Loads every section of the screen in one request with an empty JSON body. On result "0",
     * each section is replaced only when its key is non-null, so a missing key keeps the section's
     * earlier contents. Other results show the server's note.
     */
    private fun getList() {
        showLoading()
        OkGo.post<String>("https://www.app.example/api/jixingBang")
            .tag(this)
            .upJson(JSONObject().toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val bean =
                        JsonUtils.getSuccessJsonBean(response?.body())
                    when (bean?.result ?: return) {
                        "0" -> {
                            val noResultBean = JsonUtils.getNoResultBean(response?.body())

                            //顶流榜
                            if (noResultBean?.dingliu != null) {
                                mDingliu.clear()
                                mDingliu.addAll(noResultBean.dingliu)

                                // The label is set to the first entry, matching the index at which
                                // the carousel buttons start.
                                if (noResultBean.dingliu.isNotEmpty()) {
                                    findViewById<ShapeTextView>(R.id.tvGiftName)?.text =
                                        noResultBean.dingliu[0].name ?: ""
                                }
                            }

                            if (noResultBean?.jixingZb != null) {
                                mDataList.clear()
                                mDataList.addAll(noResultBean.jixingZb)
                                mAdapter?.setList(mDataList)
                            }

                            if (noResultBean?.daka != null) {
                                mDataList2.clear()
                                mDataList2.addAll(noResultBean.daka)
                                mAdapter2?.setList(mDataList2)
                            }

                            if (noResultBean?.zhuangban != null) {
                                mDataList3.clear()
                                mDataList3.addAll(noResultBean.zhuangban)
                                mAdapter3?.setList(mDataList3)
                            }

                            if (noResultBean?.chuangzao != null) {
                                mChuangZao.clear()
                                mChuangZao.addAll(noResultBean.chuangzao)

                                // The row is rebuilt only when there is at least one item; an
                                // empty list leaves mChuangZao2 and the current row unchanged.
                                if (mChuangZao.isNotEmpty()) {
                                    val list = splitList(mChuangZao, 2)
                                    mChuangZao2.clear()
                                    mChuangZao2.addAll(list)

                                    updateChuangZao(0)
                                }
                            }

                            //倒计时
                            if (noResultBean?.endTime?.isNotEmpty() == true) {
                                // A null endTime returns from the whole callback, but this step
                                // runs after every list has been updated.
                                val stamp =
                                    TimeUtils.dateToStamp(noResultBean.endTime ?: return)
                                val curTime = System.currentTimeMillis()
                                // The countdown runs only for an end time still in the future and
                                // counts down the remaining milliseconds, stamp - curTime; a past
                                // end time leaves tvTime untouched.
                                if (curTime < stamp) {
                                    leftTimeDownHolder5 = LeftTimeDownHolder5()
                                    leftTimeDownHolder5?.startDown(stamp - curTime)
                                    leftTimeDownHolder5?.setLeftTimeListener(object :
                                        LeftTimeDownHolder5.LeftTimeListener {
                                        override fun onLeftTime(
                                            day: String,
                                            hour: String,
                                            minute: String,
                                            second: String
                                        ) {
                                            // Formats the parts as days followed by
                                            // hours:minutes:seconds, using the strings exactly as
                                            // the holder supplies them.
                                            findViewById<TextView>(R.id.tvTime)?.text =
                                                "${day}天${hour}:${minute}:${second}"
                                        }
                                    })
                                }
                            }
                        }

                        else -> {
                            ToastUtils.show(bean.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown holder, which exists only if getList started a countdown.
        leftTimeDownHolder5?.release()
    }
}
