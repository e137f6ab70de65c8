/*
 * Shows the user's zhenzhu balance from the userInfo response and opens TxFra when tvTx is tapped.
 * Each onResume posts an empty request to Url.userInfo. A successful reply updates both the label
 * and the zhenZhu field. The click handler passes that field on under the key "all", so TxFra
 * receives whatever the latest successful reply held.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;

import java.util.HashMap;

import okhttp3.Response;

public class ZhenZhuFra extends CachableFrg {

    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;
    @BindView(R.id.tvTx)
    TextView tvTx;

    /**
     * Holds "0" until the first successful userInfo reply, so a tap on tvTx before then hands
     * TxFra "0".
     */
    private String zhenZhu = "0";

    @Override
    protected int rootLayout() {
        return R.layout.fra_zhenzhu;
    }

    @Override
    protected void initView() {
        tvTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("all", zhenZhu);
                ActivitySwitcher.startFragment(getActivity(), TxFra.class, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from TxFra fetches the balance again.
        userInfo();
    }

    private void userInfo() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                zhenZhu = resultBean.data.zhenzhu;
                tvZhenzhu.setText(resultBean.data.zhenzhu + " ");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
