package app.repository;

import com.pt.leo.App;
import com.pt.leo.repository.UpdateRepository;
import com.xiaomi.exlivedata.LiveData2;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

/**
 * State the main screen's tabs share: whether a newer app version is out ({@link #hasUpdate}, set by the
 * update check) and whether the user has looked at it ({@link #newVersionViewed}, kept in preferences);
 * the Mine tab shows its new-version dot from the pair.
 */
public class MainTabManager {
    private static volatile MainTabManager instance;

    public final MutableLiveData<Boolean> hasUpdate = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> newVersionViewed;
    public final LiveData2<Boolean, Boolean> newVersionState;
    /** the update check (24-hour rule) whose result {@link #hasUpdate} follows */
    public final UpdateRepository updateRepository = UpdateRepository.getInstance();
    public final MutableLiveData<Boolean> updateDialogShown = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> updateSuppressed = new MutableLiveData<>(false);

    private MainTabManager() {
        newVersionViewed = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData("new_version_viewed", false);
        newVersionState = new LiveData2<>(hasUpdate, newVersionViewed);
        updateRepository.mHasNewVersion.observeForever(hasUpdate::setValue);
        updateRepository.tryCheckUpdate(false); // at most once a day unless asked
    }

    public static MainTabManager getInstance() {
        if (instance == null) {
            synchronized (MainTabManager.class) {
                if (instance == null) {
                    instance = new MainTabManager();
                }
            }
        }
        return instance;
    }
}
