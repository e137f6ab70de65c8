// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): the answer WeChat hands back; errCode 0 = done.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
