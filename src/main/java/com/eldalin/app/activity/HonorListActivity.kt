/*
 * Shows a room's honor ranking screen. onCreate reads the room id from the intent, wires the back,
 * history and rule buttons, binds an adapter to the list held in mDataList, and then calls
 * getList. getList posts the room id as JSON. On a "0" result it refills mDataList, pushes it to
 * the adapter, and fills the header views with the placing, level, stars, win rate and season
 * range. Any other result shows resultNote as a toast, and a network error shows a fixed toast.
 * The loading indicator is shown before the request and dismissed in both callbacks.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter8
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.holder.LiveHonorHisHolder
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinStarView
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class HonorListActivity : BaseSimpleActivity() {
    /**
     * Stays empty when the intent has no "roomId" extra, so the request and the history dialog
     * still get a non-null id.
     */
    private var roomId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_honor_rank_list
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    private var mAdapter: LiveRankAdapter8? = null
    /**
     * The adapter and getList share this one instance: results are cleared and re-added in place
     * rather than swapped for a new list.
     */
    private var mDataList: ArrayList<CommonDataListBean.CommonBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = intent?.getStringExtra("roomId") ?: ""
        findViewById<AppCompatImageView>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
        findViewById<ShapeTextView>(R.id.tvHistory)?.setOnClickListener {
            // A new holder is built on each tap, with whatever roomId was read in onCreate.
            LiveHonorHisHolder(this@HonorListActivity, roomId).show()
        }
        findViewById<ShapeTextView>(R.id.tvRule)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app-host.example/lixin/display/agreement?id=6",
                "规则玩法"
            )
        }
        // The adapter is created before the RecyclerView is configured, so the apply block below
        // can attach it.
        mAdapter = LiveRankAdapter8(R.layout.item_live_rank_layout9)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            this.layoutManager = WrapContentLinearLayoutManager(this.context)
            this.adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { _, _, _ ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
        }
        // Binds the still-empty list so the RecyclerView has an adapter dataset before the network
        // reply arrives.
        mAdapter?.setList(mDataList)
        getList()
    }

    private fun getList() {
        // Paired with dismissLoading in both onSuccess and onError.
        showLoading()
        val post = mapOf(
            "roomId" to roomId
        )
        // tag(this) ties the request to this activity, so OkGo can cancel it by that tag.
        OkGo.post<String>("https://www.app-host.example/lixin/api/rongyaoList")?.tag(this)
            ?.upJson(JSONObject(post).toString())
            ?.execute(object :
                StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val responseStr = response?.body()
                    val successJsonBean = JsonUtils.getSuccessJsonBean(responseStr)
                    // If the body cannot be parsed or has no result, nothing below runs, but
                    // loading has already been dismissed.
                    successJsonBean?.result?.apply {
                        when (this) {
                            "0" -> {
                                val dataBean = JsonUtils.getCommonDataListBean(
                                    responseStr
                                )
                                // The old rows are replaced only when dataList is non-null; a null
                                // dataList leaves the previous contents showing.
                                dataBean?.dataList?.apply {
                                    mDataList.clear()
                                    mDataList.addAll(this)
                                    mAdapter?.setList(mDataList)
                                }
                                // Inside this apply, bare names such as isSb, no, level and
                                // levelStar are fields of data.
                                dataBean?.data?.apply {
                                    findViewById<TextView>(R.id.tvShangBang)?.text =
                                        if (isSb == "1") no.toString() else "未上榜"

                                    findViewById<TextView>(R.id.tvDuanWei)?.text =
                                        level ?: ""

                                    // Stars are rebuilt once the view has been laid out
                                    findViewById<LiXinStarView>(R.id.startView)?.post {
                                        // Runs after layout. It sets five slots, adds the stars,
                                        // then lights levelStar of them; a null levelStar becomes
                                        // 0, and "3" gives updateStar(3).
                                        findViewById<LiXinStarView>(R.id.startView)?.setStarCount(5)
                                        findViewById<LiXinStarView>(R.id.startView)?.addStar()
                                        findViewById<LiXinStarView>(R.id.startView)?.updateStar((levelStar ?: "0").toInt())

                                    }
                                    findViewById<TextView>(R.id.tvShengLv)?.text = "PK胜率 $shenglv"
                                    findViewById<TextView>(R.id.tvMaxDuanWei)?.text =
                                        "历史最高段位$maxlevel $maxLevelStar" + "星"
                                    GlideLoaderHelper.loadUrl(
                                        this@HonorListActivity,
                                        levelIcon ?: "",
                                        findViewById<AppCompatImageView>(R.id.ivDuanWei)
                                    )
                                }
                                // Set even when data is null. A null dataBean or null field prints
                                // as "null" in the template, for example "S1:null-null".
                                findViewById<ShapeTextView>(R.id.tvRankName)?.text =
                                    "${dataBean?.saijiName}:${dataBean?.startTime}-${dataBean?.endTime}"
                            }
                            else -> {
                                // Every non-"0" result code ends up here with the server's note.
                                ToastUtils.show(successJsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")

                    // Dismissed on failure as well, so the indicator never stays up after an
                    // error.
                    dismissLoading()
                }
            })
    }
}
