/*
 * Holds two feed loaders for a screen, a primary one and a secondary one. Each is created on first
 * request from the shared RepositoryProvider instance. onCleared stops whichever of them was
 * actually created.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.feed.loader.DataSource;
import app.feed.loader.PrimaryFeedLoader;
import app.feed.loader.SecondaryFeedLoader;
import app.repository.RepositoryProvider;

public class LoaderViewModel extends ViewModel {

    /**
     * Public fields stay null until their getter runs, so code that reads them directly can see
     * null.
     */
    public PrimaryFeedLoader primaryLoader;
    public SecondaryFeedLoader secondaryLoader;

    public DataSource getPrimaryLoader() {
        if (primaryLoader == null) {
            // Returned as DataSource, while the field keeps the concrete PrimaryFeedLoader so it
            // can be stopped in onCleared.
            primaryLoader = new PrimaryFeedLoader(RepositoryProvider.getInstance());
        }
        return primaryLoader;
    }

    public SecondaryFeedLoader getSecondaryLoader() {
        if (secondaryLoader == null) {
            secondaryLoader = new SecondaryFeedLoader(RepositoryProvider.getInstance());
        }
        return secondaryLoader;
    }

    /** the topic search's list */
    public SecondaryFeedLoader getDataSource() {
        // The same instance as getSecondaryLoader, created on first use.
        return getSecondaryLoader();
    }

    @Override
    public void onCleared() {
        if (primaryLoader != null) {
            primaryLoader.stop();
        }
        if (secondaryLoader != null) {
            secondaryLoader.stop();
        }
        super.onCleared();
    }

}
