/*
 * A platform Toast typed as IToast, so the strategy can drive it through that interface; Toast's
 * own methods fulfil the interface.
 */
package com.base.commonlibrary.toast;

import android.app.Application;
import android.widget.Toast;

import com.base.commonlibrary.toast.config.IToast;

/**
 *    desc   : 系统吐司，其方法都由 Toast 实现
 */
public class SystemToast extends Toast implements IToast {

    public SystemToast(Application application) {
        super(application);
    }
}
