/*
 * Offers the choice left after the permission guide is refused. The dialog cannot be cancelled, so
 * the user either reopens the permission guide through GuideManager or finishes the hosting
 * activity.
 */
package com.pt.leo.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.permission.PermissionGuide;

import com.pt.leo.R;
import com.pt.leo.loginentry.GuideManager;

/** Shown when the permission guide is refused: look again, or leave the app. */
public class PermissionRetainDialog extends AlertDialog {
    public PermissionRetainDialog(Context context) {
        super(context);
        setMessage(context.getText(R.string.permission_retain_message));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getText(R.string.permission_retain_again), (d, w) -> {
            if (context instanceof Activity) {
                GuideManager.getInstance().showGuide((Activity) context, null, PermissionGuide.NAME_PERMISSION, false);
            }
        });
        // Leaving finishes only the hosting activity; with a context that is not an Activity, the
        // button just closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.permission_retain_exit), (d, w) -> {
            if (context instanceof Activity) ((Activity) context).finish();
        });
    }
}
