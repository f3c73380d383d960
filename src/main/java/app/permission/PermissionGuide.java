/*
 * Supplies GuideManager with two guide-dialog factories, one building the permission dialog and
 * one the permission-retain dialog. Both gate on the same AppSettings flag, so each is offered
 * only while that flag reports the permission guide as not yet shown. Neither factory reads the
 * data map passed to createDialog.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppSettings;

import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.permission.PermissionDialog;
import com.pt.leo.permission.PermissionRetainDialog;

import java.util.Map;

public class PermissionGuide {
    public static final String NAME_PERMISSION = "permission";
    public static final String NAME_PERMISSION_RETAIN = "permission_retain";

    public static GuideManager.GuideDialogFactory createPermissionGuide(){
        return new GuideManager.GuideDialogFactory() {
            @Override
            public  boolean shouldShow() {
                // Shown only while the stored flag says the permission guide has not been shown
                // yet.
                return !AppSettings.isPermissionGuideShown();
            }

            @Override
            public Dialog createDialog(@NonNull Context context, @Nullable Map<String, Object> data) {
                return new PermissionDialog(context);
            }
        };
    }

    public static GuideManager.GuideDialogFactory createRetainGuide(){
        return new GuideManager.GuideDialogFactory() {
            @Override
            public boolean shouldShow() {
                // Uses the same flag as the permission guide, so the retain dialog is offered
                // under exactly the same condition.
                return !AppSettings.isPermissionGuideShown();
            }

            @Override
            public Dialog createDialog(@NonNull Context context, @Nullable Map<String, Object> data) {
                return new PermissionRetainDialog(context);
            }
        };
    }


    public static  int REQUEST_CODE=100;

}
