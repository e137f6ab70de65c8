/*
 * Base activity that wraps each screen in the shared activity_base layout: the subclass layout
 * goes into llContentLayout, with a title bar, a status-bar spacer, a loading dialog, keyboard
 * hiding and a slide transition around it. onCreate sets activity_base, then inflates the content,
 * then looks up views. The container and title views only exist once activity_base is set.
 * Subclasses adjust it through getLayoutId and the open hooks for title visibility and status-bar
 * style. Each instance is added to AppUtil.activityList in onCreate and removed in onDestroy.
 */
package com.eldalin.app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.eldalin.app.R
import com.eldalin.app.utils.AppUtil
import com.gyf.immersionbar.ImmersionBar
import com.dorrivik.baselibrary.view.LoadingDialog

abstract class BaseSimpleActivity : AppCompatActivity() {
    private var mTvTitle: TextView? = null
    private var mRighView: TextView? = null
    private var backIcon: View? = null
    private var rightIcon: AppCompatImageView? = null
    private var llTitleLayout: View? = null
    private var vitool: View? = null
    var rootLayout: View? = null
    /**
     * True between onResume and onPause.
     */
    var isResume = false
    private var dialogHelper: LoadingDialog? = null
    private var loadingDismissible = true
    private var pageView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // getLayoutId is called inside the base onCreate, so an override must not depend on state
        // a subclass sets in its own onCreate.
        initContentView()
        rootLayout = findViewById(R.id.rootLayout)
        rightIcon = findViewById(R.id.rightIcon)
        backIcon = findViewById(R.id.backIcon)
        mTvTitle = findViewById(R.id.mTitleName)
        mRighView = findViewById(R.id.tvRight)
        llTitleLayout = findViewById(R.id.llTitleLayout)
        vitool = findViewById<View>(R.id.vitool)
        var statusBarHeight = 0
        // If the system resource is missing the id is 0 and the spacer gets height 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val layoutParams = vitool?.layoutParams
        layoutParams?.height = statusBarHeight
        vitool?.layoutParams = layoutParams
        // View.GONE when showOrHideTitleLayout returns false, otherwise View.VISIBLE.
        val statusHeight: Int =
            if (!showOrHideTitleLayout()) View.GONE else View.VISIBLE
        if (llTitleLayout != null) llTitleLayout?.visibility =
            statusHeight
        AppUtil.activityList.add(this)
        backIcon?.setOnClickListener { view ->
            onBackPressed()
        }
        AppUtil.debug("当前页面", javaClass.getSimpleName() ?: "")
    }

    /** 添加子内容进布局  */
    private fun initContentView() {
        LayoutInflater.from(this)
            .inflate(getLayoutId(), findViewById(R.id.llContentLayout), true)
    }

    protected abstract fun getLayoutId(): Int
    /**
     * Styled once the window is attached; transparentStatus() returning true overrides
     * statusBarColor.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        //状态栏颜色修改
        ImmersionBar.with(this)
            .statusBarColor(if (transparentStatus()) R.color.transparent else statusBarColor)
            .statusBarDarkFont(useStatusBarDarkFont()).init()
    }

    /** 控制状态栏颜色  */
    protected open val statusBarColor: Int
        get() = R.color.themeColor

    /** 是否显示标题栏  */
    open fun showOrHideTitleLayout(): Boolean {
        return true
    }

    /** 是否沉侵式  */
    protected open fun transparentStatus(): Boolean {
        return false
    }

    /**
     * 【状态栏图标和文字颜色】设置是否使用深色模式。
     * @return Boolean 是否使用。 true【黑色】 false【白色】
     */
    protected open fun useStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 展示加载框
     */
    protected fun showLoading() {
        // Skips showing once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        if (dialogHelper == null) {
            dialogHelper = LoadingDialog(this)
        }
        dialogHelper?.show()
        dialogHelper?.setCanceledOnTouchOutside(loadingDismissible)
        dialogHelper?.setCancelable(loadingDismissible)
    }

    /**
     * 用于当点击外部或返回键关闭dialog时，结束本页面；
     * 一般用户调用接口时不想让用户关闭dialog时，
     * 在调用 showLoading()之前
     * 设置 isDisMissLoading(false)
     * @param isDismiss
     */
    protected fun isDisMissLoading(isDismiss: Boolean) {
        loadingDismissible = isDismiss
        dialogHelper?.setCanceledOnTouchOutside(isDismiss)
        dialogHelper?.setCancelable(isDismiss)
    }

    /**
     * 关闭加载框
     */
    fun dismissLoading() {
        if (dialogHelper != null) {
            dialogHelper!!.dismiss()
        }
    }

    open fun getToolbarTitle(): TextView? {
        return mTvTitle
    }

    /**
     * JvmName renames the getter, since its default JVM name would clash with getToolbarTitle()
     * above; the same applies to rightView.
     */
    @get:JvmName("toolbarTitleView")
    val toolbarTitle: TextView? get() = getToolbarTitle()

    open fun getRightView(): TextView? {
        return mRighView
    }

    @get:JvmName("rightTextView")
    val rightView: TextView? get() = getRightView()

    open fun getRightImg(): AppCompatImageView? {
        return rightIcon
    }

    /**
     * The cast throws ClassCastException if llContentLayout is not a LinearLayoutCompat.
     */
    open fun getContentView(): View =
        findViewById<View>(R.id.llContentLayout) as LinearLayoutCompat


    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onDestroy() {
        AppUtil.activityList.remove(this)
        // The dialog is dismissed and released before super.onDestroy.
        dialogHelper?.dismiss()
        dialogHelper = null
        super.onDestroy()
    }

    /**
     * 点击其他位置时，收起软键盘操作
     *
     * @param ev
     * @return
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            // Checked only on ACTION_DOWN and before super dispatches, so the keyboard hides even
            // when a child consumes the touch.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isShouldHideInput(v, ev)) {
                    hideSoftInput()
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
        }
        // Reached only when the try block throws; the exception is dropped and the event is
        // reported as handled.
        return true
    }

    /**
     * 判定是否需要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    open fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Edges are exclusive. Example: an EditText at left 100, top 200, 300 wide and 50 high
            // covers x 100 to 400 and y 200 to 250. A touch at (150, 220) is inside and returns
            // false; one at (100, 220) is on the edge and returns true.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // No focus, or focus on a non-EditText, returns false.
        return false
    }

    /**
     * 隐藏键盘
     */
    open fun hideSoftInput() {
        if (currentFocus != null) {
            if (currentFocus?.windowToken != null) {
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Only this single-argument overload adds the right-in/left-out animation.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
    }
}
