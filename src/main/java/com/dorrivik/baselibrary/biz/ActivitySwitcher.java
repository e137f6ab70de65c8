package com.dorrivik.baselibrary.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.activity.CommonActivity;

/**
 * Opens a fragment screen: starts {@link CommonActivity}, which shows the fragment under its
 * title bar.
 */
public class ActivitySwitcher {

    public static void startFragment(Context context, Class<? extends Fragment> fragment) {
        startFragment(context, fragment, new Bundle());
    }

    /** args become the fragment's arguments; null gives it an empty Bundle */
    public static void startFragment(Context context, Class<? extends Fragment> fragment, Bundle args) {
        // Kotlin callers pass a fragment's nullable activity.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(CommonActivity.EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(CommonActivity.EXTRA_ARGS, args == null ? new Bundle() : args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
