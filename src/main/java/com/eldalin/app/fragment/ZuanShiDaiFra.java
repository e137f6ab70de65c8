/*
 * Supplies its layout through rootLayout and wires two click handlers in initView. tvTx calls
 * JumpUtils.Companion.startDuiHuanActivity, and tvmingxi opens JymxFra with a frompage argument.
 * On every resume it posts an empty JSON body to Url.userInfo and writes the returned
 * data.zuanshidai into tvZhenzhu.
 */
package com.eldalin.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.mine.JymxFra;
import com.eldalin.app.utils.JumpUtils;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;

import java.util.HashMap;

import okhttp3.Response;

/**
 * <pre>
 *     desc   : 钻石带
 * </pre>
 */
public class ZuanShiDaiFra extends CachableFrg {

    @BindView(R.id.tvTx)
    TextView tvTx;
    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;
    @BindView(R.id.tvmingxi)
    TextView tvmingxi;

    @Override
    protected int rootLayout() {
        return R.layout.fra_zuanshidai;
    }

    @Override
    protected void initView() {
        tvTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.Companion.startDuiHuanActivity(mContext);
            }
        });


        tvmingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // JymxFra receives the string argument frompage set to "zuanshidai".
                bundle.putString("frompage","zuanshidai");
                ActivitySwitcher.startFragment(getActivity(), JymxFra.class,bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the figure again after the user returns from either
        // screen opened here.
        userInfo();

    }


    private void userInfo() {

        // The map stays empty, so the request sends a JSON object with no fields.
        HashMap<String, Object> map = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean result) {
                // Concatenation appends a space, so a zuanshidai of 50 is displayed as "50 ".
                tvZhenzhu.setText(result.data.zuanshidai+" ");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

}
