/*
 * Shows a ranking list whose data source is picked by a "type" argument. onCreate reads the type
 * from the arguments before the lazy loadData runs. loadData builds the adapter and RecyclerView
 * with that type and then starts getList. getList posts to one of two endpoints and refills the
 * shared mDataList in place, and the adapter is refreshed from that list.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveRankAdapter6
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class LiveGXRankFragment2 : BaseLazyFragment() {

    private var mAdapter: LiveRankAdapter6? = null
    /**
     * Falls back to "1" when no argument was set. The same value picks the endpoint and is passed
     * to the adapter.
     */
    private var type = "1" // 1 直播  2 打卡

    /**
     * This one list instance is what the adapter is given. Refreshes clear and refill it instead
     * of replacing it.
     */
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_jx_layout
    }

    override fun loadData() {
        // Relies on onCreate having already read the type, because the adapter keeps the value it
        // was built with.
        mAdapter = LiveRankAdapter6(R.layout.item_live_rank_layout7,type)
        requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
        }
        // Binds the list, which is still empty at this point, so nothing shows until getList fills
        // it.
        mAdapter?.setList(mDataList)

        getList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       type = arguments?.getString("type") ?: "1"
    }

    private fun getList(){
        showLoading()
        // Type "1" selects the first path and any other value selects the second. The body is an
        // empty JSON object.
        OkGo.post<String>("https://www.app.example/lixin/api" + if(type == "1") "/jixingZbList" else "/jixingDakaList")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val res = response?.body()
                    // When parsing fails, nothing changes. When dataList is null, the previous
                    // rows stay on screen. Any result other than "0" only shows resultNote.
                    JsonUtils.getSuccessJsonBean(res)?.let {
                        when (it.result) {
                            "0" -> {
                                JsonUtils.getCommonDataListBean(res)?.let {
                                    it.dataList?.let {
                                        mDataList.clear()
                                        mDataList.addAll(it)
                                        mAdapter?.setList(mDataList)
                                    }
                                }
                            }
                            else -> ToastUtils.show(it.resultNote)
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
    companion object{
        /**
         * Putting the type in the arguments lets it survive fragment recreation, because onCreate
         * reads it from there.
         */
        fun getInstances(type : String): Fragment {
            return LiveGXRankFragment2().apply {
                arguments = Bundle().apply {
                    putString("type",type)
                }
            }
        }
    }



}
