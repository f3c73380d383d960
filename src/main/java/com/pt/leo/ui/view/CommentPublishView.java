/*
 * A bottom input bar that publishes either a comment on the content or a reply to a comment. One
 * of the two bind methods chooses the mode and stores the view models that mode needs. The text
 * watcher enables the publish button once the input holds text. onPublishClick checks login and
 * sends the text through the chosen view model. When the returned LiveData emits, onPublishSuccess
 * refreshes the comment list, clears and unfocuses the input, hides the keyboard and shows a
 * toast.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.model.CommentItem;
import com.pt.leo.model.FeedItem;
import com.pt.leo.viewmodel.ContentDetailViewModel;
import com.pt.leo.viewmodel.ListDataViewModel;

public class CommentPublishView extends LinearLayout {

  @BindView(R.id.detail_bottom_write_comment)
  EditText mCommentInput;
  @BindView(R.id.detail_bottom_public_btn)
  TextView mCommentPublish;
  /**
   * Chooses the path in onPublishClick: true for comments on the content, false for replies.
   */
  boolean mForContent;
  ContentDetailViewModel mContentDetailViewModel;
  FeedItem mFeedItem;
  CommentItem mCommentItem;
  ListDataViewModel mCommentListViewModel;
  /**
   * Starts false, so clicks are ignored until the input has held text.
   */
  boolean mButtonEnabled;

  public CommentPublishView(Context context) {
    super(context);
  }

  public CommentPublishView(
      Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public CommentPublishView(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding here, after the children are inflated, makes mCommentInput non-null before the
    // watcher is attached to it.
    ButterKnife.bind(this);
    mCommentInput.addTextChangedListener(mInputWatch);
  }

  public void bindForContent(
      ContentDetailViewModel viewModel, ListDataViewModel commentListViewModel) {
    mForContent = true;
    mContentDetailViewModel = viewModel;
    mCommentListViewModel = commentListViewModel;
    mCommentInput.setHint(R.string.comment_publish_hint);
  }

  public void bindForCommentReply(
      FeedItem feedItem,
      CommentItem commentItem,
      ListDataViewModel dataViewModel) {
    mForContent = false;
    mFeedItem = feedItem;
    mCommentItem = commentItem;
    mCommentListViewModel = dataViewModel;
    mCommentInput.setHint(R.string.comment_reply_hint);
  }


  @OnClick(R.id.detail_bottom_public_btn)
  public void onPublishClick() {
    // Disabling the button only changes its text color, so this check is what actually blocks the
    // click.
    if (!mButtonEnabled) {
      return;
    }
    // The text is sent only when checkLogin returns true; otherwise nothing happens here.
    if (NavigationHelper.checkLogin(getContext())) {
      String text = mCommentInput.getText().toString();
      // Content mode uses the content view model. Otherwise the text is sent as a reply with the
      // feed item and comment stored by bindForCommentReply.
      if (mForContent && mContentDetailViewModel != null) {
        // observeForever takes no lifecycle owner, and onPublishSuccess runs whenever the returned
        // LiveData emits.
        mContentDetailViewModel.publishComment(text)
            .observeForever((base) -> onPublishSuccess());
      } else if (mCommentListViewModel != null) {
        mCommentListViewModel.replyComment(mFeedItem, mCommentItem, text)
            .observeForever((base) -> onPublishSuccess());
      }
    }
  }

  private void onPublishSuccess() {
    // This relies on a bind method having set mCommentListViewModel.
    mCommentListViewModel.refresh();
    // Clearing the text also fires the watcher, which turns the button back to disabled.
    mCommentInput.setText("");
    dismissKeyboard(mCommentInput, getContext());
    mCommentInput.clearFocus();
    Toast.makeText(getContext(), R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
  }


  public static void dismissKeyboard(EditText editText, Context mContext) {
    // 隐藏软键盘
    InputMethodManager inputMethodManager = (InputMethodManager) mContext
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the input's window token, so the input must be attached to a window for the keyboard to
    // be hidden.
    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  private void updateCommentPublishButton(boolean enable) {
    int color = getResources()
        .getColor(enable ? R.color.comment_publish_button_enable
            : R.color.comment_publish_button_disable);
    mCommentPublish.setTextColor(color);
    // onPublishClick reads this flag to decide whether to act.
    mButtonEnabled = enable;
  }

  private final TextWatcher mInputWatch = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      String text = s.toString();
      // Any non-empty text enables the button, including text that is only whitespace.
      updateCommentPublishButton(!TextUtils.isEmpty(text));
    }
  };

}
