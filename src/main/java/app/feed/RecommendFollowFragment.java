/*
 * Shows recommended topics and users, and logs an exposure event each time it becomes visible. The
 * loader comes from a FollowRecommendViewModel scoped to this fragment. The FollowTabViewModel is
 * scoped to the activity, so other fragments of the same activity share it; it is switched on and
 * off with this page's visibility. The topic and user binders receive that shared model.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.Analytics;
import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import app.quickreply.FollowRecommendViewModel;
import app.feed.binding.BottomEmptyBinder;
import app.feed.binding.DividerItemBinder;
import app.feed.binding.FollowRecommendTopicBinder;
import app.feed.binding.RecommendUserBinder;
import app.feed.binding.StickyHeaderAdapter;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FollowRecommendHeaderBinder;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

public class RecommendFollowFragment extends RecyclerListLoaderFragment {

    public FollowRecommendViewModel followViewModel;
    public FollowTabViewModel pageViewModel;
    public boolean headerShown;

    @Override
    public DataSource createLoader() {
        // Sets followViewModel as a side effect; being fragment-scoped, it returns the same
        // instance across configuration changes.
        this.followViewModel = ViewModelProviders.of(this).get(FollowRecommendViewModel.class);
        return this.followViewModel.getDataSource();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_follow_recommend;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (pageViewModel == null) {
            // The factory only runs when the activity has no FollowTabViewModel yet; otherwise the
            // existing one, with its own settings, is returned. Here pageSize and 32 are given as
            // page size and offline count.
            pageViewModel = ViewModelProviders.of(getActivity(), new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new FollowTabViewModel(pageSize, 32);
                }
            }).get(FollowTabViewModel.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs lazy initialisation as soon as the view exists instead of waiting for the page to
        // become visible.
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // pageViewModel is assigned in onCreate, so it is set before visibility callbacks run.
        pageViewModel.setActive(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.logEvent(getContext(), "follow_tab_empty_recommend_exposure");

        pageViewModel.setActive(true);
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter binders = new MultiTypeAdapter();
        binders.register(new StickyHeaderAdapter());
        // headerShown is copied when the adapter is built, so later changes to the field do not
        // reach this binder.
        binders.register(new FollowRecommendHeaderBinder(headerShown));
        binders.register(new FollowRecommendTopicBinder(pageViewModel));
        binders.register(new RecommendUserBinder(ProfileViewModel.forFragment(this), pageViewModel));
        binders.register(new DividerItemBinder(R.layout.home_feed_divider));
        binders.register(new BottomEmptyBinder(R.layout.card_bottom_empty_item));
        return binders;
    }

    @Override
    public String getPageKey() {
        return null;
    }
}
