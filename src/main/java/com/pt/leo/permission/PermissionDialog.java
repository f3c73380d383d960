/*
 * Shows the non-cancelable first-launch permission dialog and routes each button. Agreeing records
 * that the guide was shown and asks the system for PERMISSIONS; refusing hands over to the retain
 * guide through GuideManager.
 */
package com.pt.leo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionGuide;
import app.util.AppSettings;

import com.pt.leo.R;
import com.pt.leo.loginentry.GuideManager;

/** First-launch guide: why the app asks for storage and phone state; agreeing asks for them, refusing shows the retain guide. */
public class PermissionDialog extends AlertDialog {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public PermissionDialog(Context context) {
        super(context);
        setTitle(R.string.permission_guide_title);
        setMessage(context.getText(R.string.permission_guide_message));
        setCancelable(false);
        // Only agreeing records the guide as shown. When the context is not an Activity, both
        // buttons just close the dialog, since requesting permissions and showing a guide need
        // one. The answer arrives in that activity's permission callback under
        // PermissionGuide.REQUEST_CODE.
        setButton(BUTTON_POSITIVE, context.getText(R.string.permission_agree), (d, w) -> {
            AppSettings.markPermissionGuideShown();
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, PermissionGuide.REQUEST_CODE);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(R.string.permission_disagree), (d, w) -> {
            if (context instanceof Activity) {
                GuideManager.getInstance().showGuide((Activity) context, null, PermissionGuide.NAME_PERMISSION_RETAIN, false);
            }
        });
    }
}
