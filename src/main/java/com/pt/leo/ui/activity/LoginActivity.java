package com.pt.leo.ui.activity;

/** Hosts {@code LoginFragment}; the intent's extras are its arguments. */
public class LoginActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.LoginFragment";
    }
}
