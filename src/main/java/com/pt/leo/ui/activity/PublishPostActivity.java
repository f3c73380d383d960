package com.pt.leo.ui.activity;

/** The publish page ({@code PublishPostFragment}); the extras (param_pub_type) are its arguments. */
public class PublishPostActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.PublishPostFragment";
    }
}
