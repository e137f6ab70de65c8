package com.eldalin.app.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    companion object {
        /**
         * Hides the soft keyboard shown for view.
         */
        fun closeSoftKeyboard(context: Context?, view: View?) {
            if (context == null || view == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Shows the soft keyboard for view, which should already have focus.
         */
        fun openSoftKeyboard(view: View?) {
            if (view == null) return
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
