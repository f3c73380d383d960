/*
 * Thin view model over GodCommentRepository's static comment feed list: it reads the list held
 * there and starts a fetch whose subscriptions go into this model's CompositeDisposable, which is
 * disposed when the model is cleared.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.repository.GodCommentRepository;

import com.pt.leo.ui.data.GodCommentFeedInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class GodCommentFeedViewModel extends ViewModel {
  public static final String TAG = "GodCommentFeedViewModel";


  public CompositeDisposable disposables = new CompositeDisposable();

  public List<GodCommentFeedInfo> getGodCommentFeedInfos() {
    return GodCommentRepository.getGodCommentFeedList();
  }

  public void fetchFeedInfo() {
    GodCommentRepository.fetchGodCommentFeedList(disposables);
  }

  @Override
  public void onCleared() {
    super.onCleared();
    if (null != disposables) {
      disposables.dispose();
    }
  }
}
