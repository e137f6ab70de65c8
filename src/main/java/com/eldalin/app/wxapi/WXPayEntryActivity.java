package com.eldalin.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.baselibrary.utils.ToastUtil;
import com.eldalin.app.bean.WxPaySusEvent;
import com.eldalin.app.utils.WXPayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's result screen: WeChat opens it after a payment. A paid result (errCode 0) is
 * announced as a WxPaySusEvent, as the Alipay path does.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtil.Companion.getAPPID());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            ToastUtil.show("支付成功！");
            EventBus.getDefault().post(new WxPaySusEvent());
        } else {
            ToastUtil.show("支付失败！");
        }
        finish();
    }
}
