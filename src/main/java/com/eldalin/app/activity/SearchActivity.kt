/*
 * Runs a search screen with two lists: a second list that loads when the screen opens, and a
 * result list filled after the user submits a query. OtherViewModel sends its data back through
 * three LiveData observers. The history observer fills the result list inside smartLayout, and the
 * hot observer fills the second list inside contentLayout. The text watcher and search() switch
 * between these two panels. The clear button posts directly to a delete endpoint and empties the
 * second list on success.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.SearchUserListAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.KeyboardUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_search.*
import org.json.JSONObject

class SearchActivity: BaseSimpleActivity() {

    private var viewModel: OtherViewModel? = null

    /**
     * Backs recyclerView, the result list. Each history emission replaces its contents, and the
     * item click handler reads it by adapter position.
     */
    private val mDataList: ArrayList<CommonDataListBean.CommonBean> by lazy {
        ArrayList()
    }

    /**
     * Backs recyclerView2. contentLayout is shown only while this list holds at least one item.
     */
    private val mDataList2: ArrayList<CommonDataListBean.CommonBean> by lazy {
        ArrayList()
    }

    private var mAdapter: SearchUserListAdapter? = null
    private var mAdapter2: SearchUserListAdapter? = null

    private var pageNo = 1
    private var pageSize = "10"
    override fun getLayoutId() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarTitle?.let {
            it.text = "搜索"
        }

        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        viewModel?.apply {
            // Ends the loading dialog and both the refresh and load-more states of smartLayout, so
            // no spinner stays stuck after a failed request.
            errorLiveData?.observe(this@SearchActivity) {
                dismissLoading()
                ToastUtils.show(it.result)
                smartLayout?.finishRefresh()
                smartLayout?.finishLoadMore()
            }
            historyLiveData?.observe(this@SearchActivity) { list ->
                dismissLoading()
                smartLayout?.finishRefresh()
                smartLayout?.finishLoadMore()
                // If dataList is null, the emission is dropped: the list and load-more state stay
                // unchanged, though loading has already been dismissed.
                val datas = list.dataList ?: return@observe
                if (datas.isNotEmpty()) {
                    pageNo++
                }
                // The list is replaced, not appended, so each emission shows only the rows it
                // carries.
                mDataList.clear()
                mDataList.addAll(datas)
                mAdapter?.setList(mDataList)

                // For example, 10 rows with totalCount "25" keep load-more enabled, while 25 rows
                // disable it. A null totalCount counts as 0, so any size disables load-more.
                if (mDataList.size >= (list.totalCount?.toInt() ?: 0)) {
                    smartLayout?.setEnableLoadMore(false)
                }

                if (mDataList.isEmpty()) {
                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                }
            }

            hotLiveData?.observe(this@SearchActivity) { list ->
                val datas = list.dataList ?: return@observe
                mDataList2.clear()
                mDataList2.addAll(datas)
                mAdapter2?.setList(mDataList2)
                contentLayout?.let {
                    it.visibility = if (mDataList2.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }

        clearBtn?.setOnClickListener {
            clear()
        }

        tvSearch?.setOnClickListener {
            // The text is trimmed before the check, so a query of only spaces is rejected with the
            // toast.
            val query = edtSearch?.text?.trim()?.toString()
            if (query.isNullOrEmpty()) {
                ToastUtils.show("请输入搜索内容 ")
                return@setOnClickListener
            }
            search()
        }

        mAdapter = SearchUserListAdapter(R.layout.item_search_result_layout).apply {
            this@SearchActivity.recyclerView?.let {
                it.layoutManager = WrapContentLinearLayoutManager(this@SearchActivity)
                it.adapter = this
            }

            // position indexes mDataList, the same list passed to setList. A row with isLive "1"
            // opens its live room, using an empty string when roomId is null. Any other row opens
            // UserInfoFra with the row's userId under "id".
            setOnItemClickListener { adapter, v, position ->
                if (mDataList.isEmpty()) return@setOnItemClickListener
                if (mDataList[position].isLive == "1") {
                    val roomId = mDataList[position].roomId
                    JumpUtils.startLiveRoomActivity(this@SearchActivity, roomId ?: "")
                } else {
                    val bundle = Bundle()
                    bundle.putString("id", mDataList[position].userId ?: "")
                    ActivitySwitcher.startFragment(
                        this@SearchActivity,
                        UserInfoFra::class.java,
                        bundle
                    )
                }
            }
            // Binds the adapter to the shared list, so later clear and addAll calls followed by
            // setList keep both in step.
            setList(mDataList)
        }

        mAdapter2 = SearchUserListAdapter(R.layout.item_search_result_layout).apply {
            this@SearchActivity.recyclerView2?.let {
                it.layoutManager = WrapContentLinearLayoutManager(this@SearchActivity)
                it.adapter = this
            }

            // Routes clicks the same way as the result list, but reads from mDataList2.
            setOnItemClickListener { adapter, v, position ->
                if (mDataList2.isEmpty()) return@setOnItemClickListener
                if (mDataList2[position].isLive == "1") {
                    val roomId = mDataList2[position].roomId
                    JumpUtils.startLiveRoomActivity(this@SearchActivity, roomId ?: "")
                } else {
                    val bundle = Bundle()
                    bundle.putString("id", mDataList2[position].userId ?: "")
                    ActivitySwitcher.startFragment(
                        this@SearchActivity,
                        UserInfoFra::class.java,
                        bundle
                    )
                }
            }
            setList(mDataList2)
        }

        edtSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is consumed (returns true). Other actions return
                // false so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = edtSearch?.text?.trim()?.toString()
                    if (query.isNullOrEmpty()) {
                        ToastUtils.show("请输入搜索内容 ")
                    } else {
                        search()
                    }
                    return true
                }
                return false
            }

        })

        // Empty query shows the hot list again, otherwise the result list
        edtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Only switches panels. No request is sent while typing; a search runs only from
            // tvSearch or the IME search action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = edtSearch?.text?.toString()?.trim()
                if (query.isNullOrEmpty()) {
                    smartLayout?.visibility = View.GONE
                    contentLayout?.let {
                        it.visibility = if (mDataList2.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                } else {
                    smartLayout?.visibility = View.VISIBLE
                    contentLayout?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Issued at the end of onCreate, after mAdapter2 is assigned, so the hot observer has an
        // adapter to hand its rows to.
        getHotSearch()
    }

    /**
     * Posts an empty JSON body, tagged with this activity. A result of "0" empties the second list
     * and hides contentLayout. Any other result toasts resultNote. If the body cannot be parsed or
     * result is null, the only effect is that loading is dismissed.
     */
    private fun clear() {
        showLoading()
        OkGo.post<String>("https://service.example/api/delWokan")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val jsobj = JsonUtils.getSuccessJsonBean(response?.body())
                    jsobj?.run {
                        val result = this.result
                        if (result != null) {
                            when (result) {
                                "0" -> {
                                    ToastUtils.show("已清空历史记录")
                                    mDataList2.clear()
                                    mAdapter2?.setList(mDataList2)
                                    contentLayout?.let {
                                        it.visibility =
                                            if (mDataList2.isNotEmpty()) View.VISIBLE else View.GONE
                                    }
                                }

                                else -> {
                                    ToastUtils.show(this.resultNote)
                                }
                            }
                        }
                    }
                }

                // The superclass handler runs first. Then loading is dismissed and a generic
                // network-error toast is shown, and the lists are left as they were.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * Closes the keyboard before reading the text, then shows the result panel right away, before
     * the response arrives. A null field text becomes an empty query.
     */
    private fun search() {
        KeyboardUtils.closeSoftKeyboard(this, edtSearch)
        val query = edtSearch?.text?.trim()?.toString() ?: ""
        request(query)
        smartLayout?.visibility = View.VISIBLE
        contentLayout?.visibility = View.GONE

    }

    /**
     * Wraps the query as the single "key" field of a JSON object and passes its string form to
     * serchMember. The answer comes back through the history or error observer, and both dismiss
     * loading.
     */
    private fun request(query: String) {
        showLoading()
        viewModel?.let {
            val map = HashMap<String, String>()
            map["key"] = query
            val jsonObject = JSONObject(map as Map<*, *>)
            it.serchMember(jsonObject.toString())
        }

    }

    /**
     * Fire-and-forget: the result arrives only through hotLiveData.
     */
    private fun getHotSearch() {
        viewModel?.hotSerch()
    }

}
