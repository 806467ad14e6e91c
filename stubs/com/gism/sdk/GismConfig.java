/*
 * Stand-in for the GISM (UC) analytics SDK's config (an ad SDK, not rebuilt here): it only keeps
 * what it is given.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appID;
    String appName;
    String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
