// Stand-in for Jiguang JVerification's JVerifyUIConfig (cn.jiguang.verifysdk.api): holds the auth-page settings the app sets.
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {
    public final boolean privacyTextCenterGravity;
    public final int privacyCheckboxSize;

    private JVerifyUIConfig(Builder b) {
        privacyTextCenterGravity = b.privacyTextCenterGravity;
        privacyCheckboxSize = b.privacyCheckboxSize;
    }

    public static class Builder {
        private boolean privacyTextCenterGravity;
        private int privacyCheckboxSize;

        public Builder setPrivacyTextCenterGravity(boolean center) { privacyTextCenterGravity = center; return this; }

        public Builder setPrivacyCheckboxSize(int size) { privacyCheckboxSize = size; return this; }

        public JVerifyUIConfig build() { return new JVerifyUIConfig(this); }
    }
}
