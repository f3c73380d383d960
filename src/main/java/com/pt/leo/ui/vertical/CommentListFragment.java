/*
 * Shows the comment list for one feed item passed in the fragment arguments, paging it through a
 * VideoFeedItem view model whose data source feeds the inherited recycler loader. onCreate must
 * run first: it reads the feed item, creates the list, editor and shared comment view models, and
 * registers with the EventBus. onViewCreated then wires the comment count and the publish
 * controls, and onLazyInitView starts the load. Taps on list items, the view model's comment-click
 * event and the close button go to an optional CommentActionListener, and the edit, publish and
 * quick-reply taps each log an analytics event with the same parameter map.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.comment.dialog.CommentEditorViewModel;
import app.comment.dialog.CommentPublishDialog;
import app.feed.binding.CommentAdapter;
import app.feed.binding.EmptyAdapter;
import app.feed.binding.LoadingBinder;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.feed.vertical.VideoFeedItem;
import app.util.ResourceUtil;
import app.util.NumberFormatter;
import app.quickreply.CommentViewModel;
import app.storage.db.FeedEvents;
import lib.recycler.binder.CommentClickListener;

import com.pt.leo.R;
import com.pt.leo.R2;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.comment.CommentPublishViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.util.LifecycleHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment of comment list
 *
 */
public class CommentListFragment extends RecyclerListLoaderFragment {
    /**
     * Bundle key for the Parcelable feed item; newInstance writes it and onCreate reads it back.
     */
    public static final String ARG_FEED_ITEM = "_args_feed_item";

    /**
     * Optional; each call site checks it for null before forwarding anything.
     */
    public CommentActionListener listener;
    public FeedItem feedItem;
    public VideoFeedItem viewModel;

    public CommentViewModel sharedViewModel;
    public CommentEditorViewModel publishViewModel;

    @BindView(R2.id.comment_count)
    public TextView mCommentCount;

    @BindView(R2.id.comment_publish)
    public TextView mPublishBtn;

    @BindView(R2.id.publish_view)
    public TextView mPublishCommentText;

    public Handler handler = new LifecycleHandler(this, Looper.getMainLooper());

    /**
     * A new map is built on every call. It dereferences feedItem, so it may only run once onCreate
     * has set a non-null feed item.
     */
    private Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_theme", "small");
        params.put("page_type", String.valueOf(35));
        params.put("content_id", feedItem.id);
        params.put("topic_id", feedItem.getStringTopicId());
        return params;
    }

    /**
     * create an new instance of CommentListFragment
     * @param videoFeedItem video feed item data
     * @param url url passed in the arguments
     * @return an instance of CommentListFragment
     */
    public static CommentListFragment newInstance(FeedItem videoFeedItem, String url) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FEED_ITEM, videoFeedItem);
        args.putString("param_url", url);

        // onCreate reads these arguments through getArguments(), so the fragment has to be created
        // here rather than through the bare constructor.
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shared target of both the adapter's click lambda and the view model's commentClickEvent, so
     * the two ways a comment is tapped reach the listener the same way.
     */
    private void notifyCommentClick(Comment comment) {
        if (listener != null) {
            listener.onCommentClick(feedItem, comment);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    public String getPageName() {
        return null;
    }

    @Override
    public DataSource createLoader() {
        return viewModel.getDataSource();
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout layout) {
        super.onLoaderLayoutBound(layout);
        // The empty state reuses the same label and themed image that the EmptyAdapter row in
        // createAdapter gets.
        layout.setEmptyConfig(ResourceUtil.resolveDrawable(getContext(), R.attr.host_comment_empty_image, R.drawable.modou_common_ic_emptylist), 0,
                getResources().getString(R.string.comment_empty_label), null);
        layout.setNestedScrollingEnabled(false);
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        // Three binders are registered: comment rows, an empty placeholder row and a loading row.
        // The click lambda drops the view and position and passes only the model on.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        CommentClickListener<Comment> listener = (v, model, position) -> notifyCommentClick(model);
        adapter.addBinder(new CommentAdapter(getContext(), viewModel, this, sharedViewModel, listener));
        adapter.addBinder(new EmptyAdapter(getContext(), getResources().getString(R.string.comment_empty_label), ResourceUtil.resolveDrawable(getContext(), R.attr.host_comment_empty_image, R.drawable.modou_common_ic_emptylist)));
        adapter.addBinder(new LoadingBinder(getContext()));
        return adapter;
    }

    @OnClick(R2.id.publish_view)
    public void onClickCommentEdit() {
        // Returns before touching the child fragment manager once the fragment is detached.
        if (isDetached()) {
            return;
        }
        Analytics.logEventWithParams(getContext(), "comment_edit_click", buildStatParams());
        // Edit and quick-reply open the same dialog with the same arguments except for the final
        // boolean, which is false here and true in onClickQuickReplyBtn.
        CommentPublishDialog.Companion.show(getChildFragmentManager(), feedItem,  null, 35, "small", true, false);
    }

    @OnClick(R2.id.comment_publish)
    public void onClickPublish() {
        Analytics.logEventWithParams(getContext(), "comment_publish_click", buildStatParams());
        // The tap is logged whether or not the user is signed in; submit runs only when
        // checkLoggedIn returns true.
        if (NavigationHelper.checkLoggedIn(getContext())) {
            publishViewModel.submit();
        }
    }

    @OnClick(R2.id.quick_reply)
    public void onClickQuickReplyBtn() {
        if (isDetached()) {
            return;
        }
        Analytics.logEventWithParams(getContext(), "comment_quick_reply_btn_click", buildStatParams());
        CommentPublishDialog.Companion.show(getChildFragmentManager(), feedItem,  null, 35, "small", true, true);
    }

    @OnClick(R2.id.close)
    public void onClose() {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(FeedEvents.CommentPostedEvent event) {
        if (event == null) {
            return;
        }
        // Events for other feed items are ignored; only a post to this fragment's item reaches the
        // loader layout.
        if (TextUtils.equals(event.getFeedItem().id, feedItem.id)) {
            loaderLayout.onLoadEmpty();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the arguments carry no feed item, onCreate returns here, leaving every view model
        // null and the fragment unregistered from the EventBus.
        feedItem = getArguments().getParcelable(ARG_FEED_ITEM);
        if (feedItem == null) {
            return;
        }

        // The factory ignores the requested class and always builds a VideoFeedItem with the feed
        // item and 20. The provider keeps one instance per fragment, so the factory runs only when
        // none exists yet.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new VideoFeedItem(feedItem, 20);
            }
        }).get(VideoFeedItem.class);

        // The observer is tied to this fragment's lifecycle, so clicks stop arriving once the
        // fragment is destroyed.
        viewModel.commentClickEvent.observeEvent(this, this::notifyCommentClick);

        // comment action model
        publishViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
                return (T) new CommentEditorViewModel(feedItem, 20, 35);
            }
        }).get(CommentEditorViewModel.class);

        // Uses the default factory, so CommentViewModel is created through its no-argument
        // constructor; the same instance is handed to CommentAdapter.
        sharedViewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEventWithParams(getContext(), "comment_list_exposure", buildStatParams());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The count comes from the feed item's stored commentCount, formatted by NumberFormatter,
        // not from the loaded list.
        mCommentCount.setText(getString(R.string.replies_count, NumberFormatter.format(feedItem.commentCount)));

        // The binder calls back on each state change of the editor view model; only a change to
        // the idle state logs an exposure with the shared parameter map. The lambda returns null
        // as the callback's result.
        new CommentPublishViewBinder(this, publishViewModel, mPublishCommentText, mPublishBtn, toState -> {
            if (toState.isIdle()) {
                ExposureTracker.logStat(feedItem.statInfo, buildStatParams());
            }

            return null;
        });
    }

    @Override
    public void onSupportInvisible() {
        // Guarded because viewModel stays null when onCreate returned early without a feed item.
        if (viewModel != null) {
            viewModel.setVisibleToUser(false);
        }
        super.onSupportInvisible();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Unlike the visibility callbacks, this has no null check, so it relies on onCreate having
        // built the view model.
        viewModel.withFeedItem(feedItem).load();
    }

    @Override
    public void onSupportVisible() {
        if (viewModel != null) {
            viewModel.setVisibleToUser(true);
        }
        super.onSupportVisible();
    }

    public interface CommentActionListener {
        void onCloseClick();

        void onCommentClick(FeedItem feedItem, Comment comment);
    }
}
