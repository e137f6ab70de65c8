// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's handle to the WeChat client.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();
}
