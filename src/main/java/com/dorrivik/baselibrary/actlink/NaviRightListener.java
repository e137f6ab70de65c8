package com.dorrivik.baselibrary.actlink;

import android.view.View;

/**
 * A fragment shown by {@link com.dorrivik.baselibrary.activity.CommonActivity} implements this to
 * get a text button at the right of the title bar.
 */
public interface NaviRightListener {
    /** string resource of the button text */
    int rightText();

    void onRightClicked(View v);
}
