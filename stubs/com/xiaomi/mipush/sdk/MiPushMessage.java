package com.xiaomi.mipush.sdk;

/** Stand-in for the MiPush SDK's message, not the real SDK: a pushed message's content. */
public class MiPushMessage implements java.io.Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
