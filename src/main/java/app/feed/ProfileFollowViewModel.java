/*
 * Holds a user id and token, and lazily builds a ProfileRepository with a ProfileDataSource over
 * it the first time getProfileLive is called. refresh forwards to that repository and does nothing
 * before the first call. onCleared stops the data source when one was built.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.repository.ProfileRepository;
import app.feed.loader.DataSource;
import app.ui.loader.ProfileDataSource;

import com.pt.leo.api.model.ProfileInfo;

public class ProfileFollowViewModel extends ViewModel {
    public ProfileDataSource dataSource;
    public ProfileRepository repository;
    public String userId;
    public String token;

    public ProfileFollowViewModel(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * Both objects are created together, so once dataSource is set, repository is set as well.
     */
    private void ensureInitialized() {
        if (dataSource == null) {
            repository = new ProfileRepository(userId, token);
            dataSource = new ProfileDataSource(repository);
        }
    }

    public DataSource<ProfileInfo> getProfileLive() {
        ensureInitialized();
        return dataSource;
    }

    public void refresh() {
        if (repository != null) {
            repository.refresh();
        }
    }

    @Override
    public void onCleared() {
        if (dataSource != null) {
            dataSource.stop();
        }
        super.onCleared();
    }
}
