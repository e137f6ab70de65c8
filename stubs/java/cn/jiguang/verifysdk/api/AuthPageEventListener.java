// Stand-in for Jiguang JVerification's AuthPageEventListener (cn.jiguang.verifysdk.api): auth-page event callback (never fired here).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
