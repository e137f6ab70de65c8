// Stand-in for VasSonic's SonicSessionClient (com.tencent.sonic.sdk): the app's side of a session, which loads
// pages into its web view.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    // Called once the web view is set up; the bound session then has the URL loaded.
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    // Nothing is cached, so a finished page leaves nothing to store.
    public void pageFinish(String url) {
    }

    public abstract void loadUrl(String url);
}
