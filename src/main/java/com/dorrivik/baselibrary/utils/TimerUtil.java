package com.dorrivik.baselibrary.utils;

import android.widget.TextView;

import com.eldalin.app.holder.CountDownHolder;

/**
 * The 60 s countdown of a "get code" button, done by {@link CountDownHolder}: the button is
 * disabled and grey while it counts and gets its own colour back at the end.
 */
public class TimerUtil {
    private final TextView textView;

    public TimerUtil(TextView textView) {
        this.textView = textView;
    }

    public void timers() {
        String normalColor = String.format("#%08X", textView.getCurrentTextColor());
        new CountDownHolder(textView, normalColor, "#9F9E9E").startCountDown();
    }
}
