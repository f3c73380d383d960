package app.ui.deeplink;

import android.os.Bundle;

import com.pt.leo.ui.activity.FragmentHostActivity;

/** Shows the page a link was routed to: the fragment {@link DeepLinkActivity} names, with its arguments. */
public class LinkPageActivity extends FragmentHostActivity {
    public static final String EXTRA_FRAGMENT = "link_fragment";
    public static final String EXTRA_ARGS = "link_args";

    @Override
    protected String fragmentClassName() {
        return getIntent().getStringExtra(EXTRA_FRAGMENT);
    }

    @Override
    protected Bundle fragmentArgs() {
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        return args != null ? args : new Bundle();
    }
}
