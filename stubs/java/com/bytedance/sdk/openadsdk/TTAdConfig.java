// Stand-in for the Pangle/CSJ ad SDK's start-up settings (com.bytedance.sdk.openadsdk.TTAdConfig); the placeholder ads read none of them.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static final class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        /**
         * build() gives an empty config because every setter above ignores its argument, unlike
         * the real builder, which keeps them.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
