package app.repository;

import androidx.annotation.NonNull;

import app.api.CommentApi;
import app.util.LocalStore;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class GodCommentRepository {
    public static final String TAG = "GodCommentRepository";

    @NonNull
    public static List<GodCommentFeedInfo> getGodCommentFeedList() {
        List<GodCommentFeedInfo> list = LocalStore.getList("god_comment_feed_info_list", GodCommentFeedInfo.class);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            GodCommentFeedInfo code2 = new GodCommentFeedInfo(2, "/comment/getGodCommentFeed", "local:" + R.drawable.level_feed_code_2, App.getInstance().getResources().getString(R.string.label_god_comment_feed_code_2));
            GodCommentFeedInfo code4 = new GodCommentFeedInfo(4, "/comment/getGodCommentFeed",  "local:" + R.drawable.level_feed_code_4, App.getInstance().getResources().getString(R.string.label_god_comment_feed_code_4));
            GodCommentFeedInfo code6 = new GodCommentFeedInfo(6, "/comment/getGodCommentFeed", "local:" + R.drawable.level_feed_code_6, App.getInstance().getResources().getString(R.string.label_god_comment_feed_code_6));
            list.add(code2);
            list.add(code4);
            list.add(code6);
        }
        return list;
    }

    public static void fetchGodCommentFeedList(CompositeDisposable getFeedInfoDis) {
        getFeedInfoDis.add(new CommentApi().getGodCommentFeed().subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(baseResult -> {
                    if (ResultChecker.isSuccess(baseResult)) {
                        LocalStore.putList("god_comment_feed_info_list", baseResult.data.items);
                    }
                }, e -> Logger.error(e, TAG + " error when fetchGodCommentFeedList")));
    }
}
