/*
 * Shows a transparent, bottom-anchored input dialog for a live room and posts what the user types.
 * The keyboard opens shortly after the view is created. The send button posts the trimmed text as
 * JSON, and a success result hands the text to the InputLisetener and closes the dialog. A global
 * layout listener on the host activity's decor view compares visible frame heights to tell a
 * keyboard opening from a keyboard closing. hideDailog decides whether a closing keyboard also
 * closes the dialog. The listener is removed in both dismiss and onDestroyView.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.KeyboardUtils
import com.dorrivik.baselibrary.view.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.qcloud.tuikit.timcommon.component.face.CustomFace
import com.tencent.qcloud.tuikit.timcommon.component.face.Emoji
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.face.FaceFragment

import org.json.JSONObject

class SendLiveRoomMsgDialog(private val mContext: AppCompatActivity? = null,private val liveInfo: CommonResultBean? = null,private val isAt:String = "") : DialogFragment() {


    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Starts true, so a closing keyboard dismisses the dialog; the emoji button sets it false and
     * nothing sets it back, so later keyboard closes leave the dialog open.
     */
    private var hideDailog: Boolean = true
    private var lisetener: InputLisetener? = null
    fun setLisetener(lisetener: InputLisetener?) { this.lisetener = lisetener }
    private var dialogHelper: LoadingDialog? = null
    private var mInputMoreView: RelativeLayout? = null
    private var ivBiaoQing: AppCompatImageView? = null
    private var mFaceFragment: FaceFragment? = null
    private var edtComment: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.transparentFrameWindowStyle
        )
        // Recreated by the system, the dialog has lost its room and listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = View.inflate(activity, R.layout.send_live_msg_dialog_layout, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialogHelper == null) {
            dialogHelper = LoadingDialog(context)
        }
        dialogHelper?.setCanceledOnTouchOutside(true)
        dialogHelper?.setCancelable(true)
        dialogHelper?.getWindow()?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        ivBiaoQing = view.findViewById(R.id.ivBiaoQing)
        mInputMoreView = view.findViewById(R.id.mInputMoreView)
        edtComment = view.findViewById(R.id.edit_comment)
        if (isAt.isNotEmpty()){
            edtComment?.hint = "@$isAt"
        }
        // The keyboard request is deferred 200 ms on the edit text's own message queue rather than
        // made while the view is still being set up.
        edtComment?.postDelayed(Runnable { showSoft() }, 200)

        view.findViewById<View>(R.id.tvSend)?.setOnClickListener{
            // Whitespace-only text counts as empty, so nothing is posted and a toast asks for
            // input.
            if (edtComment?.text?.trim().isNullOrEmpty()){
                ToastUtils.show("请输入内容")
                return@setOnClickListener
            }
            val content = edtComment?.text?.trim()?.toString() ?: ""
            // The request is tagged with this fragment, and the body is a JSON object whose single
            // "info" key holds the trimmed text.
            OkGo.post<String>("https://www.app.example/demo/api/fayan")
                ?.tag(this)
                ?.upJson(JSONObject(mapOf("info" to content)).toString())
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val body = response?.body()
                        // When the parsed bean is null, the response is ignored: no toast, no
                        // listener call, and the dialog stays open.
                        val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                        successJsonBean?.let {
                            // Only result "0" counts as sent. The listener gets the text that was
                            // posted. For example, isAt "Amy"
                            // with " hi " gives "@Amy hi".
                            if (it.result == "0") {
                                var realContent =""
                                if (isAt.isEmpty()) {
                                    realContent = content
                                } else {
                                    realContent = "@" + isAt +" "+ content
                                }
                                // On this path the second argument is always "1".
                                lisetener?.inputResult(realContent,"1")
                                dismiss()
                            }else if (it.result != null){
                                ToastUtils.show(it.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        ToastUtils.show("网络请求异常")
                    }
                })
        }

        ivBiaoQing?.setOnClickListener {
            // Cleared before the face panel closes the keyboard, so the keyboard-closed branch of
            // the layout listener does not dismiss the dialog.
            hideDailog = false
            showFaceViewGroup()
        }

        // Heights come from the host activity's window, not the dialog's; with a null mContext,
        // rootView is null and no listener is attached.
        rootView = mContext?.window?.decorView
        // Captured by the listener lambda; the first layout callback only records a baseline
        // height.
        var lastHeight = 0
        val r = Rect()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            rootView?.getWindowVisibleDisplayFrame(r)
            val mainInvisibleHeight: Int = r.height()
            if (lastHeight == 0) {
                lastHeight = mainInvisibleHeight
            } else {
                // A drop of more than 200 px counts as the keyboard opening: 1800 to 1100 is 700,
                // so the face panel hides. A rise of more than 200 px counts as closing. Smaller
                // changes leave lastHeight as it was, so they are measured against the old
                // baseline.
                if (lastHeight - mainInvisibleHeight > 200) { // 键盘弹出
                    lastHeight = mainInvisibleHeight
                    mInputMoreView?.visibility = View.GONE
                } else if (lastHeight - mainInvisibleHeight < -200) { // 键盘收起
                    lastHeight = mainInvisibleHeight
                    if (hideDailog)dismiss()
                }
            }
        }
        layoutListener = listener
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    interface InputLisetener{
        fun inputResult(content: String,type: String)
    }

    private fun showFaceViewGroup() {
        mInputMoreView?.visibility = View.VISIBLE
        // One FaceFragment is created and reused on every later tap of the emoji button.
        if (mFaceFragment == null) mFaceFragment = FaceFragment()
        // Focus is requested again after the keyboard closes, so the cursor stays in place for
        // emoji insertion.
        KeyboardUtils.closeSoftKeyboard(mContext, edtComment)
        edtComment?.requestFocus()
        val faceFragment = mFaceFragment
        faceFragment?.setShowCustomFace(true)
        faceFragment?.setListener(object : FaceFragment.OnEmojiClickListener {
            override fun onCustomFaceClick(groupIndex: Int, customFace: CustomFace) {}
            override fun onEmojiClick(emoji: Emoji) {
                // The face key is inserted at the cursor, and FaceManager then re-renders the text
                // with the emoji applied.
                val index = edtComment!!.selectionStart
                val editable = edtComment!!.text
                editable.insert(index, emoji.faceKey)
                FaceManager.handlerEmojiText(edtComment!!, editable, true)
            }

            // Deletes one face token or one character before the cursor. With "ab[smile]" and the
            // cursor at 9, the scan from index 7 finds '[' at 2, and if "[smile]" is a face all
            // seven characters go. If it is not a face, or no '[' is found, only the ']' goes.
            override fun onEmojiDelete() {
                val index = edtComment?.selectionStart ?: 0

                val editable = edtComment!!.text
                // With the cursor at the start of the text there is nothing to delete.
                if (index <= 0) {
                    return
                }
                if (editable[index - 1] != ']') {
                    editable.delete(index - 1, index)
                    return
                }
                var i: Int = index - 2
                var flag = false
                while (i >= 0) {
                    if (editable[i] == '[') {
                        val text = editable.subSequence(i, index).toString()
                        if (FaceManager.isFaceChar(text)) {
                            editable.delete(i, index)
                            flag = true
                        }

                        break
                    }
                    i--
                }
                if (!flag) editable.delete(index - 1, index)
            }
        })
        val supportFragmentManager = childFragmentManager
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The panel goes into mInputMoreView through the child fragment manager, and
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        transaction.replace(R.id.mInputMoreView, mFaceFragment!!)
            .commitAllowingStateLoss()
    }

    fun showSoft() {
        val v = edtComment ?: return
        v.setFocusableInTouchMode(true)
        v.setFocusable(true)
        v.requestFocus()
        KeyboardUtils.openSoftKeyboard(v)
    }

    override fun dismiss() {
        // The listener is removed before the keyboard is hidden, so the height change from hiding
        // the keyboard cannot call dismiss again.
        layoutListener?.let { rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        val v = edtComment
        if (v is TextView) {
            // The keyboard is hidden 200 ms later, posted on the edit text, using its window
            // token.
            v.postDelayed({
                val imm = mContext?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
            }, 200)
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        // Also removed here to cover teardown that does not pass through the dismiss override.
        layoutListener?.let { rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (null != window) {

                // Transparent background, full width, no dimming and bottom gravity make the
                // dialog look like a bar above the keyboard.
                window.setBackgroundDrawable(ColorDrawable(0))
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.dimAmount = 0.toFloat()
                params.gravity = Gravity.BOTTOM
                window.attributes = params

                //设置动画效果
                window.setWindowAnimations(R.style.main_menu_animstyle2)
                //打开时显示软键盘
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )
            }
        }
    }
}
