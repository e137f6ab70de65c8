/*
 * Shows a bottom dialog of actions on one user in a live room, loads that user's details from the
 * server, and uses them to fill the name and ID labels, pick the two toggle labels and decide
 * which action rows the viewer sees. show() builds the dialog and its views once, rewires the row
 * listeners, opens the dialog and starts the detail request, whose data is cached in
 * mCommonResult. The private methods tichu, jinyan and lahei each post roomId, the target user and
 * a type; jinyan and lahei read mCommonResult to choose that type. Every request brackets itself
 * with showLoading and dismissLoading, and an action closes the dialog only when the server's
 * result is "0".
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

class LiveReportHolder : BaseLoadingHolder {

    /**
     * userId is the target whose detail is loaded and acted on; liveInfo supplies roomId and the
     * viewer's room userType; currentUser's data id is compared with userId to detect the viewer
     * opening their own entry.
     */
    private val activity: AppCompatActivity?
    private val liveInfo: CommonResultBean?
    private val currentUser: CommonResultBean?
    private val userId: String
    /**
     * Created on the first show() and reused afterwards, together with the views cached below, so
     * later calls skip inflating.
     */
    private var dialog: Dialog? = null
    private var itemLayout1: View? = null
    private var itemLayout2: View? = null
    private var itemLayout4: View? = null
    private var itemLayout5: View? = null
    private var tvItem1: TextView? = null
    private var tvItem4: TextView? = null
    private var tvUserName: TextView? = null
    private var tvIdNum: TextView? = null
    private var closeIcon: View? = null
    /**
     * Target's detail from the last successful load; while it is null, jinyan and lahei both send
     * type "1".
     */
    private var mCommonResult: CommonResultBean.CommonResult? = null

    constructor(activity: AppCompatActivity?, liveInfo: CommonResultBean?, currentUser: CommonResultBean?, userId: String) : super(
        activity
    ) {
        this.activity = activity
        this.liveInfo = liveInfo
        this.currentUser = currentUser
        this.userId = userId
    }

    fun show() {
        AppUtil.debug("弹出", " LiveReportHolder--->")
        // Returns before building or showing anything when there is no activity or it is finishing
        // or destroyed.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        // Only the first call inflates and caches the views; the listeners below are set on every
        // call, each replacing the previous one.
        if (null == dialog) {
            val root = View.inflate(activity, R.layout.live_report_layout, null)
            dialog = LiXinBottomDialog(activity, root)
            tvItem1 = root.findViewById(R.id.tvItem1)
            tvItem4 = root.findViewById(R.id.tvItem4)

            itemLayout1 = root.findViewById(R.id.itemLayout1)
            itemLayout2 = root.findViewById(R.id.itemLayout2)
            itemLayout4 = root.findViewById(R.id.itemLayout4)
            itemLayout5 = root.findViewById(R.id.itemLayout5)
            tvUserName = root.findViewById(R.id.tvUserName)
            tvIdNum = root.findViewById(R.id.tvIdNum)
            closeIcon = root.findViewById(R.id.closeIcon)
        }

        itemLayout1?.setOnClickListener {
            lahei()
        }
        itemLayout2?.setOnClickListener {
            // Closes this dialog before jumping, passing an empty roomId when the room info has
            // none.
            dialog?.dismiss()
            JumpUtils.startReportActivity(
                activity,
                userId,
                liveInfo?.data?.roomId ?: ""
            )
        }
        itemLayout4?.setOnClickListener {
            jinyan()
        }
        itemLayout5?.setOnClickListener {
            tichu()
        }
        closeIcon?.setOnClickListener {
            dialog?.dismiss()
        }

        dialog?.show()

        //加载数据
        showLoading()

        // The detail is requested on every show(), so labels and rows reflect the server state
        // after any earlier action.
        val params: MutableMap<String, String> = mutableMapOf()
        params.put("userId", userId)
        params.put("roomId", liveInfo?.data?.roomId ?: "")
        OkGo.post<String>("https://api.live-demo.example/lixin/api/zhuboDetail").tag(activity)
            .upJson(JSONObject(params).toString()).execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val body = response?.body()
                    // The body is parsed twice: first for result and resultNote, then, only on
                    // result "0", as a CommonResultBean for its data. A failed parse or null
                    // result changes nothing besides dismissing the loading.
                    JsonUtils.getSuccessJsonBean(body)?.run {
                        if (result != null) {
                            if (result == "0") {
                                JsonUtils.getCommonResultBeanBean(body)?.run {
                                    data?.let {
                                        // Cached so jinyan and lahei can send the opposite of the
                                        // current state.
                                        mCommonResult = it

                                        //显示用户信息
                                        tvIdNum?.text = "ID:" + it.idNo
                                        tvUserName?.text = it.nickName ?: ""
                                        // isJy "1" picks the first label; any other value, null
                                        // included, picks the second, matching jinyan's type
                                        // choice.
                                        tvItem4?.text = if (it.isJy == "1") {
                                            "取消禁言"
                                        } else {
                                            "禁言"
                                        }

                                        // Same rule with isBlack, matching lahei's type choice.
                                        tvItem1?.text = if (it.isBlack == "1") {
                                            "解除"
                                        } else {
                                            "拉黑"
                                        }

                                        // When the target is the viewer, all four rows become
                                        // INVISIBLE and keep their space; otherwise the rows
                                        // depend on the viewer's userType in liveInfo and, for
                                        // "2", on the target's userType.
                                        if (userId == currentUser?.data?.id) {
                                            //自己
                                            itemLayout1?.visibility = View.INVISIBLE
                                            itemLayout2?.visibility = View.INVISIBLE
                                            itemLayout4?.visibility = View.INVISIBLE
                                            itemLayout5?.visibility = View.INVISIBLE
                                        } else {
                                            //房间 userType 为 1，显示全部功能
                                            if (liveInfo?.data?.userType == "1") {
                                                itemLayout1?.visibility = View.VISIBLE
                                                itemLayout2?.visibility = View.VISIBLE
                                                itemLayout4?.visibility = View.VISIBLE
                                                itemLayout5?.visibility = View.VISIBLE
                                            } else if (liveInfo?.data?.userType == "2") {
                                                // With room userType "2", a target of type "1" or
                                                // "2" leaves only itemLayout2, with itemLayout1
                                                // collapsed and rows 4 and 5 left as blank space;
                                                // any other target type, null included, shows all
                                                // four.
                                                if (it.userType == "1" || it.userType == "2") {
                                                    //对方 userType 为 1 或 2，只显示举报
                                                    itemLayout1?.visibility = View.GONE
                                                    itemLayout2?.visibility = View.VISIBLE
                                                    itemLayout4?.visibility = View.INVISIBLE
                                                    itemLayout5?.visibility = View.INVISIBLE
                                                } else {
                                                    //其他用户显示全部功能
                                                    itemLayout1?.visibility = View.VISIBLE
                                                    itemLayout2?.visibility = View.VISIBLE
                                                    itemLayout4?.visibility = View.VISIBLE
                                                    itemLayout5?.visibility = View.VISIBLE
                                                }
                                            } else {
                                                //其他情况只显示举报
                                                itemLayout1?.visibility = View.GONE
                                                // Reached for any room userType other than "1" or
                                                // "2", null included.
                                                itemLayout2?.visibility = View.VISIBLE
                                                itemLayout4?.visibility = View.INVISIBLE
                                                itemLayout5?.visibility = View.INVISIBLE
                                            }
                                        }
                                    }
                                }
                            } else {
                                // mCommonResult keeps its previous value on a non-"0" result.
                                ToastUtils.show(resultNote)
                            }
                        }
                    }
                }

                // The dialog stays open with whatever it last showed; only the loading is
                // dismissed and a fixed message shown.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * Unlike jinyan and lahei, the type here is always "1" and does not depend on mCommonResult.
     */
    private fun tichu() {
        showLoading()
        val params: MutableMap<String, String> = mutableMapOf()
        params.put("roomId", liveInfo?.data?.roomId ?: "")
        params.put("userId", userId)
        params.put("type", "1")
        OkGo.post<String>("https://api.live-demo.example/lixin/api/setJjUser").tag(this)
            .upJson(JSONObject(params).toString()).execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    JsonUtils.getSuccessJsonBean(response?.body())?.run {
                        if (result != null) {
                            if (result == "0") {
                                // resultNote is shown whether or not the result is "0", but
                                // nothing is shown when result is null.
                                dialog?.dismiss()
                            }
                            ToastUtils.show(resultNote)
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

    private fun jinyan() {
        showLoading()
        val params: MutableMap<String, String> = mutableMapOf()
        params.put("roomId", liveInfo?.data?.roomId ?: "")
        params.put("userId", userId)
        // Example: isJy "1" sends "0"; isJy "0" or a null mCommonResult sends "1".
        params.put("type", if (mCommonResult?.isJy == "1") "0" else "1")
        OkGo.post<String>("https://api.live-demo.example/lixin/api/setJyUser").tag(this)
            .upJson(JSONObject(params).toString()).execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    JsonUtils.getSuccessJsonBean(response?.body())?.run {
                        if (result != null) {
                            if (result == "0") {
                                // mCommonResult is not updated here; the new state is only picked
                                // up when show() reloads the detail.
                                dialog?.dismiss()
                            }
                            ToastUtils.show(resultNote)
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

    private fun lahei() {
        showLoading()
        val params: MutableMap<String, String> = mutableMapOf()
        params.put("roomId", liveInfo?.data?.roomId ?: "")
        // The target goes under key "uid", where the other requests use "userId".
        params.put("uid", userId)
        // Example: isBlack "1" sends "0"; any other value sends "1".
        params.put("type", if (mCommonResult?.isBlack == "1") "0" else "1")
        OkGo.post<String>("https://api.live-demo.example/lixin/api/black").tag(this)
            .upJson(JSONObject(params).toString()).execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    JsonUtils.getSuccessJsonBean(response?.body())?.run {
                        if (result != null) {
                            if (result == "0") {
                                dialog?.dismiss()
                            }
                            // As in the other actions, a non-"0" result leaves the dialog open
                            // while still showing resultNote.
                            ToastUtils.show(resultNote)
                        }
                    }
                }

                // Same failure handling as the detail request: loading dismissed, fixed message,
                // dialog left open.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

}
