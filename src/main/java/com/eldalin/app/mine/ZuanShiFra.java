/*
 * Shows the user's zuanshi balance in a single label. The value is fetched from Url.userInfo with
 * an empty request body each time the fragment resumes. The reply's zuanshi value is written with
 * a trailing space, and initView has nothing to set up because the screen has no interactive
 * views.
 */
package com.eldalin.app.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;

import java.util.HashMap;

import okhttp3.Response;

public class ZuanShiFra extends CachableFrg {

    @BindView(R.id.tvZuanshi)
    TextView tvZuanshi;

    @Override
    protected int rootLayout() {
        return R.layout.fra_zuanshi;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in initView refreshes the label whenever the screen comes back
        // into view.
        userInfo();
    }

    private void userInfo() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvZuanshi.setText(resultBean.data.zuanshi + " ");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
