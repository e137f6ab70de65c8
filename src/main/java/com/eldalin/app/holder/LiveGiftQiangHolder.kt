/*
 * Shows a bottom dialog with a streamer's gift gallery in a four-column grid, filled from a POST
 * request keyed by the room id. show() builds the dialog view once and keeps its child views in
 * fields. On every call it then rebinds the listeners, attaches a new adapter over mDataList and
 * starts getList(). getList() shows the loading indicator from BaseLoadingHolder, and the OkGo
 * callback hides it, writes the count text and refills mDataList before handing it to the adapter.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveGiftQiang
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 *  主播礼物展馆
 */
class LiveGiftQiangHolder(private val activity: AppCompatActivity?, private val liveInfo:
CommonResultBean?) : BaseLoadingHolder(activity) {
    /**
     * Once set, the dialog stays non-null, so the layout is inflated only on the first show and
     * later calls reuse the same views.
     */
    private var dialog: Dialog? = null
    private var mAdapter: LiveGiftQiang? = null
    /**
     * This one list is shared by show() and the network callback, and the adapter is always given
     * this same instance.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    private var closeIcon: AppCompatImageView? = null
    private var recyclerView: RecyclerView? = null
    private var tvUserName: TextView? = null
    private var ivInfo: AppCompatImageView? = null
    private var dianLayout: TextView? = null
    fun show() {
        AppUtil.debug("弹出", " LiveGiftQiangHolder--->")
        // If the activity is gone or finishing, show() does nothing at all, not even the request,
        // so no dialog is attached to a dead window.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (dialog == null) {
                val view = View.inflate(activity, R.layout.live_gift_qiang_layout, null)
                dialog = LiXinBottomDialog(activity, view)
                closeIcon = view.findViewById(R.id.closeIcon)
                recyclerView = view.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)
                tvUserName = view.findViewById(R.id.tvUserName)
                ivInfo = view.findViewById(R.id.ivInfo)
                dianLayout = view.findViewById(R.id.dianLayout)

            }
            ivInfo?.setOnClickListener {
                JumpUtils.startH5Activity(activity, "https://www.app.example/display/agreement?id=8", "礼物展馆说明")
            }
            closeIcon?.setOnClickListener {
                dialog?.dismiss()
            }
            dialog?.show()
            // The adapter is rebuilt on each show and starts from mDataList, so until the new
            // response arrives it displays whatever the previous response left there.
            mAdapter = LiveGiftQiang(R.layout.item_live_gift_qiang)
            recyclerView?.layoutManager = GridLayoutManager(activity, 4)
            recyclerView?.adapter = mAdapter
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener
            }
            mAdapter?.setList(mDataList)
            // With no nickname the title is just the suffix, because the elvis operator turns a
            // null into an empty string.
            tvUserName?.text = "${liveInfo?.data?.nickName ?: ""}的礼物展馆"
            getList()
        }
    }

    private fun getList() {
        showLoading()
        // Kotlin's toString on a null value gives the text "null", so a missing liveInfo or roomId
        // sends {"roomId":"null"} rather than an empty body.
        val hashMap = mapOf("roomId" to liveInfo?.data?.roomId.toString())
        // Tagging with the holder lets OkGo's tag-based cancel find this request.
        OkGo.post<String>("https://www.app.example/api/zhuboGift")
                .tag(this)
                .upJson(JSONObject(hashMap).toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissLoading()
                        val body = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                        successJsonBean?.also {
                            // A result of "0" means success. Any other non-null result shows
                            // resultNote, and a null result or an unparsable body only hides the
                            // loader.
                            if (it.result == "0") {
                                val result = JsonUtils.getCommonDataListBean(body)
                                // For example, ydl 3 and total 20 give "3/20", and when both are
                                // missing the text is just "/".
                                dianLayout?.text = "${result?.ydl ?: ""}/${result?.total ?: ""}"
                                result?.let { bean ->
                                    bean.dataList?.let { list ->
                                        mDataList.clear()
                                        mDataList.addAll(list)
                                        mAdapter?.setList(mDataList)
                                    }
                                }
                            } else if (it.result != null) {
                                ToastUtils.show(it.resultNote)
                            }
                        }
                    }

                    // The loader is hidden on the error path too, so a failed request never leaves
                    // the loading indicator up.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        ToastUtils.show("网络请求异常")
                        dismissLoading()
                    }
                })
    }
}
