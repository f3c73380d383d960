/*
 * Shows a two-button alert dialog and calls the listener only on the confirm button; the
 * one-argument show takes its message and button texts from string resources.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pt.leo.R;

/** Asks the user to confirm an action (delete a post, a comment, the history) before it is done. */
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show(OnConfirmListener listener) {
        show(listener, context.getString(R.string.confirm_dialog_message), context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    /**
     * The cancel button has no listener, so it only closes the dialog; the context must be able to
     * show a dialog window, such as an activity.
     */
    public void show(OnConfirmListener listener, String message, String cancelText, String confirmText) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .show();
    }
}
