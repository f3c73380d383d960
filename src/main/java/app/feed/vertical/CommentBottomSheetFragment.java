/*
 * Shows one feed item's comment list in a bottom-sheet dialog and swaps in a reply screen when a
 * comment is tapped. newInstance packs the item and a URL into the arguments; onCreate reads them
 * back, dismisses at once if the item is missing, and loads the list fragment as the root of the
 * sheet container with this class as its listener. The dialog is sized from the screen height, and
 * its key listener makes Back close an open reply screen before it can close the sheet. Creating
 * and destroying the view posts DismissEvent true and false on the default EventBus, bracketing
 * the time the sheet's view exists.
 */
package app.feed.vertical;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.navigation.NavigationHelper;
import app.storage.db.FeedEvents;
import app.util.ScreenSizeUtils;

import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.CommentReplyFragment;
import com.pt.leo.ui.vertical.CommentListFragment;

import org.greenrobot.eventbus.EventBus;

public class CommentBottomSheetFragment extends SupportDialogFragment implements CommentListFragment.CommentActionListener, DialogInterface.OnKeyListener {

    /**
     * Key for the parcelable feed item in the arguments; the URL sits beside it under "param_url".
     */
    public static final String ARGS_KEY = "_args_feed_item";

    public static CommentBottomSheetFragment newInstance(FeedItem item, String url) {
        CommentBottomSheetFragment newInstance = new CommentBottomSheetFragment();
        Bundle argsBundle = new Bundle();
        argsBundle.putParcelable(ARGS_KEY, item);
        argsBundle.putString("param_url", url);
        newInstance.setArguments(argsBundle);
        return newInstance;
    }

    public FeedItem feedItem;
    public CommentListFragment commentListFragment;
    public CommentReplyFragment commentReplyFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are expected to come from newInstance; without an item the sheet dismisses
        // without a state check and returns before any child fragment exists, leaving
        // commentListFragment null.
        feedItem = getArguments().getParcelable(ARGS_KEY);
        if (feedItem == null) {
            dismissAllowingStateLoss();
            return;
        }

        commentListFragment = CommentListFragment.newInstance(feedItem, getArguments().getString("param_url"));
        commentListFragment.setListener(this);
        loadRootFragment(R.id.sheet_container, commentListFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 70% of the screen height, e.g. a 2000 px screen gives 1400, passed as all three size
        // values of the dialog.
        int minSheetHeight = (int) (ScreenSizeUtils.get(getContext()).getScreenHeight() * 0.7f);
        Dialog dlg = new CommentBottomSheetDialog(getContext(), R.style.PersistentReactionViewBottomSheetDialogTheme,
                minSheetHeight, minSheetHeight, minSheetHeight);

        dlg.setOnKeyListener(this);

        return dlg;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Posted on every view creation and paired with the false event in onDestroyView.
        EventBus.getDefault().post(new FeedEvents.DismissEvent(true));

        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.layout_persistent_comment_sheet, container, false);
        frameLayout.requestDisallowInterceptTouchEvent(true);
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new FeedEvents.DismissEvent(false));
    }

    @Override
    public void onCommentClick(FeedItem feedItem, Comment comment) {
        // Each click builds a new reply fragment and overwrites the field, so Back only ever pops
        // the most recent one; it is started from the list fragment with zero for all four
        // animation resources.
        commentReplyFragment = new SmallCommentReplyFragment();
        commentReplyFragment.setArguments(NavigationHelper.buildCommentArgs(20, null, comment, feedItem));
        commentListFragment.extraTransaction()
                .setCustomAnimations(0,
                        0,
                        0, 0)
                .start(commentReplyFragment);
    }

    @Override
    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed only while a reply screen is open: it pops that screen and clears the
        // field, so the next Back returns false here and gets the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                commentReplyFragment != null
        ) {
            if (commentReplyFragment != null) {
                commentReplyFragment.popSelf();
                commentReplyFragment = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A fragment that is already added is not shown again; any exception from super.show is
        // printed and swallowed, so the caller gets no sign that the sheet did not appear.
        if (isAdded()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
