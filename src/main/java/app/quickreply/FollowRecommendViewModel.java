/*
 * Builds the follow tab's suggestion list. RecommendLoader posts one request, flattens the
 * answer's hot users followed by its hot topics into one list, and hands it on through
 * onLoadFinished. The lazily created DataSource turns that data into list items with buildItems.
 * The loader is stopped when the view model is cleared.
 */
package app.quickreply;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import app.api.request.FollowRecommendRequest;
import app.feed.item.BottomEmptyModel;
import app.feed.item.FollowHeaderItem;
import app.feed.item.FollowTopicModel;
import app.feed.item.ListItem;
import app.feed.item.LoadMoreIndicator;
import app.feed.item.ProfileItem;
import app.feed.loader.DataSource;
import app.repository.ListLoader;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.FollowRecommendItem;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the follow tab suggests to a user who follows no one: hot users, then hot topics, to follow. */
public class FollowRecommendViewModel extends ViewModel {
    public static final String PATH = "/cloud/web-service/follow/recommend";
    public static final int HEADER_TOPIC = 1;
    public static final int HEADER_USER = 2;

    /**
     * Created on the first getDataSource call and reused afterwards, so every caller shares one
     * source over the same loader.
     */
    private DataSource<Object> dataSource;
    private final RecommendLoader loader = new RecommendLoader();

    public DataSource<Object> getDataSource() {
        if (dataSource == null) {
            dataSource = new DataSource<Object>(loader) {
                @Override
                public List<ListItem> toItems(List<Object> data) {
                    return buildItems(data);
                }
            };
        }
        return dataSource;
    }

    /** the sticky header, each group under its title, and the bottom filler */
    public static List<ListItem> buildItems(List<Object> data) {
        List<ListItem> items = new ArrayList<>();
        // The indicator always comes first and the bottom filler last, even when data is null or
        // empty, so the list always holds at least these two items.
        items.add(new LoadMoreIndicator());
        // Each header is added once, before the first item of its kind. With data [user A, user B,
        // topic T] the list becomes indicator, user header, A, B, topic header, T, filler. Objects
        // of any other type are skipped.
        boolean userHeader = false;
        boolean topicHeader = false;
        for (Object o : data != null ? data : Collections.emptyList()) {
            if (o instanceof ProfileInfo) {
                if (!userHeader) {
                    items.add(new FollowHeaderItem(HEADER_USER));
                    userHeader = true;
                }
                items.add(new ProfileItem((ProfileInfo) o, null));
            } else if (o instanceof Topic) {
                if (!topicHeader) {
                    items.add(new FollowHeaderItem(HEADER_TOPIC));
                    topicHeader = true;
                }
                items.add(new FollowTopicModel((Topic) o));
            }
        }
        items.add(new BottomEmptyModel());
        return items;
    }

    @Override
    protected void onCleared() {
        loader.stop();
    }

    /** pages of the suggestions: the users and the topics of each page */
    public static class RecommendLoader extends ListLoader<Object> {
        @Override
        public void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
            disposables.add(new FollowRecommendRequest(FollowRecommendRequest.METHOD_POST, PATH).fetchRecommendList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // On success the next page's cursor comes from the answer; a failed or
                        // data-less answer reports its code and message with no items and keeps
                        // the cursor this page was asked with.
                        if (ResultChecker.isSuccess(result) && result.data != null) {
                            FollowRecommendItem data = result.data;
                            List<Object> items = new ArrayList<>();
                            // Users go before topics, which is why buildItems puts the user group
                            // first when a page has both.
                            if (data.hotVipUser != null) items.addAll(data.hotVipUser);
                            if (data.hotTopic != null) items.addAll(data.hotTopic);
                            onLoadFinished(result.code, result.desc, items, data.after);
                        } else {
                            onLoadFinished(result.code, result.desc, Collections.emptyList(), after);
                        }
                    }, e -> {
                        Logger.error(e, "follow recommend load error");
                        // A failed request is logged and reported as code 404 with no items,
                        // keeping the same cursor.
                        onLoadFinished(404, "", Collections.emptyList(), after);
                    }));
        }
    }
}
