/*
 * Holds the state behind one feed item's comment view: the current item, its comment repository
 * and a lazily built CommentLoader, plus live values for loading, paging, scrolling and video play
 * state. Item changes go through loadItem, which also repoints the comment source and resets the
 * loader, or through setItem and withFeedItem, which only swap the item. When the constructor gets
 * both a repo source and a tag id it attaches a FeedListRepository, and click, action and
 * play-state callbacks reach it only while the current item's index lies inside that repository's
 * list. The instance listens on the EventBus from construction until onCleared.
 */
package app.feed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.feed.item.RelatedVideosContainer;
import app.feed.loader.CommentLoader;
import app.livedata.EventLiveData;
import app.livedata.LiveData2;
import app.livedata.MergedLiveData;
import app.livedata.MutableLiveData2;
import app.livedata.PairLiveData;
import app.quickreply.BaseViewModel;
import app.repository.CommentActions;
import app.repository.CommentRepository;
import com.pt.leo.repository.FeedListRepository;
import app.repository.SeriesFeedLoader;
import app.storage.db.FeedEvents;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedCommentViewModel extends BaseViewModel implements FeedItemActionListener {

  private int offset;
  private int commentCount;
  private String feedId;
  private FeedItem currentItem;
  private CompositeDisposable disposables = new CompositeDisposable();
  protected CommentRepository commentSource;
  private SeriesFeedLoader feedItemState;
  private boolean enabled;
  private MutableLiveData2<Boolean> loading = new MutableLiveData2<>(false);
  private MutableLiveData2<FeedItem> feedItemLive = new MergedLiveData<>();
  private MutableLiveData2<Boolean> finished = new MergedLiveData<>();
  public EventLiveData<Comment> commentClickEvent = new EventLiveData<>();
  private MutableLiveData2<Integer> pageNumber = new MutableLiveData2<>(0);
  private EventLiveData<Integer> scrollPosition = new EventLiveData<>();
  private MutableLiveData2<RelatedVideosContainer> selectedPlayer = new MutableLiveData2<>();
  private MutableLiveData2<Pair<FeedItem, PlayingStateVideoCoverView.PlayState>> playState = new MutableLiveData2<>();
  public EventLiveData<FeedItem> actionEvent = new EventLiveData<>();
  public int itemType;
  /**
   * Starts empty and is handed out by reference, so callers fill it in place.
   */
  private final Map<String, String> extraParams = new HashMap<>();

  private FeedListRepository feedRepo;
  protected CommentLoader commentLoader;

  public FeedCommentViewModel(String feedId, FeedItem feedItem, String source, int feedItemState) {
    this(feedId, feedItem, source, feedItemState, null, null);
  }

  public FeedCommentViewModel(String feedId,
                              FeedItem feedItem,
                              String source,
                              int feedItemState,
                              String repoSource,
                              String tagId) {
    super(feedItemState, 18);
    this.feedId = feedId;
    currentItem = feedItem;
    this.feedItemLive.post(feedItem);
    commentSource = new CommentRepository(feedItem, source);
    // The feed repository is looked up only when both repoSource and tagId are non-empty;
    // otherwise feedRepo stays null and every repository path below is skipped through
    // isItemInRepo.
    if(!TextUtils.isEmpty(repoSource)&&!TextUtils.isEmpty(tagId)){
      Map<String, String> params = new HashMap<>();
      params.put("tagId",tagId);
      feedRepo = FeedListRepository.obtain(repoSource, params,false);
    }
    // Marks every other playing or paused item as played and applies the new state.
    new PairLiveData<>(selectedPlayer,playState).observePairs((playerView, pair) -> {
      // Until both a container and a play state have been set, the container's states are left as
      // they are.
      if(playerView == null|| pair==null) return;
      Map<FeedItem, PlayingStateVideoCoverView.PlayState> states = playerView.playingStates.getValue();
      for (FeedItem item : states.keySet()) {
        if (states.get(item) == PlayingStateVideoCoverView.PlayState.PLAYING
            || states.get(item) == PlayingStateVideoCoverView.PlayState.PAUSING) {
          states.put(item, PlayingStateVideoCoverView.PlayState.PLAYED);
        }
      }
      // The new state is written after the sweep, so if A is PLAYING and B reports PLAYING, A ends
      // as PLAYED and B as PLAYING; an item that reports PLAYING again is swept to PLAYED and then
      // set back.
      states.put(pair.first,pair.second);
      // The map is changed in place and then set again so observers of playingStates receive the
      // change.
      playerView.playingStates.setValue(states);
    });
    // Paired with the unregister in onCleared; onComment only receives events while registered.
    EventBus.getDefault().register(this);
  }

  private boolean isItemInRepo() {
    // True only when a repository is attached, its item list has loaded, and the current item's
    // indexInFeedRepo is below that list's size; with five items, index 3 passes and index 5
    // fails.
    return feedRepo != null
        && feedRepo.getItemsLiveData().getValue() != null
        && currentItem.indexInFeedRepo < ((List) feedRepo.getItemsLiveData().getValue()).size();
  }
  /**
   * One loader built over commentSource serves every item; the item passed in does not select a
   * different loader, so after an item switch the same loader is reused and loadItem resets it.
   */
  private void ensureCommentLoader(FeedItem feedItem) {
    if (commentLoader == null) {
      commentLoader = new CommentLoader(commentSource);
    }
  }

  public CommentLoader getCommentLoaderFor(@NonNull FeedItem feedItem) {
    ensureCommentLoader(feedItem);
    return commentLoader;
  }

  /** the comment list of the current item */
  public CommentLoader commentLoaderOrCreate() {
    return getCommentLoaderFor(currentItem);
  }

  public CommentLoader getCommentLoader() {
    return commentLoaderOrCreate();
  }

  /** the detail page's list: the item, then its comments */
  public CommentLoader getDetailLoader(FeedItem feedItem) {
    return getCommentLoaderFor(feedItem);
  }

  public CommentLoader getDataSource() {
    return commentLoaderOrCreate();
  }

  public FeedCommentViewModel withFeedItem(FeedItem feedItem) {
    // A null argument or an item that isSameItem treats as the current one is ignored. Only the
    // item and its live value change here; feedId and the comment source stay as they were.
    if (feedItem != null && !FeedItem.isSameItem(feedItem, currentItem)) {
      setItem(feedItem);
    }
    return this;
  }

  public void load() {
    commentLoaderOrCreate().load();
  }

  public void setVisibleToUser(boolean visible) {
    setActive(visible);
  }

  public boolean isLoading() {
    // Answers false before any loader exists, so asking does not create one.
    return commentLoader != null && commentLoader.isLoading();
  }

  public Map<String, String> getExtraParams() {
    return extraParams;
  }

  public MutableLiveData2<Pair<FeedItem, PlayingStateVideoCoverView.PlayState>> getPlayStateLive() {
    return playState;
  }

  public int getOffset() {
    return offset;
  }

  public boolean canLoadMore(){
    return true;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public RelatedVideosContainer getSelectedPlayer() {
    // Inside the attached repository, the container at the current item's index wins; otherwise
    // the last container given to setSelectedPlayer, or null if none was.
    if (isItemInRepo()) {
      return feedRepo.getVideosContainer(currentItem.indexInFeedRepo);
    }
    if (selectedPlayer != null) {
      return selectedPlayer.getValue();
    } else {
      return null;
    }
  }

  public SeriesFeedLoader getFeedItemState() {
    // Built on first use around whichever item is current then; loadItem later moves it to new
    // items through setFeedItem.
    if (feedItemState == null) {
      feedItemState = new SeriesFeedLoader(currentItem);
    }
    return feedItemState;
  }

  public MutableLiveData2<Integer> getPageNumberLive() {
    return pageNumber;
  }

  public boolean hasComments() {
    // A list not yet loaded and an empty list both count as no comments.
    List<Comment> comments = (List) commentSource.getItemsLiveData().getValue();
    return comments != null && comments.size() > 0;
  }

  public void setCommentLiked(boolean isLiked, Comment comment) {
    CommentActions.likeComment(disposables, comment, isLiked);
  }

  public LiveData2<BaseResult> sendComment(String content, List<Image> selectedImages, List<Video> selectedVideos) {
    // With no current item, an empty live value comes back and nothing is sent.
    if (currentItem == null) return new MergedLiveData<>();
    // The condition reduces to images null and videos non-null, so only then is a video comment
    // sent; every other case, including both lists null, goes to addImageComment.
    if (selectedImages == null && (selectedImages != null || selectedVideos != null)) {
      return CommentActions.addVideoComment(disposables, currentItem, content, selectedVideos);
    } else {
      return CommentActions.addImageComment(disposables, currentItem, content, selectedImages);
    }
  }

  public void removeComment(Comment comment) {
    commentSource.removeComment(comment);
  }

  public String getFeedId() {
    return feedId;
  }

  public void loadItem(FeedItem item, String source) {
    // Unlike setItem, this repoints feedId, the comment source and the series loader, and the
    // loader reset drops pages fetched for the previous item. getFeedItemState runs last, so a
    // series loader created here already starts from the new item.
    feedId = item.id;
    currentItem = item;
    feedItemLive.post(item);
    commentSource.update(item, source);
    if (commentLoader != null) commentLoader.reset();
    getFeedItemState().setFeedItem(currentItem);
  }

  public CompositeDisposable getDisposables() {
    return disposables;
  }

  public void setItem(FeedItem feedItem) {
    currentItem = feedItem;
    feedItemLive.post(feedItem);
  }

  public EventLiveData<Integer> getScrollPosition() {
    return scrollPosition;
  }

  public FeedItem getCurrentItem() {
    return currentItem;
  }

  public LiveData2<FeedItem> getFeedItemLive() {
    return feedItemLive;
  }

  public LiveData2<Boolean> getFinishedLive() {
    return finished;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public MutableLiveData2<Boolean> getLoadingLive() {
    return loading;
  }

  public void markFinished() {
    this.finished.post(true);
  }

  public void markLoading() {
    this.loading.post(true);
  }


  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setSelectedPlayer(RelatedVideosContainer selectedPlayer) {
    this.selectedPlayer.setValue(selectedPlayer);
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber.setValue(pageNumber);
  }

  @Override public void onItemClicked(int sourcePosition, FeedItem sourceItem) {
    if (isItemInRepo()) {
      // The guard checks the current item's repository index, but the container is taken at
      // sourcePosition, the clicked item's own position.
      RelatedVideosContainer videosContainer = feedRepo.getVideosContainer(sourcePosition);
      onItemAction(videosContainer, sourceItem);
    }
  }

  @Override
  public void onItemPlayStateChanged(int sourcePosition, FeedItem sourceItem, PlayingStateVideoCoverView.PlayState playState) {
    if (isItemInRepo()) {
      feedRepo.setPlayState(sourcePosition, sourceItem, playState);
    }
    // The repository is told only while the current item is inside it, but the local play state is
    // set every time, which drives the pairing observer built in the constructor.
    this.playState.setValue(new Pair<>(sourceItem,playState));
  }

  @Override public void onItemAction(RelatedVideosContainer container, FeedItem item) {
    if (isItemInRepo()) {
      feedRepo.itemActionEvent.send(new Pair<>(container,item));
    }
  }

  @Override public void onCleared() {
    super.onCleared();
    // Disposes the CompositeDisposable handed to CommentActions and to getDisposables callers,
    // then ends the EventBus registration made in the constructor.
    disposables.dispose();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onComment(FeedEvents.CommentPostedEvent commentPostedEvent) {
    // Delivered on the main thread; a posted comment is added to commentSource only when its
    // target is a FeedItem matching the current item, so comments on other items are ignored.
    if (commentPostedEvent == null) return;
    if (commentPostedEvent.getTarget() instanceof FeedItem
        && FeedItem.isSameItem(currentItem, (FeedItem) commentPostedEvent.getTarget())) {
      commentSource.addComment(commentPostedEvent.getComment());
    }
  }

  @Override public CommentLoader createDataSource() {
    // Never builds a loader: getCommentLoaderFor or one of its wrappers must have run first, or a
    // RuntimeException is thrown.
    if (commentLoader == null) {
      throw new RuntimeException("CommentListLoader is not init");
    } else {
      return commentLoader;
    }
  }
}
