/*
 * A list screen of a user's followers or fans. It is built on the recycler loader base class, and
 * its data source comes from a ProfileFollowViewModel keyed by the inherited url and by userId.
 * The url and userId come from the arguments set in newInstance. The url picks both the
 * empty-state text and the header text. The view model is created lazily in createLoader, and it
 * is refreshed every time the page becomes visible again.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import app.repository.account.UserManager;
import app.feed.ProfileFollowViewModel;
import app.feed.item.BaseProfileItem;
import app.feed.loader.MultiTypeAdapter;
import app.feed.loader.DataSource;
import app.util.ResourceUtil;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FollowAndFansItemViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

public class FollowAndFansListFragment extends RecyclerListLoaderFragment {
  public boolean             showTitle = true;
  @BindView(R.id.title)
  public TextView            mTitle;
  @BindView(R.id.title_container)
  public View                mTitleContainer;
  public ProfileFollowViewModel viewModel;
  public String              userId;

  /**
   * Builds a list backed by the fans endpoint. Any other path passed to newInstance shows the fans
   * strings unless it equals the followers path.
   */
  public static FollowAndFansListFragment newFansInstance (String userId) {
    return newInstance(userId, "/cloud/web-service/follow/getFans");
  }

  public static FollowAndFansListFragment newInstance (String userId, String url) {
    FollowAndFansListFragment fragment = new FollowAndFansListFragment();
    Bundle b = new Bundle();
    b.putString("userId", userId);
    // The "need_title" key is not written here, so onCreate leaves showTitle at its default of
    // true for instances made by these factories.
    b.putString("param_url", url);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public DataSource createLoader() {
    // ViewModelProviders hands back the instance already stored for this fragment if there is one.
    // So the factory, which captures url and userId as they are at that moment, runs only on first
    // creation.
    viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ProfileFollowViewModel(url, userId);
      }
    }).get(ProfileFollowViewModel.class);
    // Assigning viewModel here is what enables the refresh in onSupportVisible; until then that
    // call is skipped.
    return viewModel.getProfileLive();
  }

  @Override
  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
    super.onLoaderLayoutBound(loaderLayout);
    loaderLayout.setEmptyConfig(ResourceUtil.resolveAttrDrawable(getContext(), R.attr.empty_data_drawable, R.drawable.empty_data),
        0, buildTitleText(), null);
  }

  @NonNull
  private String buildTitleText() {
    // Only the exact followers path selects the "follows" strings; every other url falls through
    // to the "fans" strings. For example, the followers path for the logged-in user gives
    // my_follows_title, and the fans path for someone else gives user_fans_title.
    boolean isMe = UserManager.getInstance().isCurrentUser(userId);
    if (url.equals("/cloud/web-service/follow/getFollowers")) {
      return getString(isMe ? R.string.my_follows_title : R.string.user_follows_title);
    } else {
      return getString(isMe ? R.string.my_fans_title : R.string.user_fans_title);
    }
  }

  @Override
  public boolean isAutoPlayEnabled() {
    return false;
  }

  @OnClick(R.id.finish)
  public void finish () {
    getActivity().finish();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_follows;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle b = getArguments();
    if (b != null) {
      this.userId = b.getString("userId");
      // Defaults to true when the key is absent. setPageName runs only when arguments exist.
      this.showTitle = b.getBoolean("need_title", true);
      setPageName(url);
    }
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // mTitle and mTitleContainer are filled by the view binding, so this must run after the view
    // is bound.
    if (url.equals("/cloud/web-service/follow/getFollowers")) {
      mTitle.setText(getContext().getResources().getString(R.string.recommend_follows));
    } else {
      mTitle.setText(getContext().getResources().getString(R.string.recommend_fans));
    }
    if(!showTitle) {
      mTitleContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSupportVisible() {
    // This can fire before createLoader has run, and the null check skips the refresh in that
    // case. The refresh is issued before super so reloading starts on each return to the page.
    if (viewModel != null) {
      viewModel.refresh();
    }
    super.onSupportVisible();
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    // The single binder handles BaseProfileItem rows and receives this fragment as well.
    adapter.register(new FollowAndFansItemViewBinder(getContext(), BaseProfileItem.class, this, R.layout.item_follows_layout));
    return adapter;
  }

  @Nullable
  @Override
  public String getPageTag() {
    return null;
  }
}
