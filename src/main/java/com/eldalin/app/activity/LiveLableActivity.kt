/*
 * Shows a one-page list of live room tags, posts the tapped tag's title on EventBus as a
 * LiveLableEvent, then closes. onCreate turns off refresh and load-more, binds LiveLableAdapter to
 * mDataList and calls getData once. getData appends the returned list to mDataList and rebinds the
 * adapter. The click handler reads mDataList by position, so its order must match the rows shown.
 */
package com.eldalin.app.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveLableAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.LiveLableEvent
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class LiveLableActivity : BaseSimpleActivity() {
    private var mAdapter : LiveLableAdapter ? = null
    /**
     * Shared by the adapter, getData and the click handler; getData only appends to it.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Starts at 1 and rises by one after each non-empty page.
     */
    private var pageNo : Int = 1
    private var pageSize : String = "10"

    override fun getLayoutId(): Int {
        return R.layout.comm_reflush_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getToolbarTitle()?.text = "选择标签"
        // With both gestures off, onCreate is the only caller of getData.
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)

        mAdapter = LiveLableAdapter(R.layout.item_live_lable_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            var title = mDataList[position].title;
            EventBus.getDefault().post(LiveLableEvent(title ?: ""))
            finish();
        }

        mAdapter?.setList(mDataList)
        getData()
    }

    private fun getData() {
        showLoading()
        OkGo.post<String>("https://live.example/api/roomTagList")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    var json = response?.body()
                    var successJsonBean: BaseResponse? = JsonUtils.getSuccessJsonBean(json)
                    // A null result does nothing, "0" loads the list, and any other code shows the
                    // server's resultNote.
                    when (successJsonBean?.result) {
                        null -> {
                        }
                        "0" -> {
                            var userDataListBean: CommonDataListBean? =
                                JsonUtils.getCommonDataListBean(json)
                            userDataListBean?.dataList?.apply {
                                // For example, a page of 5 tags moves pageNo from 1 to 2, while an
                                // empty page leaves it at 1.
                                if (!this.isNullOrEmpty()) {
                                    pageNo += 1
                                }
                                mDataList.addAll(this!!)
                                mAdapter?.setList(mDataList)
                                // The empty layout appears only when the list is still empty after
                                // this append; a missing dataList skips this block, so no empty
                                // layout is set.
                                if (mDataList.isNullOrEmpty()) {
                                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                }
                            }
                        }
                        else -> {
                            ToastUtils.show(successJsonBean?.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    // Loading is dismissed here as well as in onSuccess, so it is cleared after a
                    // failed request too.
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }
}
