/*
 * Runs one menu action on a content item. Only the report action does anything: it shows a dialog
 * of reasons, and a tap reports the item with the chosen reason.
 */
package app.ui.action;

import android.app.Activity;
import android.app.AlertDialog;

import app.repository.ReportRepository;
import app.ui.ToastUtils;

import com.pt.leo.R;

/** An action on a content item from its menu; {@link #ACTION_REPORT}: the user picks a reason and it is reported. */
public class ContentActionHandler {
    public static final int ACTION_REPORT = 1;

    private final Activity activity;
    private final String contentId;
    private final int action;

    public ContentActionHandler(Activity activity, String contentId, int action) {
        this.activity = activity;
        this.contentId = contentId;
        this.action = action;
    }

    public void execute() {
        // Any action other than ACTION_REPORT is ignored without showing anything.
        if (action != ACTION_REPORT) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.report_title)
                .setItems(activity.getResources().getStringArray(R.array.report_reasons), (dialog, which) -> {
                    // which is the zero-based index of the tapped reason, and it is sent
                    // one-based, so the first entry of report_reasons is sent as 1.
                    new ReportRepository().reportItem(contentId, which + 1);
                    // Confirms with a short toast (0 is Toast.LENGTH_SHORT) as soon as reportItem
                    // returns.
                    ToastUtils.show(activity, R.string.report_sent, 0);
                })
                .show();
    }
}
