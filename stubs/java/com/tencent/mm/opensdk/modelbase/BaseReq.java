// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): base of requests passed to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
