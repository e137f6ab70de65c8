/*
 * A gift dialog fragment: the viewer picks a gift from six tabbed pages, picks a send count, and
 * the choice goes out through a callback. onViewCreated binds the views, fills the level, balance
 * and progress display from currentUser, and wires the tab indicator and ViewPager. It also
 * records the visible tab in currentPosition. onSendClick uses that index to find the tab's
 * LiveGiftFragment, then that fragment's current inner page, and hands that page's selected gift
 * and the tvSendCount text to the callback. setCallBack must be called before sending; without a
 * callback nothing is sent, but the dialog still dismisses.
 */
package com.eldalin.app.holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseDiaogFragment
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.fragment.LiveGiftFragment
import com.eldalin.app.fragment.LiveGiftItemFragment
import com.eldalin.app.mine.WdqbFra
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.UserLevelBgUtils
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout
import com.dorrivik.baselibrary.biz.ActivitySwitcher

/**
 * 礼物弹框
 */
class LiveGiftHolder(
    private val activity: AppCompatActivity? = null,
    private val currentUser: CommonResultBean? = null,
    private val liveInfo: CommonResultBean? = null
) : BaseDiaogFragment() {

    private var ivUserLevel: ImageView? = null
    private var ivUserLevel2: ImageView? = null
    private var tvUserLevel: ShapeTextView? = null
    private var tvUserLevel2: ShapeTextView? = null
    private var tvCurrentLevel: TextView? = null//距离10级还差多少
    private var tvLevel: TextView? = null
    private var tvNextLevel: TextView? = null
    private var ivLevel: AppCompatImageView? = null
    private var ivInfo: AppCompatImageView? = null
    private var ivNextLevel: AppCompatImageView? = null
    private var progress: ProgressBar? = null
    private var tvBalance: TextView? = null
    private var rechareBtn: TextView? = null
    private var viewPager: LiXinViewPager? = null
    private var indicator: TabLayout? = null
    private var selectCountLayout: View? = null
    private var sendBtn: TextView? = null
    /**
     * The text here is the send count passed to the callback; the count picker overwrites it.
     */
    internal var tvSendCount: TextView? = null


    private var callBack: BottomDialogClickCallBack? = null
    fun setCallBack(callBack: BottomDialogClickCallBack?) { this.callBack = callBack }

    /**
     * Index of the visible tab, starting at 0 (the first tab); only onPageSelected updates it.
     */
    private var currentPosition = 0

    /**
     * Titles pair by index with fragmentList, so both lists must stay the same length and order.
     */
    private var mTitleDataList: ArrayList<String> = arrayListOf("礼物","粉丝礼物","幸运礼物","守护礼物","VIP礼物","背包")

    /**
     * Pages are built once with the type strings "1" to "6", so the pager and onSendClick work on
     * the same instances.
     */
    val fragmentList: ArrayList<Fragment> = arrayListOf(
        LiveGiftFragment.getInstances("1"),
        LiveGiftFragment.getInstances("2"),
        LiveGiftFragment.getInstances("3"),
        LiveGiftFragment.getInstances("4"),
        LiveGiftFragment.getInstances("5"),
        LiveGiftFragment.getInstances("6")
    )


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtil.debug("弹出"," LiveGiftHolder--->")
        return View.inflate(activity, R.layout.live_gift_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvUserLevel = view.findViewById<View>(R.id.curLevelLayout).findViewById<ShapeTextView>(R.id.tvUserLevel)
        ivUserLevel = view.findViewById<View>(R.id.curLevelLayout).findViewById<ImageView>(R.id.ivUserLevel)
        tvUserLevel2 = view.findViewById<View>(R.id.nextLevelLayout).findViewById<ShapeTextView>(R.id.tvUserLevel)
        ivUserLevel2 = view.findViewById<View>(R.id.nextLevelLayout).findViewById<ImageView>(R.id.ivUserLevel)
        ivInfo = view.findViewById(R.id.ivInfo)
        progress = view.findViewById(R.id.progress)
        tvCurrentLevel = view.findViewById(R.id.tvCurrentLevel)
        tvBalance = view.findViewById(R.id.tvBalance)
        rechareBtn = view.findViewById(R.id.rechareBtn)
        viewPager = view.findViewById(R.id.giftViewPager)
        indicator = view.findViewById(R.id.indicator)
        selectCountLayout = view.findViewById(R.id.selectCountLayout)
        sendBtn = view.findViewById(R.id.sendBtn)
        tvSendCount = view.findViewById(R.id.tvSendCount)

        try {
            currentUser?.data?.apply {
                UserLevelBgUtils.loadLevel(ivUserLevel, cfLevel ?: "1", "1")
                UserLevelBgUtils.loadLevel(ivUserLevel2, cfLevel2 ?: "1", "1")
                tvBalance?.apply { text = (zuanshi ?: "0") }
                tvCurrentLevel?.apply { text = "距离${cfLevel2 ?: "1"}级还差" + (xjJingyan ?: "0") + "钻石" }
                // Example: jingyan "200" and xjJingyan "50" give 100 * (200 - 50) / 200 = 75
                // percent. A total of 0 raises no exception, since Double division yields NaN or
                // infinity.
                val totalJy = (jingyan ?: "0").toDouble()
                val remain = (xjJingyan ?: "0").toDouble()
                val percent = 100 * (totalJy - remain) / totalJy
                progress?.apply { progress = percent.toInt() }
            }
        } catch (e: Exception) {
            AppUtil.debug("等级异常","---> $e")
        }
        // Each listener passes the clicked view, which none of the handlers read.
        sendBtn?.setOnClickListener { onSendClick(it) }
        rechareBtn?.setOnClickListener { onRechareClick(it) }
        selectCountLayout?.setOnClickListener { onSelectCountClick(it) }

        //tab
        IndicatorHolder(context, mTitleDataList, indicator, viewPager, "#FFE665", "#B8B8B8", null).bindIndicator3()
        // Setting offscreenPageLimit to the page count keeps every gift page alive once created,
        // rather than rebuilding pages as tabs change.
        viewPager?.apply {
            adapter = FragmentAdapter(fragmentList,childFragmentManager)
            offscreenPageLimit = fragmentList.size
        }
        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
    }
    private var selectStatusHolder: LiveSendMoreGiftHolder? = null
    private fun onSendClick(view: View) {
        try {
            // Any bad cast or out-of-range index below lands in the catch, which only logs and
            // leaves the dialog open.
            val fragment = (fragmentList[currentPosition] as LiveGiftFragment)
            // A tab with no inner pages makes the click do nothing.
            if (fragment.fragmentList.isEmpty()) return
            // curPos picks the inner page that is showing; its selectGiftBean is the gift that
            // gets sent.
            val gift = (fragment.fragmentList[fragment.curPos] as LiveGiftItemFragment)
            if (gift.selectGiftBean == null) {
                ToastUtils.show("请选择要赠送的礼物")
                return
            }
            AppUtil.debug("点击送礼","--> ${gift.selectGiftBean?.mgiftType} ${gift.selectGiftBean?.title} ${tvSendCount?.text?.toString() ?: "1"}")
            //守护礼物
            if (gift.selectGiftBean?.mgiftType == "4"){
                // For type "4" gifts, any misShouhu value other than "1" opens the purchase dialog
                // instead, and this dialog stays open.
                val misTrue = LiveRoomActivity.misShouhu
                if (misTrue != "1"){
                    LiveBuyShouhuHolder(activity, liveInfo, currentUser).show()
                    return
                }
            }
            // The count falls back to "1" only when tvSendCount or its text is null; an empty text
            // is passed as is.
            callBack?.sendSingUserGift(gift.selectGiftBean,tvSendCount?.text?.toString() ?: "1")
            dismiss()
        } catch (e: Exception) {
            AppUtil.debug("点击赠送","---> $e")
        }
    }

    private fun onRechareClick(view: View) {
        // Opens WdqbFra with an empty Bundle, then closes this dialog.
        ActivitySwitcher.startFragment(activity, WdqbFra::class.java, Bundle())
        dismiss()
    }

    private fun onSelectCountClick(view: View) {
        // The picker is created once, on the first click, and reused; its listener writes the
        // chosen content into tvSendCount, which onSendClick reads.
        if (selectStatusHolder == null) {
            selectStatusHolder = LiveSendMoreGiftHolder(context, selectCountLayout).apply {
                itemListener = object : LiveSendMoreGiftHolder.OnItemClickListener {
                    override fun onItemClick(content: String) {
                        tvSendCount?.text = content
                    }
                }
            }
        }
        selectStatusHolder?.show()
    }

    /**
     * Implemented by the host and set through setCallBack; it receives the selected gift and the
     * count text.
     */
    interface BottomDialogClickCallBack {
        fun sendSingUserGift(data: CommonDataListBean.CommonBean?, count: String)
    }
}
