/*
 * Shows a centered invitation dialog for a live-room link-up or PK request, built from a
 * CommonResultBean, and sends the host's answer to the server. The first show inflates the layout,
 * looks up its views and creates the dialog. Later calls reuse that dialog, but every call refills
 * the title, text, avatar, name, room ID, sex icon and level from bean.data. Both buttons post the
 * answer with the bean's id to the PK endpoint and then dismiss the dialog. LiveAgreePKCallback
 * handles the reply.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.UserLevelBgUtils
import com.eldalin.app.widget.LiXInCenterDialog
import com.lzy.okgo.OkGo
import org.json.JSONObject

/**
 * type only picks the wording: "1" gives link-up texts, any other value gives PK texts.
 */
class LiveAgreeLianMaiHodlder(private val activity: Activity?,
                              private val bean: CommonResultBean?,

private val type: String = "2"
) {
    private var dialog: AlertDialog? = null
    private var closeIcon: AppCompatImageView? = null

    private var ivSex: AppCompatImageView? = null
    private var tvContent: TextView? = null
    private var tvTitle: TextView? = null
    private var ivUserAvatar: ImageView? = null
    private var tvUserName: TextView? = null
    private var ivLevel: AppCompatImageView? = null
    private var tvLevel: TextView? = null
    private var tvIdNum: TextView? = null

    private var tvNotAgree: TextView? = null
    private var tvRefund: TextView? = null

    private var ivUserLevel: ImageView? = null
    private var tvUserLevel: ShapeTextView? = null

    //type == 1 ==》 lian mai   == 2 ==> PK
    fun show() {
        AppUtil.debug("弹出", " LiveAgreeLianMaiHodlder--->")
        // Nothing is shown when there is no activity or it is finishing or destroyed, because a
        // dialog needs a live window.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        if (dialog == null) {
            val view = View.inflate(activity, R.layout.agree_lianmai_dialog_layout, null)
            ivSex = view.findViewById(R.id.ivSex)
            tvContent = view.findViewById(R.id.tvContent)
            tvTitle = view.findViewById(R.id.tvTitle)
            ivUserAvatar = view.findViewById(R.id.ivUserAvatar)
            tvUserName = view.findViewById(R.id.tvUserName)
            ivLevel = view.findViewById(R.id.ivLevel)
            tvLevel = view.findViewById(R.id.tvLevel)
            tvIdNum = view.findViewById(R.id.tvIdNum)

            tvNotAgree = view.findViewById(R.id.tvNotAgree)
            tvRefund = view.findViewById(R.id.tvRefund)
            ivUserLevel = view.findViewById(R.id.ivUserLevel)
            tvUserLevel = view.findViewById(R.id.tvUserLevel)

           // createAndShowDialog both builds and displays the dialog, so the first call needs no
           // separate show.
           dialog = LiXInCenterDialog(activity, view,false,false).createAndShowDialog()
        } else {
            dialog?.show()
        }


        tvTitle?.text = if (type == "1") "连线邀请" else "PK邀请"

        // The !! throws if the layout has no ivUserAvatar view. An empty URL is passed when uicon
        // is null.
        GlideLoaderHelper.loadCircleUrl(activity, bean?.data?.uicon ?: "", ivUserAvatar!!)
        tvUserName?.text = bean?.data?.uname ?: ""
        // A null roomId is printed as the text "null" by the string template.
        tvIdNum?.text = "ID：${bean?.data?.roomId}"

        tvContent?.text = if (type == "1") "邀请与您进行连线，是否接受？" else "邀请与您进行PK，是否接受？"

        // A sex of "1" selects the first icon, and any other value, including null, selects the
        // second.
        ivSex?.setImageResource(
            if (bean?.data?.sex == "1") R.mipmap.ic_sex_nan_square else R.mipmap.ic_sex_nv_square
        )
        // The level falls back to "1" when cfLevel is null.
        UserLevelBgUtils.loadLevel(ivUserLevel, bean?.data?.cfLevel ?: "1", "1")

        // The listeners are set again on every show, replacing the earlier ones. Declining sends
        // state "2".
        tvNotAgree?.setOnClickListener {
            agreePK("2")


            dialog?.dismiss()
        }

        // Accepting sends state "1".
        tvRefund?.setOnClickListener {
            agreePK("1")


            dialog?.dismiss()
        }


    }
    /**
     * Posts the same body to the link-up endpoint, with LiveAgreeCallback handling the reply.
     */
    private fun agree(type: String) {
        val paramsMap = mapOf(
            "state" to type, "id" to (bean?.data?.id ?: "")
        )
        // For example, state "1" and id "42" become {"state":"1","id":"42"}. A null id is sent as
        // an empty string.
        val params = JSONObject(paramsMap)
        OkGo.post<String>("https://www.liveservice.example/live/api/checkRoomLianmai")
            ?.tag(this)?.upJson(params.toString())
            ?.execute(LiveAgreeCallback())
    }

    private fun agreePK(type: String) {
        val paramsMap = mapOf(
            "state" to type, "id" to (bean?.data?.id ?: "")
        )
        val params = JSONObject(paramsMap)
        // The request is tagged with this holder, so OkGo can cancel it by that tag.
        OkGo.post<String>("https://www.liveservice.example/live/api/checkRoomPk")
            ?.tag(this)?.upJson(params.toString())
            ?.execute(LiveAgreePKCallback())
    }


    var callBack: BottomDialogClickCallBack? = null

    interface BottomDialogClickCallBack {
        fun clickItem(position: Int)
    }
}
