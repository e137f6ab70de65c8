/*
 * Shows the description of one VIP feature chosen by the "type" argument, "1" to "5". initView
 * sets a fixed title for the type, then vipTequan posts the same type to Url.vipTequan and fills
 * the info text and image from the response.
 */
package com.eldalin.app.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class VipTqsmFra extends CachableFrg {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    /**
     * Feature code read from the arguments; it both picks the title and is sent as the request
     * parameter.
     */
    private String type;

    @Override
    protected int rootLayout() {
        return R.layout.fra_tqsm_vip;
    }

    @Override
    protected void initView() {
        // Arguments must be present and carry "type": a switch on a null String throws. A value
        // outside "1" to "5" leaves the layout's title but is still sent.
        type = getArguments().getString("type");
        switch (type) {
            case "1":
                tvTitle.setText("钻石赠送");
                break;
            case "2":
                tvTitle.setText("专属礼物");
                break;
            case "3":
                tvTitle.setText("聊天框");
                break;
            case "4":
                tvTitle.setText("贵族标识");
                break;
            case "5":
                tvTitle.setText("谁喜欢我");
                break;
        }
        vipTequan();

    }

    /**
     * 获取Vip说明
     */
    private void vipTequan() {
        // The response's `data` supplies the description text and the image loaded into ivImage.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        mOkHttpHelper.post_json(mContext, Url.vipTequan, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        tvInfo.setText(bb.data.info);
                        GlideUtil.setImag(mContext, bb.data.img, ivImage);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }
}
