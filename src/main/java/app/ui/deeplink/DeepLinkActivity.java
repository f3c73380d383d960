package app.ui.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pt.leo.ui.activity.MainActivity;

import java.util.List;

/**
 * The app's link router: a {@code leo://ui/...} link (NavigationHelper's pages, banners, notifications)
 * opens the page it names, then the router closes. main/... picks a tab of the main screen; topic/detail/{id}
 * and user/{profile|fans|follow}/{uid} open their page in a {@link LinkPageActivity}.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = route(this, getIntent().getData());
        if (target != null) {
            startActivity(target);
        }
        // Finishes whether or not a page opened, so the router never stays on the back stack.
        finish();
    }

    /** The page a link opens, or null when the app has none for it. */
    @Nullable
    public static Intent route(Context context, @Nullable Uri uri) {
        if (uri == null || !"leo".equals(uri.getScheme()) || !"ui".equals(uri.getAuthority())) {
            return null;
        }
        List<String> s = uri.getPathSegments();
        // Missing segments read as empty, so a short path falls through to null instead of
        // throwing.
        String module = s.size() > 0 ? s.get(0) : "";
        String page = s.size() > 1 ? s.get(1) : "";
        String id = s.size() > 2 ? s.get(2) : "";
        Bundle args = new Bundle();
        String fragment;
        if ("main".equals(module)) {
            // MainActivity gets the whole link and picks the tab from it.
            return new Intent(context, MainActivity.class).setData(uri);
        } else if ("topic".equals(module) && "detail".equals(page) && !id.isEmpty()) {
            fragment = "com.pt.leo.ui.fragment.TopicDetailRootFragment";
            // The topic page reads the raw link, not just the id.
            args.putString("raw_uri", uri.toString());
        } else if ("user".equals(module) && !id.isEmpty()) {
            args.putString("userId", id);
            if ("profile".equals(page)) {
                fragment = "com.pt.leo.ui.fragment.UserInfoFragment";
                String tab = s.size() > 3 ? s.get(3) : "content";
                args.putInt("param_page_index", "comment".equals(tab) ? 1 : "favorite".equals(tab) ? 3 : 0);
            } else if ("fans".equals(page)) {
                fragment = "com.pt.leo.ui.fragment.FollowAndFansListFragment";
                args.putString("param_url", "/cloud/web-service/follow/getFans");
            } else if ("follow".equals(page)) {
                // the users and the topics the user follows, a tab each
                fragment = "app.feed.UserFollowTabsFragment";
            } else {
                return null;
            }
        } else {
            return null;
        }
        // The fragments are named by class-name strings, so renaming one of those classes breaks
        // its route without a compile error.
        return new Intent(context, LinkPageActivity.class).setData(uri)
                .putExtra(LinkPageActivity.EXTRA_FRAGMENT, fragment).putExtra(LinkPageActivity.EXTRA_ARGS, args);
    }
}
