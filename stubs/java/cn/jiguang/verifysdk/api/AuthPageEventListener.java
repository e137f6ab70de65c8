// Stand-in for Jiguang JVerification's AuthPageEventListener (cn.jiguang.verifysdk.api): auth-page event callback (never fired here).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
