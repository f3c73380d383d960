/*
 * Shows a list of report reasons; picking one sends the report and shows a toast confirming it was
 * sent. The type chosen at construction decides whether the user endpoint or the item endpoint is
 * used.
 */
package core.app.main.ui.report;

import android.app.AlertDialog;
import android.content.Context;

import app.repository.ReportRepository;
import app.ui.ToastUtils;

import com.pt.leo.R;

/** Asks for the reason and reports a user ({@link #TYPE_USER}) or a content item. */
public class ReportDialog {
    public static final int TYPE_USER = 0;

    private final Context context;
    private final String id;
    private final int type;

    public ReportDialog(Context context, String id, int type) {
        this.context = context;
        this.id = id;
        this.type = type;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(R.string.report_title)
                .setItems(context.getResources().getStringArray(R.array.report_reasons), (dialog, which) -> {
                    // The reason is sent as the 1-based position of the chosen entry; for example,
                    // the first reason is sent as 1. Any type other than TYPE_USER is reported as
                    // an item.
                    if (type == TYPE_USER) new ReportRepository().reportUser(id, which + 1);
                    else new ReportRepository().reportItem(id, which + 1);
                    ToastUtils.show(context, R.string.report_sent, 0);
                })
                .show();
    }
}
