// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public int downloadAppConfirmPolicy;

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) { params.downloadAppConfirmPolicy = policy; return this; }
        public RequestParameters build() { return params; }
    }
}
