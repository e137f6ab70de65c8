// Stand-in for Jiguang JVerification's PreLoginListener (cn.jiguang.verifysdk.api): the pre-login result callback.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
