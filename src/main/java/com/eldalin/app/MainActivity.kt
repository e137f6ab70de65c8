package com.eldalin.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.RefulshMsgCountEven
import com.eldalin.app.fragment.HomeFragment
import com.eldalin.app.fragment.MineFragment
import com.eldalin.app.fragment.MsgFragment
import com.eldalin.app.fragment.SquareFragment
import com.eldalin.app.viewmodel.OtherViewModel
import com.eldalin.app.viewmodel.UpateViewModel
import com.eldalin.app.widget.LiXinBottomNavigation
import com.eldalin.app.widget.LiXinViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen: four tabs (home, square, messages, mine) switched by the bottom navigation, whose
 * positions 0..3 are the pager's pages. Holds the logged-in user from userInfo.
 */
class MainActivity : BaseSimpleActivity() {

    companion object {
        // "1" while teen mode is on; from userInfo isYoung
        var IS_YOUNG = ""
        // IM user id of customer service; from userInfo kefuId
        var KEFU_ID = ""
        private var loginUser: CommonResultBean.CommonResult? = null

        /** Null until the first userInfo answer arrives. */
        fun getLoginUser(): CommonResultBean.CommonResult? = loginUser
    }

    // Sent by JumpUtils.startMainActivity, "" unless a caller passes a value.
    private var type = ""
    private var updateViewModel: UpateViewModel? = null
    private var msgViewModel: OtherViewModel? = null
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent?.getStringExtra("type") ?: ""
        EventBus.getDefault().register(this)

        // Page order must follow LiXinBottomNavigation's positions.
        fragments.add(HomeFragment.getInstances())
        fragments.add(SquareFragment.getInstances())
        fragments.add(MsgFragment.getInstances())
        fragments.add(MineFragment.instances)
        val viewPager = findViewById<LiXinViewPager>(R.id.viewPager)
        viewPager?.setScroll(false)
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.adapter = FragmentAdapter(fragments, supportFragmentManager)
        findViewById<LiXinBottomNavigation>(R.id.bottomNavigation)?.itemClickListener =
            object : LiXinBottomNavigation.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    viewPager?.setCurrentItem(position, false)
                }
            }

        updateViewModel = ViewModelProvider(this)[UpateViewModel::class.java]
        updateViewModel?.errorLiveData?.observe(this) {
            ToastUtils.show(it.result)
        }
        updateViewModel?.userLiveData?.observe(this) { bean ->
            bean.data?.let {
                loginUser = it
                IS_YOUNG = it.isYoung ?: ""
                KEFU_ID = it.kefuId ?: ""
            }
        }
        // VersionBean carries only result and resultNote, so there is no update to offer here.
        updateViewModel?.checkVersion()

        msgViewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        msgViewModel?.msgLiveData?.observe(this) { bean ->
            bean.data?.let {
                findViewById<LiXinBottomNavigation>(R.id.bottomNavigation)
                    ?.setNum((it.ggCount + it.msgCount).toString())
            }
        }
    }

    /**
     * Refreshed on every return, so teen mode switched in settings and messages read elsewhere
     * show up here.
     */
    override fun onResume() {
        super.onResume()
        updateViewModel?.userInfo()
        msgViewModel?.msgCount()
    }

    // Posted by MsgFragment after it clears or reads all messages.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefulshMsgCountEven) {
        msgViewModel?.msgCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
