/*
 * Shows a bottom dialog with a room's past PK records in a vertical list loaded by a POST request
 * for the given roomId. show() inflates the dialog once and caches the close icon and list. On
 * every call it then attaches a new adapter backed by mDataList and calls getList(). getList()
 * shows the loading indicator, and its OkGo callback hides it and replaces mDataList. When the
 * result is empty, the callback also sets an empty-state layout.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter9
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 *  历史pk
 */
class LiveHonorHisHolder(private val activity: AppCompatActivity?, private val roomId:
String) : BaseLoadingHolder(activity) {
    /**
     * Created on the first successful show and then kept, so every later show reuses the same
     * dialog and views.
     */
    private var dialog: Dialog? = null
    private var mAdapter: LiveRankAdapter9? = null
    /**
     * Shared between show() and the response callback. The callback refills it in place, so the
     * adapter and this list always point to the same data.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private var closeIcon: AppCompatImageView? = null
    private var recyclerView: RecyclerView? = null
    fun show() {
        AppUtil.debug("弹出", " LiveHonorHisHolder--->")
        // The whole method, including the request, is skipped when the activity is null, finishing
        // or destroyed.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (dialog == null) {
                val view = View.inflate(activity, R.layout.live_honor_his_layout, null)
                dialog = LiXinBottomDialog(activity, view)
                closeIcon = view.findViewById(R.id.closeIcon)
                recyclerView = view.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
            }
            closeIcon?.setOnClickListener {
                dialog?.dismiss()
            }
            dialog?.show()
            // A new adapter on each show starts with the list from the previous load until the new
            // response replaces it.
            mAdapter = LiveRankAdapter9(R.layout.item_live_rank_layout10)
            recyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
            recyclerView?.adapter = mAdapter
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener
            }
            mAdapter?.setList(mDataList)
            getList()
        }
    }

    private fun getList() {
        showLoading()
        // roomId is a non-null String here, so it goes into the JSON body as given, and an empty
        // id is sent as an empty string.
        val hashMap = mapOf("roomId" to roomId)
        OkGo.post<String>("https://www.app.example/api/pkLogList")
                .tag(this)
                .upJson(JSONObject(hashMap).toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissLoading()
                        val body = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                        successJsonBean?.also {
                            // "0" marks success. A non-null failure code shows resultNote, and a
                            // missing code or an unparsable body only hides the loader.
                            if (it.result == "0") {
                                val result = JsonUtils.getCommonDataListBean(body)
                                result?.let { bean ->
                                    bean.dataList?.let { list ->
                                        mDataList.clear()
                                        mDataList.addAll(list)
                                        mAdapter?.setList(mDataList)
                                        // The empty view is only set after a successful response
                                        // with zero records, so before that an empty list shows a
                                        // blank area.
                                        if (mDataList.isEmpty()) mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                }
                            } else if (it.result != null) {
                                ToastUtils.show(it.resultNote)
                            }
                        }
                    }

                    // The error callback also hides the loader, so the indicator is cleared on
                    // both success and failure.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        ToastUtils.show("网络请求异常")
                        dismissLoading()
                    }
                })
    }
}
