/*
 * Shows the signed-in user's own profile screen and routes taps on it to other screens. loadData
 * attaches click handlers that open other fragments, an image viewer, a dialog or a right-side
 * drawer popup. Each onResume posts to Url.userInfo, and the success callback stores the returned
 * DataBean in userBean, copies phone, isYoung and kefuId into AppConsts, then fills the layout's
 * texts and images. userBean is the state shared between the two paths: handlers that need user
 * data do nothing until a successful response has set it. The companion's instances getter builds
 * a new fragment on every read.
 */
package com.eldalin.app.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.eldalin.app.R
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.dialog.MineDrawerPopupView
import com.eldalin.app.dialog.PkDjDialogFra
import com.eldalin.app.mine.EditUserInfoFra
import com.eldalin.app.mine.FansFra
import com.eldalin.app.mine.GzFra
import com.eldalin.app.mine.HeadImgFra
import com.eldalin.app.mine.MineDjFra
import com.eldalin.app.mine.WdqbFra
import com.eldalin.app.mine.ZansFra
import com.eldalin.app.utils.UserLevelBgUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.dorrivik.baselibrary.AppConsts
import com.dorrivik.baselibrary.bean.DataBean
import com.dorrivik.baselibrary.bean.ResultBean
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.http.BaseCallback
import com.dorrivik.baselibrary.http.OkHttpHelper
import com.dorrivik.baselibrary.http.Url
import com.dorrivik.baselibrary.utils.GlideUtil
import com.dorrivik.baselibrary.utils.StringUtil
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.Request
import okhttp3.Response

class MineFragment : BaseLazyFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine_layout

    /**
     * Stays null until the first successful getUserInfo response and is replaced on each later
     * success, so the click handlers read the most recently fetched data.
     */
    var userBean: DataBean? = null

    /**
     * Only wires listeners and loads nothing itself; every lookup uses view!!, so this must run
     * while the fragment's view exists or it throws.
     */
    override fun loadData() {
        view!!.findViewById<LinearLayout>(R.id.llZans).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                ZansFra::class.java
            )
        })
        view!!.findViewById<LinearLayout>(R.id.llFs).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                FansFra::class.java
            )
        })
        view!!.findViewById<LinearLayout>(R.id.llGz).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                GzFra::class.java
            )
        })
        view!!.findViewById<CircleImageView>(R.id.ivIcon).setOnClickListener({ v: View? ->
            val bundle = Bundle()
            // A tap before any user data has arrived returns here and opens nothing; the Bundle
            // built above is simply dropped.
            val user = userBean ?: return@setOnClickListener
            bundle.putString("url", user.icon)
            ActivitySwitcher.startFragment(
                activity,
                HeadImgFra::class.java,
                bundle
            )
        })
        view!!.findViewById<ImageView>(R.id.ivBg).setOnClickListener({ v: View? ->
            val bundle = Bundle()
            // The background image passes type 1, while the avatar handler above puts no type key,
            // so HeadImgFra receives the same url key in both cases and type only for the
            // background.
            bundle.putInt("type", 1)
            val user = userBean ?: return@setOnClickListener
            bundle.putString("url", user.backImg)
            ActivitySwitcher.startFragment(
                activity,
                HeadImgFra::class.java,
                bundle
            )
        })
        view!!.findViewById<TextView>(R.id.tvEdit).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                EditUserInfoFra::class.java
            )
        })
        view!!.findViewById<LinearLayout>(R.id.llQb).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                WdqbFra::class.java
            )
        })
        view!!.findViewById<LinearLayout>(R.id.llPkDj).setOnClickListener({ v: View? ->
            val user = userBean ?: return@setOnClickListener
            PkDjDialogFra().setData(
                user.nickName,
                user.icon
            ).show(childFragmentManager, "")
        })
        view!!.findViewById<LinearLayout>(R.id.llDj).setOnClickListener({ v: View? ->
            ActivitySwitcher.startFragment(
                activity,
                MineDjFra::class.java
            )
        })
        view!!.findViewById<ImageView>(R.id.ivMore).setOnClickListener({ v: View? ->
            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(true)
                .asCustom(MineDrawerPopupView(requireContext()))
                .show()
        })
    }

    /**
     * Refetching on every resume means changes made in the screens opened from here show up when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    private fun getUserInfo() {
        // Sent as an empty map, so the request body carries no parameters of its own.
        val map: MutableMap<String, Any?> = HashMap()
        OkHttpHelper.getInstance()!!.post_json(
            context,
            Url.userInfo,
            map,
            object : BaseCallback<ResultBean?>() {
                public override fun onBeforeRequest(request: Request?) {}

                public override fun onSuccess(response: Response?, t: ResultBean?) {
                    // Relies on both the result and its data being non-null; the !! asserts throw
                    // otherwise.
                    userBean = t!!.data
                    // These globals are written before the view check below, so they stay current
                    // even when the response arrives after the view is gone.
                    AppConsts.phone = userBean!!.phone
                    AppConsts.isYoung = userBean!!.isYoung
                    AppConsts.kfId = userBean!!.kefuId
                    // The request is asynchronous and may finish after the view is destroyed;
                    // returning here skips only the UI updates, since userBean and AppConsts are
                    // already set.
                    if (view == null) return
                    GlideUtil.setImag(context,
                        t.data.icon,
                        view!!.findViewById<CircleImageView>(R.id.ivIcon)
                    )
                    view!!.findViewById<TextView>(R.id.tvNickName).text = t.data.nickName
                    view!!.findViewById<TextView>(R.id.tvIdNo).text = "ID:" + t.data.idNo
                    // info and backImg are written only when non-empty, so an empty value leaves
                    // whatever the view already showed, either the layout default or the previous
                    // response.
                    if (StringUtil.isNoEmpty(t.data.info)) {
                        view!!.findViewById<TextView>(R.id.tvInfo).text = t.data.info
                    }
                    if (StringUtil.isNoEmpty(t.data.backImg)) {
                        GlideUtil.setImag(context, t.data.backImg, view!!.findViewById(R.id.ivBg))
                    }
                    // INVISIBLE rather than GONE keeps the ivTxk frame's space, so the surrounding
                    // layout does not shift when txk is empty.
                    if (StringUtil.isNoEmpty(t.data.txk)) {
                        view!!.findViewById<View>(R.id.ivTxk).visibility = View.VISIBLE
                        GlideUtil.setImag(context, t.data.txk, view!!.findViewById(R.id.ivTxk))
                    } else {
                        view!!.findViewById<View>(R.id.ivTxk).visibility = View.INVISIBLE
                    }
                    view!!.findViewById<TextView>(R.id.tvGzNum).text = t.data.gzNum
                    view!!.findViewById<TextView>(R.id.tvFansNum).text = t.data.fansNum
                    view!!.findViewById<TextView>(R.id.tvDzNum).text = t.data.dzNum
                    view!!.findViewById<TextView>(R.id.tvZuanshi).text = t.data.zuanshi
                    view!!.findViewById<TextView>(R.id.tvAge).text = t.data.age + "岁"
                    view!!.findViewById<TextView>(R.id.tvLevel).text = t.data.cfLevel
                    view!!.findViewById<TextView>(R.id.tvPkLevel).text = t.data.pkLevel
                    // Level icons are chosen by UserLevelBgUtils from the same pkLevel and cfLevel
                    // strings shown as text above, so text and icon come from one value.
                    GlideUtil.setImag(
                        context,
                        UserLevelBgUtils.getPkIcon(t.data.pkLevel, context),
                        view!!.findViewById(R.id.ivPkLevel)
                    )
                    GlideUtil.setImag(
                        context,
                        UserLevelBgUtils.getCaiFuIcon(t.data.cfLevel, context),
                        view!!.findViewById(R.id.ivLevel)
                    )
                    // Only the exact string "1" picks the ic_sex_nan_mine icon; any other value,
                    // such as "2" or "", shows ic_sex_nv_mine.
                    if (t.data.sex.equals("1")) {
                        view!!.findViewById<ImageView>(R.id.ivSex)
                            .setImageResource(R.mipmap.ic_sex_nan_mine)
                    } else {
                        view!!.findViewById<ImageView>(R.id.ivSex)
                            .setImageResource(R.mipmap.ic_sex_nv_mine)
                    }
                }

                // Errors and failures are ignored: the screen keeps its previous values and
                // userBean is left unchanged until a later resume succeeds.
                public override fun onError(
                    response: Response?,
                    errorCode: Int,
                    e: Exception?
                ) {
                }

                public override fun onFailure(request: Request?, e: Exception?) {}

                public override fun onResponse(response: Response?) {}
            })
    }

    companion object {
        /**
         * A getter, not a stored property, so each access creates a fresh MineFragment rather than
         * returning a shared one.
         */
        val instances: Fragment
            get() = MineFragment()
    }
}
