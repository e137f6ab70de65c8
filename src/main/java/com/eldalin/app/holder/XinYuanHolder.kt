/*
 * Shows a live room's wish gifts in a bottom dialog as a three-column grid, loads them from the
 * server and sends one when its send button is tapped. The dialog is built the first time show
 * runs and reused after that. Each call to show then binds mDataList to a new adapter and calls
 * getList. getList replaces mDataList from the response, and send reads it by adapter position.
 * Both requests turn on the base class's loading indicator and turn it off on success or error.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.XinYuanGiftAdapter
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.mine.WdqbFra
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 心愿
 */
class XinYuanHolder(val activity : AppCompatActivity, private val liveInfo : CommonResultBean?) : BaseLoadingHolder(activity){

    private var recyclerView : RecyclerView? = null
    /**
     * Shared by getList, which refills it, and send, which looks items up by position. The adapter
     * is given this same list object.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private var mAdapter : XinYuanGiftAdapter? = null
    /**
     * Created on the first show and reused after that, so the view references below always belong
     * to this one inflated layout.
     */
    private var dialog : Dialog? = null
    private var tvUserName : TextView? = null
    private var tvCount : TextView? = null

    fun show() {
        AppUtil.debug("弹出"," XinYuanHolder--->")
        // Returns without doing anything if the host activity can no longer show a dialog.
        if (activity == null || activity.isFinishing || activity.isDestroyed)
        {
            return
        }
        if (dialog == null)
        {
            val view = View.inflate(activity,R.layout.live_xinyuan_layout, null)
            dialog = LiXinBottomDialog(activity,view)
            tvUserName = view.findViewById(R.id.tvUserName)
            tvCount = view.findViewById(R.id.tvCount)
            recyclerView = view.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
        }
        dialog?.show()
        // A new adapter is built on every show, so its click listeners are registered again each
        // time.
        mAdapter = XinYuanGiftAdapter(R.layout.item_xinyuan_gift_layout)
        // The !! means this throws if the inflated layout has no view with the recyclerView id.
        recyclerView?.layoutManager = GridLayoutManager(recyclerView!!.context,3)
        recyclerView?.adapter = mAdapter
        mAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener

            }
            addChildClickViewIds(R.id.sendBtn)
            // Only the sendBtn child registered above starts a send. Taps are ignored while the
            // list is empty, for example before the first getList has returned.
            setOnItemChildClickListener { adapter, view, position ->
                if (mDataList.isEmpty()) return@setOnItemChildClickListener
                send(position)
            }
        }
        // Shows the items from the last load straight away, until getList brings new ones.
        mAdapter?.setList(mDataList)
        // A missing nickname gives an empty string, so the title is just the suffix.
        tvUserName?.text = (liveInfo?.data?.nickName?: "")+"的心愿"
        getList()
    }

    private fun send(position: Int)
    {
        showLoading()
        val roomId = liveInfo?.data?.roomId
        // If roomId is null, Kotlin's toString on a nullable value turns it into the text "null".
        val params = mapOf(
            "roomId" to roomId.toString(),
            "giftId" to mDataList[position].id.toString(),
            "count" to "1"
        )
        val url = "https://www.liveapp.example/lixin/api/sendGift"
        // The request is tagged with this holder, so OkGo can look up its requests by this object.
        OkGo.post<String>(url).tag(this).upJson(JSONObject(params).toString()).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>?) {
                dismissLoading()
                val json = response?.body()
                val bean = JsonUtils.getSuccessJsonBean(json)
                bean?.result?.run {
                    // Result "0" closes the wish dialog. Result "2" opens a balance prompt. Any
                    // other result shows the server's resultNote.
                    if (this == "0") {
                        dialog?.dismiss()

                    } else if (this == "2") {
                        CommanConfimHolder(activity,"余额不足","钻石余额不足，请先充值","去充值","取消").apply {
                            setCallBack(object : CommanConfimHolder.OnConfimCallBack{
                                override fun onClickConfim(isConfim: Boolean) {
                                    // Only the confirm button opens WdqbFra. Cancel does nothing.
                                    if (isConfim) ActivitySwitcher.startFragment(activity as Activity, WdqbFra::class.java)
                                }
                            })
                            show()
                        }
                    } else ToastUtils.show(bean.resultNote)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                ToastUtils.show("网络请求异常")
                // The indicator is turned off after the toast on error, but before parsing on
                // success.
                dismissLoading()
            }
        })
    }

    private fun getList()
    {
        showLoading()
        val roomId = liveInfo?.data?.roomId
        val params = mapOf(
            "roomId" to roomId.toString()
        )
        val url = "https://www.liveapp.example/lixin/api/roomHopeGift"
        OkGo.post<String>(url).tag(this).upJson(JSONObject(params).toString()).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>?) {
                dismissLoading()
                val json = response?.body()
                val bean = JsonUtils.getSuccessJsonBean(json)
                bean?.result?.run {
                    if (this == "0") {
                        val mBean = JsonUtils.getCommonDataListBean(json)
                        // A missing zhuli value is shown as "0".
                        tvCount?.text = (mBean?.zhuli?: "0")
                        // If dataList is absent, the previous items stay. Otherwise the same list
                        // object is cleared and refilled, so the adapter and send see the new
                        // items.
                        mBean?.dataList?.run {
                            mDataList.clear()
                            mDataList.addAll(this)
                            mAdapter?.setList(mDataList)
                        }
                    } else ToastUtils.show(bean.resultNote)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                ToastUtils.show("网络请求异常")
                dismissLoading()
            }
        })
    }

}
