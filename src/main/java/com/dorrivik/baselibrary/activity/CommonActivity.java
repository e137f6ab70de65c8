package com.dorrivik.baselibrary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.fragment.TitleFragment;

/**
 * Hosts one fragment under a title bar; started by
 * {@link com.dorrivik.baselibrary.biz.ActivitySwitcher}. The fragment class name and its
 * arguments come in the intent.
 */
public class CommonActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";

    /** status bar strip: the window draws under the status bar, so its colour shows there */
    public View barView;
    public TextView titleTv;
    public ImageView arrowLeft;
    public TextView right;
    private View navi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common);
        barView = findViewById(R.id.barView);
        navi = findViewById(R.id.act_navi);
        titleTv = findViewById(R.id.navi_title);
        arrowLeft = findViewById(R.id.navi_left);
        right = findViewById(R.id.navi_right_txt);

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams lp = barView.getLayoutParams();
        lp.height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        barView.setLayoutParams(lp);

        arrowLeft.setOnClickListener(v -> onBackPressed());

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.act_content);
        if (fragment == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.act_content, fragment).commit();
        }
        // Set before the fragment's view is made, so a fragment may still change them there.
        if (fragment instanceof TitleFragment) {
            titleTv.setText(((TitleFragment) fragment).getTitleName());
        }
        if (fragment instanceof NaviRightListener) {
            NaviRightListener listener = (NaviRightListener) fragment;
            right.setText(listener.rightText());
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener::onRightClicked);
        }
    }

    /** hides the title bar; the status bar strip stays */
    public void hindNaviBar() {
        navi.setVisibility(View.GONE);
    }

    public void finishSelf() {
        finish();
    }

    /** title bar background, from a colour resource */
    public void setNaviColor(int colorRes) {
        navi.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }
}
