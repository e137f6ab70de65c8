/*
 * Makes the default toast view: centred white 14sp text on a rounded black box with alpha 0xB3,
 * about 70% opaque.
 */
package com.base.commonlibrary.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.base.commonlibrary.toast.config.IToastStyle;

/**
 *    desc   : 默认吐司样式：居中的半透明黑底白字
 */
public class ToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        // Density turns dp into pixels. At density 3.0 the padding is 72 by 42 pixels and the
        // corner radius is 30.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        // Toast.setText looks the text up by this id
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cast truncates, so at density 1.5, 24dp gives 36 pixels and 14dp gives 21.
        int horizontal = (int) (24 * density);
        int vertical = (int) (14 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(10 * density);
        textView.setBackground(background);
        return textView;
    }
}
