/*
 * Shows a bottom dialog where the user picks one VIP price tier, agrees to the service terms and
 * goes on to payment. show() inflates and caches the dialog views once, then on every call
 * attaches a new adapter and click handlers and calls getList(). getList() posts to the tier
 * endpoint and, when the result code is "0", refills mDataList in place. The adapter, the tier
 * click handler and the pay button all read mDataList, so the chosen index in mPosition always
 * points into that list.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.JieMiAdapter
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.mine.HyzxFra
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/**
 * VIP 价格档选择弹窗
 */
class JieMiHolder(private val activity: Activity?) : BaseLoadingHolder(activity) {

    /**
     * Created on the first show() and reused afterwards; the view fields below are found in the
     * same layout at that time.
     */
    private var dialog: Dialog? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: JieMiAdapter? = null
    private var loginBtn: TextView? = null
    private var agree: CheckBox? = null
    private var agreeLayout: View? = null
    private var tvTeQuan: View? = null
    private var tvYinSi: View? = null

    /**
     * The one list instance handed to the adapter; it is cleared and refilled rather than
     * replaced, so the handlers keep seeing current data.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()

    /**
     * Index of the chosen tier in mDataList, or -1 while none is chosen.
     */
    private var mPosition = -1

    fun show() {
        AppUtil.debug("弹出", " JieMiHolder--->")
        activity?.run {
            // Stops here when the activity is finishing or destroyed, so no dialog is shown on it.
            if (isFinishing || isDestroyed) return
            if (dialog == null) {
                val rootView = View.inflate(activity, R.layout.live_jiemi_dialog_layout, null)
                dialog = LiXinBottomDialog(this, rootView)
                recyclerView = rootView.findViewById(R.id.recyclerView)
                loginBtn = rootView.findViewById(R.id.loginBtn)
                agree = rootView.findViewById(R.id.agree)
                agreeLayout = rootView.findViewById(R.id.agreeLayout)
                tvTeQuan = rootView.findViewById(R.id.tvTeQuan)
                tvYinSi = rootView.findViewById(R.id.tvYinSi)
            }
            dialog?.show()

            // A new adapter is made on every show(), but the isSelect flags live on the beans, so
            // an earlier choice still shows.
            mAdapter = JieMiAdapter(R.layout.item_ji_mi_layout)
            recyclerView?.run {
                layoutManager = WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = mAdapter
            }
            mAdapter?.setList(mDataList)
            // Marks only the tapped tier as selected and records its index; taps do nothing while
            // the list is empty.
            mAdapter?.setOnItemClickListener { _, _, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener
                mPosition = position
                // With 4 tiers and position 2, items 0, 1 and 3 get isSelect false and item 2 gets
                // true.
                for ((index, commonBean) in mDataList.withIndex()) {
                    commonBean?.isSelect = index == position
                }
                mAdapter?.setList(mDataList)
            }
            mAdapter?.setList(mDataList)

            tvTeQuan?.setOnClickListener {
                ActivitySwitcher.startFragment(activity, HyzxFra::class.java)
            }

            tvYinSi?.setOnClickListener {
                JumpUtils.startH5Activity(activity, "https://api.example/app/display/agreement?id=17", "《VIP服务协议》")
            }

            loginBtn?.setOnClickListener {
                // Blocks only when the checkbox exists and is unchecked; a null checkbox lets the
                // click through.
                if (agree?.isChecked == false) {
                    ToastUtils.show("请阅读并同意VIP服务协议")
                    return@setOnClickListener
                }
                if (mPosition == -1) {
                    ToastUtils.show("请选择价格档")
                    return@setOnClickListener
                }
                // Hands the selected tier's id, or an empty string when the id is null, to the
                // payment holder along with "2".
                PayCenterHolder(this, "2")
                        .show(mDataList[mPosition]?.id ?: "")
            }
            // Runs on every show(), after the dialog is already visible, so the list refreshes
            // each time.
            getList()
        }

    }

    /**
     * 获取价格档列表
     */
    private fun getList() {
        showLoading()
        // Sends an empty JSON object as the body; the request is tagged with this holder.
        OkGo.post<String>("https://api.example/app/api/vipOpinion")
                ?.tag(this)
                ?.upJson("{}")
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissLoading()
                        val body = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(body)
                        val result = jsonBean?.result
                        if (jsonBean != null && result != null) {
                            // "0" is the success code; any other code shows the server's
                            // resultNote.
                            if (result == "0") {
                                val commonDataListBean = JsonUtils.getCommonDataListBean(body)
                                commonDataListBean?.run {
                                    val dataList = commonDataListBean.dataList
                                    if (dataList != null) {
                                        // A null dataList leaves the previous tiers in place.
                                        mDataList.clear()
                                        mDataList.addAll(dataList)
                                        mAdapter?.setList(mDataList)
                                    }
                                }
                            } else {
                                ToastUtils.show(jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Shows a toast and hides the loading state; the list keeps what it had.
                        ToastUtils.show("网络请求异常")
                        dismissLoading()
                    }
                })
    }

}
