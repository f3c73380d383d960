/*
 * Builds the replies page for one comment from its fragment arguments. onCreate reads the
 * arguments, creates the reply-list view model (whose data source feeds the base list loader) and
 * the editor view model, and registers for EventBus. The editor view model drives the publish box
 * through CommentPublishViewBinder. The dialog from openReplyEditor publishes replies, and its
 * CommentPostedEvent comes back to onComment. A tap on any comment, a tap on the publish text, or
 * the first lazy init with comment_reply set all open the same reply editor.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.comment.dialog.CommentEditorViewModel;
import app.comment.dialog.CommentPublishDialog;
import app.feed.FeedCommentViewModel;
import app.feed.binding.CommentAdapter;
import app.feed.binding.LoadingBinder;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.navigation.NavigationHelper;
import app.quickreply.CommentViewModel;
import app.storage.db.FeedEvents;
import app.util.hmac.DisplayUtil;

import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.comment.CommentPublishViewBinder;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.viewmodel.CommentReplyViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.recycler.binder.CommentClickListener;

/**
 * The replies to one comment (its arguments: NavigationHelper.buildCommentBundle): the comment on
 * top, its replies under it, and the box to reply; a reply published here shows at the top.
 */
public class CommentReplyFragment extends RecyclerListLoaderFragment {
    public CommentReplyViewModel mReplyViewModel;
    public CommentEditorViewModel mPublishViewModel;
    public Comment mComment;
    public FeedItem mFeedItem;
    public int mEntranceType;
    public String mComment2TopId;
    public boolean mCommentReply;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as defaults: entrance type 0, no feed item and comment_reply
        // false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mComment = args.getParcelable("comment_item");
        mFeedItem = args.getParcelable("feed_item");
        mEntranceType = args.getInt("feedDetailEntranceType", 0);
        mComment2TopId = args.getString("comment2_top_id");
        mCommentReply = args.getBoolean("comment_reply", false);
        // A missing comment becomes an empty Comment, so the view models and mComment.contentId
        // below always have an object to work with.
        if (mComment == null) {
            mComment = new Comment();
        }
        // ViewModelProviders returns the instance already held for this fragment when there is
        // one. Each factory therefore runs only on first creation, and later argument values do
        // not reach an existing view model.
        mReplyViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CommentReplyViewModel(mEntranceType, mComment2TopId, mComment);
            }
        }).get(CommentReplyViewModel.class);
        mPublishViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CommentEditorViewModel(mComment, mEntranceType, 36);
            }
        }).get(CommentEditorViewModel.class);
        // Registration lasts from onCreate to onDestroy, so replies posted while the view is gone
        // are still forwarded to the view model.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public DataSource createLoader() {
        return mReplyViewModel.getDataSource();
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Every comment row opens the editor for this page's comment, whichever row was tapped.
        CommentClickListener<Comment> listener = (v, comment, position) -> openReplyEditor();
        FeedCommentViewModel viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() { // the likes are sent through it
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FeedCommentViewModel(mComment.contentId, mFeedItem, null, mEntranceType);
            }
        }).get(FeedCommentViewModel.class);
        adapter.addBinder(new CommentAdapter(getContext(), viewModel, this, CommentViewModel.of(this), listener));
        adapter.addBinder(new LoadingBinder(getContext()));
        return adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_reply;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    /** the statistics' page theme: "normal" full screen, "small" in the comment sheet */
    public String getPageTheme() {
        return "normal";
    }

    /** a full-screen page starts below the status bar */
    public void applyStatusBarPadding(View rootView) {
        DisplayUtil.applyStatusBarPadding(rootView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBarPadding(view);
        TextView publishText = view.findViewById(R.id.publish_view);
        TextView publishButton = view.findViewById(R.id.comment_publish);
        publishText.setOnClickListener(v -> openReplyEditor());
        // Submitting needs a login: NavigationHelper.checkLoggedIn decides, and nothing is sent
        // when it returns false.
        publishButton.setOnClickListener(v -> {
            if (NavigationHelper.checkLoggedIn(getContext())) {
                mPublishViewModel.submit();
            }
        });
        // The quick reply and close views are looked up with null checks, so the layout may omit
        // them.
        View quickReply = view.findViewById(R.id.quick_reply);
        if (quickReply != null) {
            quickReply.setVisibility(View.GONE);
        }
        View close = view.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(v -> popSelf());
        }
        // The binder observes the editor view model with this fragment as lifecycle owner; the
        // state callback adds nothing beyond the binder's own handling.
        new CommentPublishViewBinder(this, mPublishViewModel, publishText, publishButton, state -> null);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Opens the editor when the page is first shown, but only when the caller asked for a
        // reply and the reply view model allows it.
        if (mCommentReply && mReplyViewModel.enabled) {
            openReplyEditor();
        }
    }

    /** the editor of a reply to this page's comment */
    public void openReplyEditor() {
        // Clicks and the lazy init can arrive while the fragment is not attached, and then its
        // child fragment manager cannot show a dialog.
        if (!isAdded()) {
            return;
        }
        CommentPublishDialog.Companion.show(getChildFragmentManager(), mFeedItem, mComment, 36,
                getPageTheme(), false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(FeedEvents.CommentPostedEvent event) {
        // Only posts whose target is a Comment matching this page's comment by Comment.isSame are
        // handed on. Replies to other comments and posts on feed items are ignored.
        if (event != null && event.getTarget() instanceof Comment
                && Comment.isSame((Comment) event.getTarget(), mComment)) {
            mReplyViewModel.onReplyPosted(event.getComment());
        }
    }

    /** closes this page (back in the comment sheet or the detail) */
    public void popSelf() {
        pop();
    }
}
