/*
 * Asks for permission to write to external storage through RxPermissions and calls a callback once
 * it is granted. Both public overloads build an RxPermissions for their host and pass it to one
 * private method, which subscribes to requestEach and branches on the result. If granted, it runs
 * the callback. If denied but a rationale may still be shown, a dialog's positive button asks
 * again. Any other denial shows a guide dialog with a null negative text.
 */
package com.pt.leo.util.permission;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pt.leo.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionUtil {

    public interface PermissonCheckResult {

        void onGranted();
    }

    public static void checkStoragePermission(FragmentActivity activity, PermissonCheckResult result) {
        checkStoragePermission(
            new RxPermissions(activity),
            activity,
            result);
    }

    /**
     * The dialogs use the host activity as returned by getActivity at the moment of this call.
     */
    public static void checkStoragePermission(Fragment fragment, PermissonCheckResult result) {
        checkStoragePermission(
            new RxPermissions(fragment),
            fragment.getActivity(),
            result);
    }

    private static void checkStoragePermission(RxPermissions rxPermissions, FragmentActivity activity, PermissonCheckResult result) {
        rxPermissions
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(permission -> {
                if (permission.granted) {
                    // A null callback is allowed, and a grant then has no visible effect.
                    if (result != null) {
                        result.onGranted();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    PermissionAlertDialogFragment
                        .create(activity)
                        .setMessage(activity.getText(R.string.permission_denied_storage))
                        .setPositiveText(activity.getText(R.string.permission_open))
                        .setOnPositiveListener((dialog, which) -> {
                            // Re-enters with the same RxPermissions and callback, so each further
                            // denial that allows a rationale shows this dialog again, with no
                            // limit on rounds.
                            checkStoragePermission(rxPermissions, activity, result);
                        })
                        .show();
                } else {
                    PermissionAlertDialogFragment
                        .create(activity)
                        .setMessage(activity.getText(R.string.permission_denied_storage_guide))
                        .setNegativeText(null)
                        .show();
                }
            });
    }
}
