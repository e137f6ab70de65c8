package com.base.commonlibrary.toast.config;

import android.view.View;

/**
 *    desc   : 吐司接口
 */
public interface IToast {

    /**
     * 显示吐司
     */
    void show();

    /**
     * 取消吐司
     */
    void cancel();

    /**
     * 设置文本
     */
    void setText(CharSequence text);

    /**
     * 设置显示时长
     */
    void setDuration(int duration);

    /**
     * 设置布局
     */
    void setView(View view);

    /**
     * 设置位置
     */
    void setGravity(int gravity, int xOffset, int yOffset);

    /**
     * 设置水平和垂直间距
     */
    void setMargin(float horizontalMargin, float verticalMargin);
}
