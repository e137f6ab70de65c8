/*
 * Lets the user pick quantities of wish gifts from a three-column grid, then either hands the
 * selection back through EventBus or saves it to a room on the server. onCreate wires up the views
 * and calls getList, which fills mDataList for the adapter. The plus and minus buttons change each
 * item's num string in mDataList, then redraw the list and the total. getTotal and getSelectList
 * both read that same list. On confirm, an empty roomId posts the selection and closes the screen;
 * otherwise update sends it to the server and closes on success.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.HeartGIftAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.AddRoomBean
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.LiveXinYuanGiftEvent
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.MMKVUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HeartGiftActivity : BaseSimpleActivity() {

    private var mAdapter: HeartGIftAdapter? = null
    /**
     * Single source for the adapter, the total and the selection; each item's count is held as a
     * string in num, and a null num counts as 0.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Incremented by getList whenever a page comes back non-empty.
     */
    private var pageNo = 1
    private var pageSize = "10"

    /**
     * Stays empty when the intent has no "roomId" extra, and that choice decides which branch the
     * confirm button takes.
     */
    private var roomId = ""

    private val gson = Gson()


    override fun getLayoutId(): Int {
        return R.layout.activity_heart_gift
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        roomId = intent?.getStringExtra("roomId") ?: ""
        // 返回按钮
        findViewById<AppCompatImageView>(R.id.backLayout)?.setOnClickListener {
            finish()
        }

        // 不刷新不加载
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        // With refresh and load-more both off, the whole list comes from the single getList call
        // at the end of onCreate.
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })


        // 初始化列表
        mAdapter = HeartGIftAdapter(R.layout.item_heart_gift_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }

        // Only these two ids are routed to the child click listener below, so taps elsewhere on an
        // item do not change counts.
        mAdapter?.addChildClickViewIds(R.id.ivRemove, R.id.ivAdd)

        // The guard skips taps made before getList has filled the list.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemChildClickListener
            }

            when (view.id) {
                R.id.ivAdd -> {
                    // Example: num "2" becomes "3", and a null num is read as "0", so it becomes
                    // "1".
                    mDataList[position].num = ((mDataList[position].num ?: "0").toInt() + 1).toString()
                    mAdapter?.setList(mDataList)

                    // The total label is rebuilt from getTotal after each change, so it always
                    // matches the counts in mDataList.
                    findViewById<TextView>(R.id.tvTotalCount)?.let {
                        it.text = "共计：" + getTotal() + "个心愿礼物"
                    }
                }

                R.id.ivRemove -> {
                    // Example: "0" minus one gives -1, which is clamped back to 0, so a count
                    // never goes below zero.
                    var num = (mDataList[position].num ?: "0").toInt() - 1
                    if (num < 0) {
                        num = 0
                    }
                    mDataList[position].num = num.toString()
                    mAdapter?.setList(mDataList)

                    findViewById<TextView>(R.id.tvTotalCount)?.let {
                        it.text = "共计：" + getTotal() + "个心愿礼物"
                    }
                }
            }
        }


        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }


        }

        mAdapter?.setList(mDataList)


        // 确认
        findViewById<ShapeTextView>(R.id.tvAttention)?.let {
            it.setOnClickListener {
                // Confirming needs at least one gift selected across all items.
                if (getTotal() <= 0) {
                    ToastUtils.show("请选择心愿礼物")
                    return@setOnClickListener
                }

                // Without a room, the selection goes back as a LiveXinYuanGiftEvent to any
                // EventBus subscriber, and the screen closes at once without a server call.
                if (roomId.isEmpty()) {
                    EventBus.getDefault().post(LiveXinYuanGiftEvent(getSelectList()))
                    finish()
                } else {
                    update()
                }
            }
        }

        getList()
    }

    /**
     * Builds new beans that copy id and title and put num into count, only for items whose count
     * is above zero. Example: items with nums "0", "2" and null give one bean with count "2".
     */
    private fun getSelectList(): List<CommonDataListBean.CommonBean> {
        return ArrayList<CommonDataListBean.CommonBean>().apply {
            for (i in 0 until mDataList.size) {
                if ((mDataList[i].num ?: "0").toInt() > 0) {
                    add(CommonDataListBean.CommonBean().apply {
                        id = mDataList[i].id
                        count = mDataList[i].num
                        title = mDataList[i].title
                    })
                }
            }
        }
    }

    /**
     * Sends roomId and the selected gifts as JSON. A result of "0" closes the screen, any other
     * non-null result shows resultNote, and a null result does nothing. Both callbacks dismiss the
     * loading indicator.
     */
    private fun update() {
        showLoading()

        val body = AddRoomBean()
        body.roomId = roomId
        body.giftArr = getSelectList()
        OkGo.post<String>("https://app-server.example/lixin/api/editHopeGift")
            .tag(this)
            .upJson(gson.toJson(body))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val result = response?.body()
                    val baseBean = JsonUtils.getSuccessJsonBean(result)
                    baseBean?.let {
                        when (it.result) {
                            "0" -> {
                               finish()
                            }

                            null -> {
                            }

                            else -> {
                                ToastUtils.show(it.resultNote)
                            }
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


    /**
     * Posts roomId and zbId, which falls back to an empty string when getRealUserId returns null.
     * On result "0", the same response body is parsed a second time into a list bean.
     */
    private fun getList() {
        showLoading()
        val param = HashMap<String, String>()
        param["roomId"] = roomId
        param["zbId"] = MMKVUtils.getRealUserId() ?: ""
        OkGo.post<String>("https://app-server.example/lixin/api/hoGiftList")
            .tag(this)
            .upJson(JSONObject(param as Map<*, *>).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val result = response?.body()
                    val baseBean = JsonUtils.getSuccessJsonBean(result)
                    baseBean?.let {
                        when (it.result) {
                            "0" -> {
                                val dataBean = JsonUtils.getCommonDataListBean(result)
                                dataBean?.let {
                                    it.dataList?.let { list ->
                                        if (!list.isEmpty()) {
                                            pageNo++
                                        }
                                        // New items are appended to whatever mDataList already
                                        // holds.
                                        mDataList.addAll(list)

                                        mAdapter?.setList(mDataList)
                                        // The empty view is set only when the list is still empty
                                        // after the append.
                                        if (mDataList.isEmpty()) {
                                            mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                        }
                                    }
                                }
                            }

                            null -> {
                            }

                            else -> {
                                ToastUtils.show(it.resultNote)
                            }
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

    /**
     * Sums every item's num and reads null as 0. Example: nums "1", "3" and null give 4.
     */
    private fun getTotal(): Int {
        var total = 0
        for (i in 0 until mDataList.size) {
            total += (mDataList[i].num ?: "0").toInt()
        }
        return total
    }
}
