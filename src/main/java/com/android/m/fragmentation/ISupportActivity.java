package com.android.m.fragmentation;

/** An activity whose fragments are managed by a {@link SupportActivityDelegate}. */
public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();
}
