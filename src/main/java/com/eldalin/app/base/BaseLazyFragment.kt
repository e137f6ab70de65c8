/*
 * Base for fragments that inflate one layout, reuse that view when the view is recreated, and load
 * data on the first onResume rather than at creation. Subclasses supply getLayoutId and loadData.
 * They can show a LoadingDialog, and isDisMissLoading sets whether it can be cancelled.
 */
package com.eldalin.app.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldalin.app.utils.AppUtil
import com.dorrivik.baselibrary.view.LoadingDialog

/**
 * 需要延迟加载的fragment 使用此类
 */
abstract class BaseLazyFragment : Fragment() {

    /**
     * 缓存Fragment view
     */
    var rootView: View? = null
    private var dialogHelper: LoadingDialog? = null
    private var loadingCancelable = true
    // 是否首次显示，仅首次 onResume 时加载数据
    private var isFirstLoad = true

    protected abstract fun getLayoutId(): Int

    /**
     * Returns null before onCreateView has returned and after onDestroyView.
     */
    protected fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)


    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            AppUtil.debug("当前页面", javaClass.getSimpleName() ?: "")
            loadData()
        }
        // Cleared after every resume, so loadData runs once per fragment instance however often
        // onResume repeats.
        isFirstLoad = false

    }

    abstract fun loadData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cached rootView is reused when the view is recreated; it is first removed from its
        // old parent, since Android throws when a view that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)

        } else {
            val parent = rootView!!.parent as? ViewGroup
            parent?.removeView(rootView)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogHelper?.dismiss()
        // Dropped with the view; the next showLoading builds a fresh dialog.
        dialogHelper = null
    }

    /**
     * 展示加载框
     */
    protected fun showLoading() {
        val context = this.context ?: return
        // Skips showing when detached or when the host activity is finishing or destroyed.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        if (dialogHelper == null) {
            dialogHelper = LoadingDialog(context)
        }
        dialogHelper?.show()
        // The stored flag is applied on every show, so a setting made before the dialog existed
        // still takes effect.
        dialogHelper?.setCanceledOnTouchOutside(loadingCancelable)
        dialogHelper?.setCancelable(loadingCancelable)
    }

    /**
     * 关闭加载框
     */
    protected fun dismissLoading() {
        dialogHelper?.dismiss()
    }

    /**
     * 用于当点击外部或返回键关闭dialog时，结束本页面；
     * 一般用户调用接口时不想让用户关闭dialog时，
     * 在调用 showLoading()之前
     * 设置 isDisMissLoading(false)
     * @param isDismiss
     */
    protected fun isDisMissLoading(isDismiss: Boolean) {
        loadingCancelable = isDismiss
        dialogHelper?.setCanceledOnTouchOutside(isDismiss)
        dialogHelper?.setCancelable(isDismiss)
    }

}
