// Stand-in for VasSonic's SonicConfig (com.tencent.sonic.sdk): engine settings; this engine has none.
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
