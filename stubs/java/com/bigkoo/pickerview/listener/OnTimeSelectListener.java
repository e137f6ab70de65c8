// Stand-in for PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener): the confirmed date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
