/*
 * Slide-out drawer menu built on XPopup's DrawerPopupView. The library inflates the layout given
 * by getImplLayoutId, then onCreate finds seven menu entries and sends all their clicks to
 * onClick. onClick opens the matching fragment through ActivitySwitcher, or for two entries first
 * checks values in AppConsts, and then closes the drawer. getMaxWidth caps the drawer so a strip
 * of the screen stays uncovered beside it.
 */
package com.eldalin.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldalin.app.R;
import com.eldalin.app.mine.GklsFra;
import com.eldalin.app.mine.HyzxFra;
import com.eldalin.app.mine.MineDjFra;
import com.eldalin.app.mine.QsnmsFra;
import com.eldalin.app.mine.SetFra;
import com.eldalin.app.mine.ZbscFra;
import com.lxj.xpopup.core.DrawerPopupView;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

public class MineDrawerPopupView extends DrawerPopupView implements View.OnClickListener{


    TextView tvZbsc;
    TextView tvCfgz;
    TextView tvVip;
    TextView tvGklx;
    TextView tvQsnms;
    TextView tvLxkf;
    TextView tvSet;

    public MineDrawerPopupView(Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        // The views exist only after the library has inflated the implementation layout, so the
        // lookups happen here rather than in the constructor.
        tvZbsc = findViewById(R.id.tvZbsc);
        tvCfgz = findViewById(R.id.tvCfgz);
        tvVip = findViewById(R.id.tvVip);
        tvGklx = findViewById(R.id.tvGklx);
        tvQsnms = findViewById(R.id.tvQsnms);
        tvLxkf = findViewById(R.id.tvLxkf);
        tvSet = findViewById(R.id.tvSet);

        tvZbsc.setOnClickListener(this);
        tvCfgz.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvGklx.setOnClickListener(this);
        tvQsnms.setOnClickListener(this);
        tvLxkf.setOnClickListener(this);
        tvSet.setOnClickListener(this);


    }

    @Override
    protected int getMaxWidth() {
        // Screen width minus AppUtil.dp2px(110); on a 1080-pixel-wide screen where that call
        // returns 330, the drawer is at most 750 pixels wide.
        return AppUtil.getScreenWidth(getContext())-AppUtil.dp2px(getContext(),110);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvSet :
                ActivitySwitcher.startFragment(getContext(), SetFra.class,new Bundle());
                break;
            case R.id.tvLxkf :
                // Chat opens only when AppConsts.kfId is non-empty. goChat comes from the app
                // module's AppUtil, not from the imported base-library AppUtil.
                if(StringUtil.isNoEmpty(AppConsts.kfId)){
                    com.eldalin.app.utils.AppUtil.Companion.goChat(getContext(), AppConsts.kfId);
                }else {
                    ToastUtil.show("暂无客服");
                }
                break;
            case R.id.tvQsnms :
                // An isYoung of "1" opens QsnmsFra directly; any other value shows QsnDialog,
                // whose set button leads to the same screen.
                if(AppConsts.isYoung.equals("1")){
                    ActivitySwitcher.startFragment(getContext(), QsnmsFra.class,new Bundle());
                }else {
                    new QsnDialog(getContext()).show();
                }
                break;
            case R.id.tvGklx :
                ActivitySwitcher.startFragment(getContext(), GklsFra.class,new Bundle());
                break;
            case R.id.tvVip :
                ActivitySwitcher.startFragment(getContext(), HyzxFra.class,new Bundle());
                break;
            case R.id.tvCfgz :
                ActivitySwitcher.startFragment(getContext(), MineDjFra.class,new Bundle());
                break;
            case R.id.tvZbsc :
                ActivitySwitcher.startFragment(getContext(), ZbscFra.class,new Bundle());
                break;
        }

        // Runs after every click, including ids not listed above, so the drawer always closes once
        // an entry is chosen.
        dismiss();
    }

    // 设置自己的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_drawer_mine;
    }
}
