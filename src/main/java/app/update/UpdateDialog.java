/*
 * Displays the app-update prompt in a full-screen dialog built from a caller-supplied layout. Each
 * view id in clickIds gets this dialog as its click listener, and onClick forwards to the
 * UpdateClickListener that onCreate installs. Cancel dismisses, and confirm starts
 * UpdaterUtils.downloadUpdate behind a permission check. The release notes come from the update
 * repository and are split on ';' by formatLines, and the text view's line count is pinned after
 * its first layout. show and dismiss set and clear the loading flag on the activity's shared
 * MainFeedViewModel.
 */
package app.update;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;

import app.repository.MainTabManager;
import app.ui.base.BaseActivity;
import app.feed.MainFeedViewModel;
import app.util.permission.PermissionHelper;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "UpdateDialog";

    public BaseActivity activity;
    public UpdateClickListener clickListener;
    public int layoutId;
    /**
     * View ids in the layout to wire to onClick. Each must exist in layoutId, or findViewById
     * returns null and onCreate throws.
     */
    public int[] clickIds;

    public MainFeedViewModel viewModel;

    public UpdateDialog(BaseActivity activity, int layoutId, int[] clickIds) {
        super(activity, R.style.Theme_AspectDialog_NoTitle_Translucent);

        this.activity = activity;
        this.layoutId = layoutId;
        this.clickIds = clickIds;
        // Activity-scoped view model, the same instance other lookups on this activity get, whose
        // loading flag show and dismiss toggle.
        this.viewModel = ViewModelProviders.of(activity).get(MainFeedViewModel.class);
    }

    public interface UpdateClickListener {
        void onDialogClick(UpdateDialog dialog, View view);
    }

    // The update notes arrive separated by ';' and are shown one per line
    public static String formatLines(String content) {
        // Null and empty input both return an empty string.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // split drops trailing empty pieces. "a;b;c" returns "a\nb\nc", "a;b;" returns "a\nb", and
        // ";" alone gives no pieces and an empty string, while a leading ';' keeps an empty first
        // line.
        String[] lines = content.split(";");
        StringBuilder builder = new StringBuilder();
        for (int i =0 ; i < lines.length; i++) {
            builder.append(lines[i]);
            // The newline goes between entries only, so the result has no trailing line break.
            if (i != lines.length - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    public void setClickListener(UpdateClickListener listener) {
        this.clickListener = listener;
    }

    public void show() {
        super.show();
        viewModel.setLoading(true);
    }

    public void dismiss() {
        super.dismiss();
        viewModel.setLoading(false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        // The layout passed in must contain dialogUpdateContent, which is looked up below.
        setContentView(layoutId);

        activity.getWindowManager().getDefaultDisplay();
        // The |= keeps existing window flags; MATCH_PARENT on both sides makes the dialog window
        // fill the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Touching outside cancels, which goes through the overridden dismiss and clears the
        // loading flag.
        setCanceledOnTouchOutside(true);

        for (int viewId : clickIds) {
            findViewById(viewId).setOnClickListener(this);
        }

        TextView contentView = findViewById(R.id.dialogUpdateContent);
        // The listener is registered before setText, so it runs on the first layout pass after the
        // notes are set and sees their wrapped line count. It removes itself so it runs once; for
        // example, three notes that fit one line each pin the view to 3 lines.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fix the height to the number of lines after the first layout
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineCount = contentView.getLineCount();
                contentView.setLines(lineCount);
                contentView.requestLayout();
            }
        });
        // getUpdateData() must be non-null here, since content is read from it without a check.
        String content = formatLines(MainTabManager.getInstance().updateRepository.getUpdateData().content);
        Log.d(TAG, "update apk information is " + content);
        contentView.setText(content);

        // Installed in onCreate, which runs on the first show, so it replaces any listener set
        // through setClickListener before then.
        setClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.dialogUpdateCancel:
                    dismiss();
                    break;
                case R.id.dialogUpdateConfirm:
                    // The download is handed to PermissionHelper as the action to run. The dialog
                    // closes right away without waiting for it.
                    PermissionHelper.withPermission(activity, () -> UpdaterUtils.downloadUpdate(activity));
                    dismiss();
                    break;
                // Clicks on any other wired id are ignored.
                default:
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every wired id lands here; clickListener is assigned by the end of onCreate, before any
        // click can arrive.
        clickListener.onDialogClick(this, view);
    }
}
