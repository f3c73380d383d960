package com.xiaomi.onetrack;

/** Stand-in for the OneTrack SDK's configuration, not the real SDK. */
public class Configuration {
    public String appId;
    public String channel;
    public OneTrack.Mode mode;

    public static class Builder {
        private final Configuration c = new Configuration();

        public Builder setAppId(String appId) {
            c.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            c.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            c.mode = mode;
            return this;
        }

        public Configuration build() {
            return c;
        }
    }
}
