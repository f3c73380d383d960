/*
 * Shows a full-screen prompt asking the user to rate the app or send feedback. onCreate inflates
 * the layout, puts the app name into the title and wires three buttons. The rate button copies a
 * random suggested review to the clipboard and opens the market comments page, the feedback button
 * opens the feedback screen, and the close button records the dismissal through CommentGuide. show
 * and dismiss set and clear the loading flag on the activity's shared MainFeedViewModel while the
 * dialog is up.
 */
package app.update;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.login.CommentGuide;
import app.ui.base.BaseActivity;
import app.feed.MainFeedViewModel;

public class CommentGuideDialog extends Dialog{

    /**
     * Label attached to the ClipData written by copyToClipboard; it does not change the copied
     * text.
     */
    public static final String CLIP_LABEL = "xlx_comment_recommend";

    public TextView titleView;
    public TextView rateButton;
    public TextView feedbackButton;
    public ImageView closeButton;

    public MainFeedViewModel viewModel;

    public CommentGuideDialog(Context context) {
        super(context, R.style.Theme_AspectDialog_NoTitle_Translucent);
        // The context must be a BaseActivity or the cast throws. ViewModelProviders.of returns the
        // activity-scoped MainFeedViewModel, so this dialog toggles the same instance that other
        // lookups on this activity receive.
        this.viewModel = ViewModelProviders.of((BaseActivity) context).get(MainFeedViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before setContentView: the decor is laid out full screen and the
        // dialog is centred.
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.layout_comment_guide_prompt);

        titleView = this.findViewById(R.id.title);
        rateButton = this.findViewById(R.id.btn_rate_now);
        feedbackButton = this.findViewById(R.id.feed_back);
        closeButton    = this.findViewById(R.id.img_close);
        String appName = getContext().getString(R.string.app_name);
        // The prompt string resource takes the app name as its format argument.
        titleView.setText(getContext().getString(R.string._comment_guide_prompt_hint, appName));

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEventWithLabel(getContext(), "comment_guide_button_click", "comment_guide_button_click");
                // Copying runs before the market page opens so the suggested text is already on
                // the clipboard when that page appears; dismiss comes last.
                copyToClipboard();
                NavigationHelper.openMarketComments(getContext());
                dismiss();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEventWithLabel(getContext(), "comment_guide_feedback_click", "comment_guide_feedback_click");
                // Unlike the rate button, this one dismisses before opening the feedback screen;
                // neither of these buttons records a close.
                dismiss();
                NavigationHelper.openFeedback(getContext());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the close button and the back key call recordGuideClose.
                CommentGuide.recordGuideClose();
                dismiss();
            }
        });
        // The attributes are rewritten after the content view is set. The |= keeps existing window
        // flags while adding FLAG_FULLSCREEN, and MATCH_PARENT on both sides makes the window
        // cover the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private String randomRecommendation() {
        String[] recommendations = getContext().getResources().getStringArray(R.array.comment_recommends);
        // Math.random() is in [0, 1), so the index stays in [0, length - 1]; with 5 entries, 0.99
        // gives 4.95, which truncates to 4. The array must hold at least one entry, since an empty
        // one still yields index 0 and throws.
        int index = (int) (Math.random() * recommendations.length);
        return recommendations[index];
    }

    // Puts a suggested review text on the clipboard before the market page opens
    private void copyToClipboard() {
        // setPrimaryClip replaces whatever the clipboard held before.
        ClipboardManager cm = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(CLIP_LABEL, randomRecommendation());
        cm.setPrimaryClip(clipData);
    }

    /**
     * Overrides Dialog.show so the shared view model reports loading while this dialog is visible.
     */
    public void show() {
        super.show();
        viewModel.setLoading(true);
    }

    /**
     * Cancel also ends here, including cancel from the back key or the close paths above, so the
     * loading flag is cleared however the dialog goes away.
     */
    public void dismiss() {
        super.dismiss();
        viewModel.setLoading(false);
    }

    @Override
    public void onBackPressed() {
        // Recorded before super.onBackPressed, which cancels a cancelable dialog and so reaches
        // the overridden dismiss.
        CommentGuide.recordGuideClose();
        super.onBackPressed();
    }
}
