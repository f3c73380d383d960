package com.pt.leo.ui;

import com.pt.leo.ui.activity.FragmentHostActivity;

/** Hosts {@code UserCenterEditFragment}; the intent's extras are its arguments. */
public class UserCenterEditActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.UserCenterEditFragment";
    }
}
