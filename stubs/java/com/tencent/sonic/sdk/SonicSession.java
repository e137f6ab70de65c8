// Stand-in for VasSonic's SonicSession (com.tencent.sonic.sdk): one page load. With no cache, it asks its client to
// load the URL as soon as the client is ready.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient sessionClient;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    // Ends the session: its client is let go.
    public void destroy() {
        sessionClient = null;
    }

    void onClientReady() {
        sessionClient.loadUrl(url);
    }
}
