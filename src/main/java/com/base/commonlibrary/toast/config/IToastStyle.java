/*
 * Describes how a toast looks and where it sits: an implementation builds the toast's view for a
 * context, and may override the default placement, which is centered with zero offsets and zero
 * margins.
 */
package com.base.commonlibrary.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 *    desc   : 吐司样式
 */
public interface IToastStyle<V extends View> {

    /**
     *  设置吐司的位置
     * @return  Gravity.CENTER 等
     */
    default int getGravity(){ return Gravity.CENTER;}

    /**
     * 位置偏移
     */
    default int getXOffset(){
        return 0;
    }
    default int getYOffset(){
        return 0;
    }

    /**
     * 设置吐司的位置的水平间距
     */
    default float getHorizontalMargin() {
        return 0;
    }

    /**
     * 设置吐司的位置的垂直间距
     */
    default float getVerticalMargin() {
        return 0;
    }

    /**
     * 创建布局
     */
    V createView(Context context);

}
