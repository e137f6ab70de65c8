package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.MainActivity
import com.eldalin.app.R
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.RefulshMsgCountEven
import com.eldalin.app.holder.MsgMoreHolder
import com.eldalin.app.im.LiXinTUIConversationFragment
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView
import org.greenrobot.eventbus.EventBus

// SDKAppID of the Tencent IM application
const val IM_SDK_APP_ID = 1600025544

class MsgFragment : BaseLazyFragment() {

    private var holder: MsgMoreHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var txUserSign = MMKVUtils.getTxUserSign()
        MMKVUtils.getRealUserId()?.let {
            TUILogin.login(LiXinApp.mContext!!, IM_SDK_APP_ID, it, txUserSign, object : TUICallback() {
                override fun onSuccess() {
                    AppUtil.debug("IM LOGIN ", "---> success")
                    requireView().findViewById<ShapeConstraintLayout>(R.id.sysMsgLayout)?.post {
                        addFragment(LiXinTUIConversationFragment())
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    AppUtil.debug("IM LOGIN ", "---> error $errorCode $errorMessage ")
                }

            })
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivNewAttention)?.setOnClickListener {
            JumpUtils.startNewAttentionListActivity(context)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivLikeBg)?.setOnClickListener {
            JumpUtils.startLikeListActivity(context)
        }
        requireView().findViewById<ShapeConstraintLayout>(R.id.sysMsgLayout)?.setOnClickListener {
            JumpUtils.startMsgListActivity(context, "1")
        }

        requireView().findViewById<ShapeConstraintLayout>(R.id.sysMsgLayout2)?.setOnClickListener {
            JumpUtils.startOPenLiveMsgListActivity(context)
        }
        requireView().findViewById<ShapeConstraintLayout>(R.id.sysMsgLayout3)?.setOnClickListener {
            if (MainActivity.KEFU_ID.isEmpty()) return@setOnClickListener
            AppUtil.goChat(context, MainActivity.KEFU_ID)
        }
        requireView().findViewById<ShapeConstraintLayout>(R.id.sysMsgLayout4)?.setOnClickListener {
            JumpUtils.startWhoSeeActivity(context)
        }
        requireView().findViewById<AppCompatImageView>(R.id.clearBtn)?.setOnClickListener {
            if (null == holder) {
                holder = MsgMoreHolder(
                    context,
                    requireView().findViewById<AppCompatImageView>(R.id.clearBtn),
                    10f
                )
                holder!!.setItemClickPosListener(object : MsgMoreHolder.OnItemClickPosListener {
                    override fun onItemClickPos(pos: Int) {
                        when (pos) {
                            0 -> {
                                allRead()
                            }
                            1 -> {
                                clearAllMsg()
                            }
                        }
                    }
                })
            }
            holder?.show()
        }
    }

    //消息清除
    private fun clearAllMsg() {
        showLoading()
        OkGo.post<String>("https://www.app.example/lixin/api/clearAllMsg")
            ?.tag(this)?.upJson("{}")
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val bean = JsonUtils.getSuccessJsonBean(response?.body())
                    bean?.apply {
                        result?.let {
                            if (it == "0") {
                                viewModel?.msgCount()
                                // The counts come from the server, which has cleared them already.
                                EventBus.getDefault()?.post(RefulshMsgCountEven())
                                // The history of each one-to-one chat in the first page of 100 conversations
                                V2TIMManager.getConversationManager().getConversationList(0, 100,
                                    object : V2TIMValueCallback<V2TIMConversationResult> {
                                        override fun onSuccess(result: V2TIMConversationResult) {
                                            result.conversationList.filter { it.type == V2TIMConversation.V2TIM_C2C }.forEach {
                                                V2TIMManager.getMessageManager().clearC2CHistoryMessage(it.userID,
                                                    object : V2TIMCallback {
                                                        override fun onSuccess() {
                                                            AppUtil.debug("消息清除", "---> onSuccess")
                                                        }

                                                        override fun onError(errorCode: Int, errorMessage: String?) {
                                                            AppUtil.debug("消息清除", " onError ---> $errorCode $errorMessage")
                                                        }
                                                    })
                                            }
                                        }

                                        override fun onError(errorCode: Int, errorMessage: String?) {
                                            AppUtil.debug("消息清除", " onError ---> $errorCode $errorMessage")
                                        }
                                    })
                            } else {
                                ToastUtils.show(resultNote)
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

    //消息已读
    private fun allRead() {
        showLoading()
        viewModel?.clearMsg("{}")
    }

    private fun addFragment(targetFragment: Fragment) {
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.add(R.id.fl, targetFragment, targetFragment.javaClass.name).commitAllowingStateLoss()
    }

    private var viewModel: OtherViewModel? = null

    override fun loadData() {
        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        viewModel?.errorLiveData?.observe(this, Observer {
            dismissLoading()
            it.let { bean ->
                ToastUtils.show(bean.result)
                if (bean.type == "clearMsgSuc") {
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum1)?.visibility =
                        View.GONE
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum2)?.visibility =
                        View.GONE
                    V2TIMManager.getConversationManager()
                        .cleanConversationUnreadMessageCount("", 0, 0, object : V2TIMCallback {
                            override fun onSuccess() {
                                EventBus.getDefault()?.post(RefulshMsgCountEven())
                                AppUtil.debug("消息已读", "---> onSuccess")
                            }

                            override fun onError(errorCode: Int, errorMessage: String?) {
                                AppUtil.debug("消息已读", " onError ---> $errorCode $errorMessage")
                            }
                        })
                }
            }
        })

        viewModel?.msgLiveData?.observe(this, Observer {
            dismissLoading()
            it.let { bean ->
                bean.data?.let {
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum1)?.text =
                        it.ggCount.toString()
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum1)?.visibility =
                        if (it.ggCount > 0) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvMsgDesc)?.text = it.ggInfo ?: ""
                    requireView().findViewById<TextView>(R.id.tvMsgTime)?.text = it.createDate ?: ""
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum2)?.text =
                        it.msgCount.toString()
                    requireView().findViewById<UnreadCountTextView>(R.id.tvRedNum2)?.visibility =
                        if (it.msgCount > 0) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvMsgDesc2)?.text = it.msgInfo ?: ""
                    requireView().findViewById<TextView>(R.id.tvMsgTime2)?.text =
                        it.createDate2 ?: ""
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel?.msgCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_layout
    }

    companion object {
        fun getInstances(): Fragment {
            return MsgFragment()
        }
    }

}
