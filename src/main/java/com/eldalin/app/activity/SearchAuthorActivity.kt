/*
 * Searches for entries by a typed key and lets the user pick one to send a PK invitation tied to
 * the room id passed in the intent. Pressing the keyboard's search action calls request, which
 * posts {"key": ...} through OtherViewModel.serchZb. The results come back on historyLiveData and
 * replace the adapter's list. Tapping a result calls inivite, which posts the picked item's roomId
 * as dRoomId, together with this page's roomId, through faqiPk. Both paths show loading first and
 * rely on an observer to dismiss it; errorLiveData also carries the "sendPkSuc" success signal
 * that closes the page.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.SearchAuthorAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.bean.SendPKLianMaiEvent
import com.eldalin.app.utils.KeyboardUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SearchAuthorActivity : BaseSimpleActivity() {

    private var mAdapter: SearchAuthorAdapter? = null

    /**
     * Single backing list shared by the adapter and the item click handler, so a click position
     * indexes straight into it; every search result clears and refills it.
     */
    private val mDataList: ArrayList<CommonDataListBean.CommonBean> by lazy {
        ArrayList<CommonDataListBean.CommonBean>()
    }
    private var viewModel: OtherViewModel? = null
    /**
     * Empty string when the intent has no "roomId" extra; sent as "roomId" in every invitation.
     */
    private var roomId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        roomId = intent?.getStringExtra("roomId").orEmpty()

        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        // This observer handles both request failures and a successful invitation, since success
        // arrives here with type "sendPkSuc"; in every case it dismisses loading and toasts the
        // result text.
        viewModel?.errorLiveData?.observe(this) { it: ErrorBean ->
            dismissLoading()
            ToastUtils.show(it.result)
            // Either request may have ended, so both the refresh and the load-more indicators are
            // stopped.
            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
            // A successful PK invitation closes the search page
            if (it.type == "sendPkSuc") {
                EventBus.getDefault().post(SendPKLianMaiEvent())
                finish()
            }
        }


        viewModel?.historyLiveData?.observe(this) {
            dismissLoading()
            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()
            // A null dataList leaves the current list as it was; a non-null one replaces it, so
            // each search shows only its own results.
            it.dataList?.let { dataList ->
                mDataList.clear()
                mDataList.addAll(dataList)
                mAdapter?.setList(mDataList)
                // totalCount is a string and a null counts as "0"; for example, 10 items with
                // totalCount "10" turn load-more off, while totalCount "25" leaves it as set
                // during setup, which is also off.
                if (mDataList.size >= (it.totalCount ?: "0").toInt()) {
                    findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
                }
                // The empty layout is set only when a result list came back with no items.
                if (mDataList.isEmpty()) {
                    mAdapter?.setEmptyView(R.layout.list_empty_layout)
                }
            }
        }
        mAdapter = SearchAuthorAdapter(R.layout.item_search_result_layout2)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = WrapContentLinearLayoutManager(this@SearchAuthorActivity)
            adapter = mAdapter
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            val author = mDataList[position]
            inivite(author)
        }
        mAdapter?.setList(mDataList)
        // Refresh and load-more both start disabled, so the search action is the only thing that
        // loads data.
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)

        findViewById<EditText>(R.id.edtSearch)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // The clear icon shows only when the trimmed text is non-empty, so text made only
                // of spaces keeps it hidden.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<AppCompatImageView>(R.id.clearEdt)?.visibility =
                        if (findViewById<EditText>(R.id.edtSearch)?.text?.toString()?.trim()
                                ?.isNotEmpty() == true
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
        )

        findViewById<AppCompatImageView>(R.id.clearEdt)?.setOnClickListener {
            // Setting empty text triggers onTextChanged, which hides the clear icon.
            findViewById<EditText>(R.id.edtSearch)?.setText("")
        }
        findViewById<EditText>(R.id.edtSearch)?.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; any other action returns false and is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key =
                        findViewById<EditText>(R.id.edtSearch)?.text?.trim()?.toString()
                    // Blank input shows a toast and still returns true, so the action is consumed
                    // without any request being sent.
                    if (key.isNullOrEmpty()) {
                        ToastUtils.show("请输入搜索内容 ")

                        return true
                    }
                    KeyboardUtils.closeSoftKeyboard(
                        this@SearchAuthorActivity, findViewById<EditText>(R.id.edtSearch)
                    )
                    // The text is read again after the keyboard closes, and orEmpty turns a
                    // missing field into a non-null String for request.
                    val key1 =
                        findViewById<EditText>(R.id.edtSearch)?.text?.trim()?.toString()
                            .orEmpty()
                    request(key1)
                    return true

                }
                return false
            }

        })
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            finish()
        }
    }

    private fun inivite(commonBean: CommonDataListBean.CommonBean) {
        showLoading()
        // A result whose roomId is null is sent as dRoomId "", together with this page's own
        // roomId.
        val map = mapOf(
            "dRoomId" to (commonBean.roomId.orEmpty()),
            "roomId" to roomId,
        )
        viewModel?.faqiPk(JSONObject(map).toString())
    }

    private fun request(key: String) {
        showLoading()
        // For example, the key "abc" is sent as the JSON body {"key":"abc"}.
        val map = mapOf(
            "key" to key
        )
        viewModel?.serchZb(JSONObject(map).toString())
    }

    /**
     * These base-class hooks hide the title layout, choose the layout resource and ask for a
     * transparent status bar.
     */
    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search2
    }

    override fun transparentStatus(): Boolean {
        return true
    }
}
