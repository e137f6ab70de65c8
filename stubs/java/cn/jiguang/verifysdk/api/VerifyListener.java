// Stand-in for Jiguang JVerification's VerifyListener (cn.jiguang.verifysdk.api): the sign-in result callback.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
