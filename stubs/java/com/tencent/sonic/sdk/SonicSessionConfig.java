// Stand-in for VasSonic's SonicSessionConfig (com.tencent.sonic.sdk): session settings; this engine caches nothing,
// so they change nothing.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    private SonicSessionConfig() {
    }

    public static class Builder {
        // There is no cache, hence no local server to serve it.
        public Builder setSupportLocalServer(boolean support) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
