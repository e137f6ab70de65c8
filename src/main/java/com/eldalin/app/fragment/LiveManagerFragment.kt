/*
 * Shows a paged list of one room's users of a single kind, chosen by the type argument, and lets
 * the user search it by name and press a button on a row to change that user's state on the
 * server. getInstances stores type, roomId and userType in the arguments, onCreate reads them
 * back, onViewCreated sets the search hint, and loadData wires the search box, adapter and refresh
 * layout before making the first request. request appends each returned page to mDataList, which
 * the adapter displays, and advances pageNo. Searching, clearing the box, pull-to-refresh and most
 * successful joins reset pageNo and the list before requesting again. searchName keeps the current
 * filter so that load-more continues it.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveManagerUserAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.DisLivemanager
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LiveManagerFragment : BaseLazyFragment() {
    private var mAdapter: LiveManagerUserAdapter? = null
    /**
     * Besides picking the search hint, this is passed to the adapter, sent as the list filter in
     * every request, and picks the endpoint and flag used in join.
     */
    private var type = "1" //1:管理员添加 2:黑名单用户 3:禁言用户
    private var roomId = ""
    private var userType = ""
    /**
     * Holds every page loaded since the last reset, in order; join reads users from it by adapter
     * position, so it must match what the adapter shows.
     */
    private val mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Next page to fetch, starting at 1; it advances only when a page comes back with items.
     */
    private var pageNo = 1
    private var pageSize = "10"

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_manager_layout
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to the admin tab, an empty room id and an empty userType.
        type = arguments?.getString("type") ?: "1"
        roomId = arguments?.getString("roomId") ?: ""
        userType = arguments?.getString("userType") ?: ""
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than 1, 2 or 3 keeps the layout's own hint.
        when (type) {
            "1" -> requireView().findViewById<EditText>(R.id.edtSearch)?.hint = "查找用户添加新房管"
            "2" -> requireView().findViewById<EditText>(R.id.edtSearch)?.hint = "查找黑名单用户"
            "3" -> requireView().findViewById<EditText>(R.id.edtSearch)?.hint = "查找被禁言的用户"
        }

    }

    override fun loadData() {
        requireView().findViewById<EditText>(R.id.edtSearch)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the box's current text instead of s so the check uses the trimmed value;
                // typing non-blank text requests nothing, and only the search action does.
                val edtSearch = requireView().findViewById<EditText>(R.id.edtSearch)?.text?.toString()?.trim()
                // Search cleared: reload the unfiltered list from the first page
                if (edtSearch.isNullOrEmpty()) {
                    pageNo = 1
                    mDataList.clear()
                    request()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        requireView().findViewById<EditText>(R.id.edtSearch)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val word =
                            requireView().findViewById<EditText>(R.id.edtSearch)?.text?.toString()
                                ?.trim()
                        // A blank query shows a toast and still consumes the action, so no request
                        // is sent.
                        if (word.isNullOrEmpty()) {
                            ToastUtils.show("请输入搜索内容 ")
                            return@setOnEditorActionListener true
                        }
                        search()
                        return@setOnEditorActionListener true
                    }

                    else -> return@setOnEditorActionListener false
                }
            }
        // Built here rather than at field init because type is only known after onCreate.
        mAdapter = LiveManagerUserAdapter(R.layout.item_live_manager_user_layout, type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = WrapContentLinearLayoutManager(this.context)
            adapter = mAdapter
        }
        mAdapter?.setList(mDataList)
        mAdapter?.addChildClickViewIds(R.id.btnOpt)
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if (mDataList.isEmpty()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.btnOpt -> {
                    join(position)
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more keeps pageNo and the list and repeats the last filter, so the next
                    // page is appended to the same result set.
                    request(searchName)
                }

                // Pull-to-refresh calls request with no name, which also clears searchName and the
                // active filter.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo = 1
                    mDataList.clear()
                    request()
                }
            })
        // The loading indicator shown here is dismissed in request's success and error callbacks.
        showLoading()
        request()
    }

    private fun search() {
        pageNo = 1
        mDataList.clear()
        val word =
            requireView().findViewById<EditText>(R.id.edtSearch)?.text?.toString()?.trim() ?: ""
        request(word)
    }
    /**
     * Posts one action for the user at pos: the user's id goes in both userId and uid, and type
     * selects the endpoint and the flag sent.
     */
    private fun join(pos: Int) {
        showLoading()
        val hashMap =
            mutableMapOf("roomId" to roomId, "userId" to (mDataList[pos].id ?: ""), "uid" to (mDataList[pos].id
                ?: ""))
        var route = ""
        when (type) {
            "1" -> {
                hashMap["type"] =
                    when {
                        // Toggles admin status: isGl "1" sends "0", and any other value, null
                        // included, sends "1".
                        mDataList[pos].isGl != "1" -> "1"
                        else -> "0"
                    }
                route = "/setGlUser"
            }
            "2" -> {
                // The blacklist and muted tabs always send "0" for the row's user.
                hashMap["type"] = "0"
                route = "/black"
            }
            "3" -> {
                hashMap["type"] = "0"
                route = "/setJyUser"
            }
        }
        OkGo.post<String>("https://app.example/api" + route).tag(this).upJson(JSONObject(hashMap as Map<String, Any>?).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val data = response?.body()
                    val result = JsonUtils.getSuccessJsonBean(data)
                    when {
                        // A result of "0" counts as success; if the body cannot be parsed, result
                        // is null, the comparison is false, and nothing is shown.
                        result?.result.equals("0") -> {
                            // On the admin tab with userType "2", success posts a DisLivemanager
                            // event instead of reloading the list.
                            if (type == "1" && userType == "2") {
                                EventBus.getDefault().post(DisLivemanager())
                            } else {
                                pageNo = 1
                                mDataList.clear()
                                request()
                            }

                        }
                        // Other result codes show the server's resultNote.
                        result?.result != null -> ToastUtils.show(result?.resultNote)
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }
    /** The filter of the list shown, so that load-more fetches its next page. */
    private var searchName = ""
    /**
     * Posts one page request with the current pageNo and appends the returned users to mDataList.
     */
    private fun request(name: String = "") {
        // Stored before the call so that a later load-more sends the same name.
        searchName = name
        val hashMap = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize,
            "roomId" to roomId,
            "type" to type, "name" to name
        )
        OkGo.post<String>("https://app.example/api/roomUserList2").tag(this)
            .upJson(JSONObject(hashMap).toString()).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val data = response?.body()
                    val result = JsonUtils.getSuccessJsonBean(data)
                    // Stops both spinners before the result check, so they also stop when the
                    // server returns an error code.
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                    when {
                        result?.result.equals("0") -> {
                            val mCommonDataListBean = JsonUtils.getCommonDataListBean(data)
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
                                ?.finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
                                ?.finishLoadMore()
                            // A missing dataList leaves the list, pageNo and load-more state
                            // unchanged.
                            mCommonDataListBean?.dataList?.apply {
                                if (isNotEmpty()) {
                                    // For example, page 1 returning 10 users sets pageNo to 2; an
                                    // empty page keeps pageNo, so the same page is asked for
                                    // again.
                                    pageNo++
                                }
                                mDataList.addAll(this)
                                mAdapter?.setList(mDataList)
                                // For example, with totalCount "23" and pageSize 10, the list
                                // reaches 23 after the third page and load-more turns off; a
                                // missing totalCount counts as 0 and also turns it off.
                                if (mDataList.size >= Integer.parseInt(mCommonDataListBean?.totalCount ?: "0")) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
                                        ?.setEnableLoadMore(false)
                                } else {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)
                                        ?.setEnableLoadMore(true)
                                }
                                // The empty view is set only when nothing at all has been loaded.
                                if (mDataList.isEmpty()) {
                                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                }
                            }
                        }
                        result?.result != null -> ToastUtils.show(result?.resultNote)
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
                }

            })
    }



    /**
     * Use getInstances to create the fragment, because onCreate reads all three values from the
     * arguments it stores.
     */
    companion object {
        @JvmStatic
        fun getInstances(roomId: String, type: String, userType: String): Fragment {
            val fragment = LiveManagerFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("roomId", roomId)
            bundle.putString("userType", userType)
            fragment.arguments = bundle
            return fragment
        }
    }


}
