/*
 * Hosts the message page and always adds need_login true to its arguments, replacing any value the
 * intent extras carried.
 */
package com.pt.leo.ui;

import android.os.Bundle;

import com.pt.leo.ui.activity.FragmentHostActivity;

/** Hosts {@code MessageFragment}; the intent's extras are its arguments. */
public class MessageActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.MessageFragment";
    }

    @Override
    protected Bundle fragmentArgs() {
        Bundle args = super.fragmentArgs();
        args.putBoolean("need_login", true);
        return args;
    }
}
