package app.util.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Runs an action that needs storage access once the user has granted it (asks if needed). */
public class PermissionHelper {
    public static final String TAG = "PermissionHelper";

    public static void withPermission(FragmentActivity activity, Runnable action) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            action.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.action = action;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit(); // may be asked while a page is being added
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Fragment fragment, PermissionCallback callback) {
        withPermission(fragment.requireActivity(), callback::onGranted);
    }

    /** Receives the answer to the permission request, runs the action if granted, then leaves. */
    public static class RequestFragment extends Fragment {
        Runnable action;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED && action != null) {
                action.run();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
