// Stand-in for cn.carbs ExpandableTextView (cn.carbs.android.expandabletextview.library): a TextView showing the whole text (no collapsing).
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
