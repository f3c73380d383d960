/*
 * Profile tab that lists one user's comments. onCreate reads the user id from the arguments built
 * by newTabInfo; createLoader then gets a UserCommentViewModel, made by a factory that passes that
 * id, and hands its ListDataSource to the base list fragment. Each entry is drawn by one binder
 * that shares the fragment's disposables, which onDestroy disposes. When hosted inside
 * UserInfoFragment, each finished refresh calls follow on the parent's ProfileViewModel.
 */
package app.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.feed.loader.DataSource;
import app.feed.loader.ListDataSource;
import app.feed.loader.MultiTypeAdapter;
import app.repository.UserCommentRepo;
import app.repository.account.UserManager;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.fragment.UserInfoFragment;
import com.pt.leo.ui.itemview.UserInfoCommentListItemViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import io.reactivex.disposables.CompositeDisposable;

public class UserCommentFragment extends RecyclerListLoaderFragment {

  private String userId;
  private CompositeDisposable disposables = new CompositeDisposable();
  private ProfileViewModel userInfoModel;

  public static FragmentInfo newTabInfo(String userId) {
    Bundle args = new Bundle();
    args.putString("param_url", "/user/userComment");
    args.putBoolean("enable_refresh", false);
    args.putBoolean("enable_fab_refresh", false);
    args.putBoolean("need_login", false);
    args.putString("userId", userId);
    Class<UserCommentFragment> fragmentClass = UserCommentFragment.class;
    String title = App.getInstance().getString(R.string.user_feed);
    return new FragmentInfo(title, fragmentClass, args, title);
  }

  @Override public DataSource createLoader() {
    // The factory runs only when no UserCommentViewModel exists yet for this fragment; later calls
    // reuse the stored model and its data source. userId must already be read in onCreate, or the
    // model is built with null.
    return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      @NonNull @Override public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new UserCommentViewModel(userId);
      }
    }).get(UserCommentViewModel.class).getDataSource();
  }

  @Override public void onLoaderLayoutBound(@NonNull LoaderLayout view) {
    super.onLoaderLayoutBound(view);
    // The empty-list text depends on whether the listed user is the signed-in user or someone
    // else.
    view.setEmptyConfig(
        0, 0, UserManager.getInstance().isCurrentUser(userId) ? getString(R.string.user_tips_no_comment) : getString(R.string.other_tips_no_comment), null);
    view.setRefreshStateListener(new LoaderLayout.RefreshStateListener() {
      @Override public void onRefreshFinished(LoaderLayout view) {
        if(userInfoModel!=null){
          userInfoModel.follow(userId);
        }
      }
    });
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      userId = args.getString("userId");
    }
    // Only under UserInfoFragment is the shared ProfileViewModel fetched; otherwise userInfoModel
    // stays null and the refresh listener does nothing.
    if(getParentFragment() instanceof UserInfoFragment){
      userInfoModel = ViewModelProviders.of(getParentFragment()).get(ProfileViewModel.class);
    }
    setPageName(url);
  }

  @Override public void onDestroy() {
    // Disposed before the base teardown so work tied to the binder's disposables ends with the
    // fragment.
    disposables.dispose();
    super.onDestroy();
  }

  @Override public MultiTypeAdapter createAdapter() {
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    adapter.register(new UserInfoCommentListItemViewBinder(disposables));
    return adapter;
  }

  @Override public boolean isAutoPlayEnabled() {
    return false;
  }

  @Override public String getPageTag() {
    return null;
  }

  @Override public boolean isRefreshable() {
    return false;
  }

  public static final class UserCommentViewModel extends ViewModel {

    private ListDataSource dataSource;
    private String userId;

    public UserCommentViewModel(String userId) {
      this.userId = userId;
    }

    public ListDataSource getDataSource() {
      // Built once per model by wrapping a UserCommentRepo for the stored user id, so repeated
      // calls return the same source.
      if (dataSource == null) {
        UserCommentRepo dataSource = new UserCommentRepo(userId);
        this.dataSource = new ListDataSource(dataSource);
      }
      return dataSource;
    }
  }
}
