// Stand-in for VasSonic's SonicEngine (com.tencent.sonic.sdk): the process-wide engine. It caches nothing: its
// sessions let the client load the page itself.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    // Null when the runtime does not accept the URL.
    public SonicSession createSession(String url, SonicSessionConfig config) {
        if (!runtime.isSonicUrl(url)) {
            return null;
        }
        return new SonicSession(url);
    }
}
