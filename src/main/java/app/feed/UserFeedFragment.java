/*
 * Base for one user's profile feed tabs. onCreate puts the user id into extraParams as both
 * destUserId and tagId, then obtains a UserFeedViewModel whose constructor picks the
 * FeedListRepository for the page url and those params; the adapter's square, banner and video
 * binders all share that model. The model's loader is a VideoUrlFilter that drops items whose
 * video has an empty url, and the model removes deleted items from the repository when the
 * EventBus reports them. Inside UserInfoFragment, each finished refresh calls follow on the
 * parent's ProfileViewModel.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.feed.binding.FeedItemMainAdapter;
import app.feed.loader.FeedLoader;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.storage.db.FeedEvents;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.model.Video;
import com.pt.leo.ui.fragment.UserInfoFragment;
import com.pt.leo.ui.loader.LoaderLayout;

import lib.recycler.binder.CommentClickListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserFeedFragment extends FeedListFragmentBase {

  protected String userId;

  public static final class UserFeedViewModel extends FeedPageViewModel {
    FeedLoader filter;
    String path;
    String destUserId;

    public UserFeedViewModel(String selfTag,
                             Map<String, String> extraParams,
                             int selfTabSource, int pageType) {
      // destUserId is read from extraParams, so callers must put it there before construction;
      // path and the params together pick the repository. The isRegistered checks keep
      // registration and unregistration from running twice.
      super(selfTag, extraParams, selfTabSource, pageType);
      path = selfTag;
      destUserId = extraParams.get("destUserId");
      feedRepo = FeedListRepository.obtain(path, extraParams, false);
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    }

    @Override
    public void onCleared() {
      super.onCleared();
      if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemDeleted(FeedEvents.FeedItemDeletedEvent event) {
      // The repository is touched only for a non-empty id and once a repository exists.
      if (!TextUtils.isEmpty(event.getItemId())) {
        if (feedRepo != null) {
          feedRepo.removeById(event.getItemId());
        }
      }
    }

    @Override
    public FeedLoader createDataSource() {
      // Created once and reused; it filters this model's feedRepo.
      if (filter == null) {
        HashMap<String, String> params = new HashMap<>();
        params.put("destUserId", destUserId);
        filter = new VideoUrlFilter(feedRepo);
      }
      return filter;
    }

  }

  public static class VideoUrlFilter extends FeedLoader {
    public VideoUrlFilter(@NonNull FeedListRepository feedRepo) {
      super(feedRepo);
    }

    private boolean hasNoVideoUrl(FeedItem item) {
      // True only for an item that carries videoInfo with a null or empty url; a null item or one
      // without videoInfo gives false.
      if (item != null) {
        Video videoInfo = item.videoInfo;
        return videoInfo != null && TextUtils.isEmpty(videoInfo.url);
      }
      return false;
    }

    @Override
    public boolean accept(FeedItem item) {
      // A video with an empty url is rejected, while a post without videoInfo is kept.
      return !hasNoVideoUrl(item);
    }
  }


  @Override
  @NonNull
  public BaseViewModel getFeedSource() {
    // Set in onCreate, so this is valid only after onCreate has run.
    return pageViewModel;
  }

  private ProfileViewModel userInfoModel;

  @Override public void onLoaderLayoutBound(@NonNull LoaderLayout view) {
    super.onLoaderLayoutBound(view);
    view.setRefreshStateListener(new LoaderLayout.RefreshStateListener() {
      @Override public void onRefreshFinished(LoaderLayout view) {
        if(userInfoModel!=null){
          userInfoModel.follow(userId);
        }
      }
    });
  }

  @Override
  public FeedListRepository getFeedRepo() {
    return pageViewModel.getFeedRepo();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      userId = args.getString("userId");
    }
    // An existing map is kept and extended; the user id must be in it before the factory runs,
    // because UserFeedViewModel reads destUserId in its constructor.
    if (extraParams == null) {
      extraParams = new HashMap<>();
    }
    extraParams.put("destUserId", userId);
    extraParams.put("tagId", userId);
    pageViewModel = ViewModelProviders.of(this,
        new ViewModelProvider.Factory() {
          @NonNull @Override public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // getPageType() is passed as both the tab source and the page type. The factory runs
            // only on first creation, so a retained model keeps the params it was built with.
            return (T) new UserFeedViewModel(url, extraParams, getPageType(), getPageType());
          }
        }).get(UserFeedViewModel.class);
    if(getParentFragment() instanceof UserInfoFragment){
      userInfoModel = ViewModelProviders.of(getParentFragment()).get(ProfileViewModel.class);
    }
    setPageName(url);
    observePosition();
  }

  @Override public MultiTypeAdapter createAdapter() {
    Context context = getContext();
    CommentClickListener<FeedItem> itemClickListener = createItemClickListener(url);
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    // All three binders get the same view model, click listener, page type and animation tag.
    adapter.register(FeedItemMainAdapter.createSquareItem(context, pageViewModel, itemClickListener, getPageType(),
        getAnimationTag()));
    adapter.register(FeedItemMainAdapter.createBannerItem(context, pageViewModel, itemClickListener, getPageType(),
        getAnimationTag()));
    adapter.register(FeedItemMainAdapter.createVideoItem(context, pageViewModel, itemClickListener, getPageType(),
        getAnimationTag()));
    return adapter;
  }

  @Override public boolean isRefreshable() {
    return false;
  }
}
