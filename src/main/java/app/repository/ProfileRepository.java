/*
 * Loads one page of a user's follow or fan list from the endpoint given as url, passing the page
 * cursor. Results and errors go to the inherited ProfileLoader handlers along with the cursor the
 * page was asked with.
 */
package app.repository;

import app.api.FollowApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** A user's fans or follows (the list at {@code url}), page by page. */
public class ProfileRepository extends ProfileLoader {
    public final String url;
    public final String userId;
    public final FollowApi api = new FollowApi();

    public ProfileRepository(String url, String userId) {
        this.url = url;
        this.userId = userId;
    }

    @Override
    public void requestPage(CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
        disposables.add(api.requestFollowList(userId, url, after).subscribeOn(Schedulers.io())
                .subscribe(result -> onResult(result, after), e -> onLoadError(e, after)));
    }
}
