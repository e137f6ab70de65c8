/*
 * Shows one page of gifts in a four-column grid and tracks which one is selected. It receives its
 * slice and type through the arguments, which onCreate reads. All view setup happens in
 * onViewCreated, and loadData is left empty. The slice is copied into mDataList, each bean is
 * tagged with the type, and a tap marks exactly one bean as selected and stores it in
 * selectGiftBean.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.app.R
import com.eldalin.app.adapter.GiftAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean

class LiveGiftItemFragment : BaseLazyFragment() {
    /**
     * Read from the arguments in onCreate. It is null when they hold no list.
     */
    private var innerList : ArrayList<CommonDataListBean.CommonBean>? = null



    /**
     * The bean last tapped on this page. It is null until the first tap.
     */
    var selectGiftBean : CommonDataListBean.CommonBean? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_gift_inner_layout
    }
    private var mAdapter: GiftAdapter? = null
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the list that getInstances stored under "innerList".
        innerList = arguments?.getParcelableArrayList("innerList")
        type = arguments?.getString("type") ?: "1"
    }

    override fun loadData() {
    }

    companion object{
        fun getInstances(innerList: ArrayList<CommonDataListBean.CommonBean>,type:String):Fragment{
            return LiveGiftItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("innerList",innerList)
                    putString("type",type)
                }
            }
        }
    }
    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first keeps a recreated view from duplicating items.
        mDataList.clear()
        innerList?.let { mDataList.addAll(it) }
        // Each bean gets mgiftType set to this page's type before it is shown.
        mDataList.forEach { o->
            o.mgiftType = type
        }

        mAdapter = GiftAdapter(R.layout.item_gift_layout,type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            // Four columns, so a full page of 8 gifts fills two rows.
            layoutManager = GridLayoutManager(context,4)
            adapter = mAdapter
        }
        mAdapter?.setList(mDataList)

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
            // Sets isSelect true only at the tapped position. The whole list is then re-submitted
            // so that every cell redraws its state.
            mDataList.forEachIndexed { index, commonBean ->
                commonBean.isSelect = index == position
            }
            mAdapter?.setList(mDataList)
            selectGiftBean = mDataList[position]
        }
    }

}
