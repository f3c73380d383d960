/*
 * Supplies the feed's tab list: the repository's tab config combined with the persisted
 * personal-recommend flag, recomputed whenever either changes. refresh fires an event whose
 * observer asks the repository to reload using this model's disposables, which onCleared disposes.
 */
package app.feed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.livedata.CombinedLiveData;
import app.livedata.EventLiveData;
import app.livedata.LiveData2;
import app.persist.PersistentStore;
import app.repository.TabConfigRepository;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.data.FeedTabConfig;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class FeedTabViewModel extends ViewModel {

  private CompositeDisposable disposables = new CompositeDisposable();
  private LiveData2<List<FeedTabConfig>> rawTabs;
  private LiveData2<List<FeedTabConfig>> tabs;
  private LiveData2<Boolean> personalRecommend;
  private EventLiveData<Void> refreshTrigger = new EventLiveData<>();

  public LiveData2<List<FeedTabConfig>> getTabs() {
    return tabs;
  }

  public FeedTabViewModel() {
    personalRecommend = PersistentStore.getInstance(App.getInstance()).get("personal_recommend", false);
    rawTabs = TabConfigRepository.getInstance().getConfigLiveData();
    tabs = new CombinedLiveData<>(rawTabs, personalRecommend, (tabs, personal) -> applyPersonalTitle(personal, tabs));
    // Attached once here for the model's lifetime, so each refresh call leads to exactly one
    // repository refresh.
    refreshTrigger.subscribe(new Observer<Void>() {
      @Override public void onChanged(Void aVoid) {
        TabConfigRepository.getInstance().refresh(disposables);
      }
    });
  }
  private List<FeedTabConfig> applyPersonalTitle(boolean personal, List<FeedTabConfig> tabs){
    // Builds a new list instead of editing the incoming one; only the tab with tag id "2" is
    // copied and retitled, and only while the flag is on, so the repository's own objects keep
    // their titles. A null config gives an empty list.
    List<FeedTabConfig> newTabs = new ArrayList<>();
    if(tabs != null){
      for (FeedTabConfig tab : tabs) {
        if (TextUtils.equals(tab.getTagId(), "2") && personal) {
          FeedTabConfig theTab = new FeedTabConfig(tab);
          theTab.setTitle(App.getInstance().getString(R.string.personal_recommend));
          newTabs.add(theTab);
        } else {
          newTabs.add(tab);
        }
      }
    }
    return newTabs;
  }
  public void refresh() {
    this.refreshTrigger.trigger();
  }

  @Override public void onCleared() {
    super.onCleared();
    disposables.dispose();
  }
}
