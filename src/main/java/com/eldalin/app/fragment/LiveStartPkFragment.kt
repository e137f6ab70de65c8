/*
 * Shows a list of rooms for the current room to invite, and posts a SendPKLianMaiEvent on EventBus
 * once an invite or a random match succeeds. The room list comes from the view model's serchZb
 * call through historyLiveData, while invite results come back through errorLiveData. The random
 * match and the count lookup call OkGo directly and check for result "0". Every request uses the
 * roomId from the "data" argument, which onCreate must read before loadData runs.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.PkUserAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.SendPKLianMaiEvent
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LiveStartPkFragment : BaseLazyFragment() {
    /**
     * Created in loadData, so calls to request or inivite made before then do nothing.
     */
    private var viewModel: OtherViewModel? = null
    private var mAdapter: PkUserAdapter? = null
    /**
     * A null value, or a null roomId, is sent as "" in every request below.
     */
    private var data: CommonResultBean.CommonResult? = null
    private var pageSize = "10"
    private var pageNo = 1
    /**
     * Item clicks index into this list, and each historyLiveData emission replaces its whole
     * contents.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()

    companion object {
        // Stores data under the key "data", which onCreate reads back. A fragment built any other
        // way keeps data null, so its requests send an empty roomId.
        fun getInstances(data: CommonResultBean.CommonResult?): Fragment {
            val liveStartPkFragment = LiveStartPkFragment()

            val bundle = Bundle()
            bundle.putParcelable("data", data)
            liveStartPkFragment.arguments = bundle

            return liveStartPkFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_start_pk_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data = arguments?.getParcelable("data")
    }

    override fun loadData() {
        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        // Handles the reply to faqiPk and also any other error. Type "sendPkSuc" counts as
        // success, and any other type shows its result text. Dismissing here ends the loading that
        // inivite started.
        viewModel?.errorLiveData?.observe(this, Observer {
            dismissLoading()

            if (it.type == "sendPkSuc") {
                //发送Pk请求成功
                val sendPKLianMaiEvent = SendPKLianMaiEvent()
                EventBus.getDefault().post(sendPKLianMaiEvent)
            } else {
                ToastUtils.show(it.result)
            }

        })

        mAdapter = PkUserAdapter(R.layout.item_pk_user_layout, "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            this.layoutManager = WrapContentLinearLayoutManager(context)
            this.adapter = mAdapter
        }

        // A null dataList leaves the list as it is. An empty one clears the list and shows the
        // empty layout.
        viewModel?.historyLiveData?.observe(this, Observer {
            dismissLoading()
            val dataList = it.dataList
            dataList?.let {
                mDataList.clear()
                mDataList.addAll(dataList)
                mAdapter?.setList(mDataList)

                if (mDataList.isEmpty()) {
                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                }
            }
        })

        // The early return keeps mDataList[position] from running on an empty list.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }

            val bean = mDataList[position]
            inivite(bean)
        }
        // Binds the empty list so the adapter has data before the first reply arrives.
        mAdapter?.setList(mDataList)

        // Both requests are sent on every loadData call. Only getConfig shows loading.
        request()
        getConfig()

        requireView().findViewById<ShapeTextView>(R.id.tvRamBtn)?.setOnClickListener {
            randomPk(data)
        }

        requireView().findViewById<ShapeConstraintLayout>(R.id.searchLayout)?.setOnClickListener {
            val roomId = data?.roomId ?: ""
            JumpUtils.startSearchAuthorActivity(context, roomId)
        }
    }

    /**
     * Skips the view model and posts only roomId. A "0" result posts the same event as a
     * successful invite, while other results show resultNote. If the body cannot be parsed,
     * nothing happens.
     */
    private fun randomPk(data: CommonResultBean.CommonResult?) {
        val roomId = data?.roomId ?: ""

        val params = mapOf("roomId" to roomId)
        // tag(this) marks the request with this fragment, so it can be grouped with the others by
        // tag.
        OkGo.post<String>("https://api.example/app/api/rondomPk").tag(this).upJson(JSONObject(params).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val responseString = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(responseString)
                    bean?.let {
                        val result = it.result
                        if (result == "0") {
                            //请求成功
                            val sendPKLianMaiEvent = SendPKLianMaiEvent()
                            EventBus.getDefault().post(sendPKLianMaiEvent)
                        } else {
                            ToastUtils.show(it.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                }

            })
    }

    /**
     * Sends {"key":""}, so the list is fetched with an empty search key.
     */
    private fun request() {
        val map = mapOf("key" to "")
        viewModel?.serchZb(JSONObject(map).toString())
    }

    /**
     * Sends the clicked row's room together with this room. For example, a row with roomId "A" and
     * our roomId "B" gives a body with dRoomId "A" and roomId "B". The loading shown here is
     * dismissed by the errorLiveData observer.
     */
    private fun inivite(commonBean: CommonDataListBean.CommonBean) {
        showLoading()

        val dRoomId = commonBean.roomId ?: ""
        val roomId = data?.roomId ?: ""

        val params = mapOf("dRoomId" to dRoomId, "roomId" to roomId)
        viewModel?.faqiPk(JSONObject(params).toString())
    }

    private fun getConfig() {
        showLoading()
        OkGo.post<String>("https://api.example/app/api/ptConfig").tag(this).upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Loading is dismissed on both success and error. An unparseable body still
                    // ends it, but shows nothing.
                    dismissLoading()
                    val responseString = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(responseString)
                    bean?.let {
                        val result = it.result
                        if (result == "0") {
                            //请求成功
                            val commonResultBeanBean = JsonUtils.getCommonResultBeanBean(responseString)
                            // view? skips the update if the fragment has no view when the reply
                            // arrives.
                            view?.findViewById<TextView>(R.id.tvCount)?.text = commonResultBeanBean?.data?.pkNum ?: ""
                        } else {
                            ToastUtils.show(it.resultNote)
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
}
