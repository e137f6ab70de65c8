/*
 * Builds a paged gift panel. It requests the gift list for its type and splits the list into pages
 * of 8. Each page becomes a LiveGiftItemFragment inside a ViewPager, with one indicator dot per
 * page. The page-change listener is registered before the request so that curPos and the dot
 * colours follow swipes. llPointLayout's children, fragmentList and the pager's pages are all
 * rebuilt together on each successful response, so dot index N stays matched with page N.
 */
package com.eldalin.app.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinViewPager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LiveGiftFragment : BaseLazyFragment() {
    /**
     * The index of the selected page. It is 0 until the first onPageSelected and then tracks
     * swipes.
     */
    var curPos : Int = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_gift_layout
    }
    /**
     * Stays empty until onCreate sets it, falling back to "1" when the arguments carry no type.
     */
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type") ?: "1"
    }

    private var mDataList = ArrayList<CommonDataListBean.CommonBean>()
    /**
     * Holds one child fragment per page of up to 8 gifts. It is cleared and refilled on every
     * successful response.
     */
    var fragmentList = ArrayList<Fragment>()

    override fun loadData() {
        // The listener is attached once per loadData. It starts working only after request
        // installs an adapter.
        requireView().findViewById<LiXinViewPager>(R.id.viewPager)?.apply {
            this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Keeps curPos and the highlighted dot pointing at the same page.
                override fun onPageSelected(position: Int) {
                    curPos = position
                    updatePointView(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        request()
    }

    companion object{
        fun getInstances(type:String):Fragment{
            return LiveGiftFragment().apply {
                arguments = Bundle().apply {
                    putString("type",type)
                }
            }
        }
    }

    private fun request(){
        // Sent as the JSON body {"type": type}.
        val requestBean = mutableMapOf<String, String>(
            "type" to type
        )
        OkGo.post<String>("https://www.app.example/lixin/api/giftList")
            .tag(this)
            .upJson(JSONObject(requestBean).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The sheet may be closed before its tabs' lists come back.
                    if (view == null) return
                    val res = response?.body()
                    JsonUtils.getSuccessJsonBean(res)?.let {
                        when (it.result) {
                            "0" -> {
                                JsonUtils.getCommonDataListBean(res)?.let {
                                    it.dataList?.let {


                                        // The page list, the data and the dots are all reset
                                        // first, so a repeated response cannot leave duplicate
                                        // pages or dots.
                                        fragmentList.clear()
                                        mDataList.clear()
                                        requireView().findViewById<LinearLayoutCompat>(R.id.llPointLayout)?.removeAllViews()
                                        mDataList.addAll(it)

                                        // An empty list shows the empty-state layout. splitList
                                        // then returns no groups, so no pages or dots are added.
                                        requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = if(mDataList.isEmpty()) View.VISIBLE else View.GONE

                                        // For example, 19 gifts give pages of 8, 8 and 3 items.
                                        val count = splitList(mDataList,8)
                                        AppUtil.debug("分成几页","count:: ${count.size} ${mDataList.size}")

                                        // Each group is copied into a new ArrayList before it goes
                                        // into the arguments Bundle. A dot is inflated per page,
                                        // and only dot 0 gets the highlight colour because a fresh
                                        // pager shows page 0.
                                        count.forEachIndexed { index, list ->
                                            fragmentList.add(LiveGiftItemFragment.getInstances(ArrayList(list),type))

                                            val inflate = View.inflate(context, R.layout.item_point_layout, null)
                                            inflate.findViewById<ShapeTextView>(R.id.tvPoint)?.apply {
                                                shapeBuilder?.setShapeSolidColor(Color.parseColor(if(index == 0) "#A6FF59FB" else "#33FFFFFF"))?.into(this)
                                            }

                                            requireView().findViewById<LinearLayoutCompat>(R.id.llPointLayout)?.addView(inflate)

                                        }

                                        requireView().findViewById<LiXinViewPager>(R.id.viewPager)?.apply {
                                            // offscreenPageLimit is set to the page count, so
                                            // every gift page is kept alive instead of being
                                            // destroyed and recreated while swiping.
                                            adapter = FragmentAdapter(fragmentList,childFragmentManager)
                                            offscreenPageLimit = fragmentList.size
                                        }
                                    }
                                }
                            }
                            else -> ToastUtils.show(it.resultNote)
                        }
                    }
                }
            })
    }

    /**
     * Recolours every dot, giving the highlight colour only to the dot whose index equals pos. Any
     * pos outside the dot range leaves every dot dimmed.
     */
    private fun updatePointView(pos : Int){
        val i = requireView().findViewById<LinearLayoutCompat>(R.id.llPointLayout)?.childCount ?: 0
        for(index in 0 until i){
            requireView().findViewById<LinearLayoutCompat>(R.id.llPointLayout)?.getChildAt(index)?.findViewById<ShapeTextView>(R.id.tvPoint)?.apply {
                shapeBuilder?.setShapeSolidColor(Color.parseColor(if(index == pos) "#A6FF59FB" else "#33FFFFFF"))?.into(this)
            }
        }
    }

    /**
     * Returns views over sourceList instead of copies, so callers copy any group they need to
     * keep. groupSize must be positive, because it is used as a divisor. For example, 17 items
     * with groupSize 8 give (17+7)/8 = 3 groups: indices 0–8, 8–16 and 16–17.
     */
    private fun <T> splitList(sourceList: List<T>, groupSize: Int): List<List<T>> {
        val listSize = sourceList.size
        val result = mutableListOf<List<T>>()

        // 计算需要分成多少组（向上取整）
        val totalGroups = (listSize + groupSize - 1) / groupSize

        // 遍历每一组
        for (i in 0 until totalGroups) {
            // 计算当前组的起始和结束索引
            val start = i * groupSize
            // 确保不超出列表范围
            val end = minOf(start + groupSize, listSize)
            // 添加子列表
            result.add(sourceList.subList(start, end))
        }

        // Empty when the source is empty, because totalGroups is 0.
        return result
    }
}
