// Stand-in for XPopup's DrawerPopupView (com.lxj.xpopup.core): the subclass's layout shown full height at the left
// or right edge (popupPosition), in a strip at most getMaxWidth() wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** 0: no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void addContent() {
        int gravity = popupInfo.popupPosition == PopupPosition.Right ? Gravity.RIGHT : Gravity.LEFT;
        FrameLayout drawer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = DrawerPopupView.this.getMaxWidth();
                if (max > 0 && MeasureSpec.getSize(widthMeasureSpec) > max) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), drawer, false);
        // Taps inside the content stay off the shade.
        content.setClickable(true);
        drawer.addView(content, new LayoutParams(content.getLayoutParams().width, LayoutParams.MATCH_PARENT, gravity));
        addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
    }
}
