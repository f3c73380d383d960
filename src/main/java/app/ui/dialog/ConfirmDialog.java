package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A yes/cancel question; the listener hears the yes. */
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show(OnConfirmListener listener, String title, String message, String confirmText) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
