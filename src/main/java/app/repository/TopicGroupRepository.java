package app.repository;

import app.api.TopicGroupApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.TopicGroup;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicGroupRepository extends ListLoader {
    public static final String TAG = "TopicGroupRepository";

    public TopicGroupApi api;

    public int sortType = 0;

    public void setSortType(int sortType) {
        this.sortType = sortType;
        refresh();
    }

    public TopicGroupRepository() {
        api = new TopicGroupApi();
    }

    public Single<BaseResult<DataList<TopicGroup>>> fetchTopicGroups() {
        return api.getTopicGroups();
    }

    @Override
    public void requestPage(CompositeDisposable comp, final boolean refresh, final String
            cursor,
                            final int pageSize) {
        comp.add(api.getTopicGroupDetails(sortType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        res -> {
                            if (ResultChecker.isSuccess(res)) {
                                List<TopicGroup> list = new ArrayList<>();
                                list.add(res.data.officialEditionList);
                                list.addAll(res.data.hotTopicList);
                                onLoadFinished(res.code, "", list, null);
                            } else {
                                onLoadFinished(res.code, res.desc, Collections.emptyList(), null);
                            }
                        }, throwable -> {
                            Logger.logThrowable(throwable, TAG + " onStartLoadMore error");
                            onLoadFinished(404, "", Collections.emptyList(), this.cursor);
                        }));
        }
}
