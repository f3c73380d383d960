/*
 * Static fragment-transaction helpers shared by both delegates: adding several fragments at once,
 * switching which one is shown, and reading a fragment's container id. Hidden fragments are capped
 * at STARTED and shown ones raised to RESUMED, so a fragment's onPause and onResume, and with them
 * AndroidXChildHelper's visibility callbacks, follow what is on screen.
 */
package app.fragment.androidx;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.util.Logger;

import com.android.m.fragmentation.ISupportFragment;

import java.lang.reflect.Field;
import java.util.List;

public class FragmentManagerHelper {
    public static final String TAG = "FragmentManagerHelper";
    /**
     * Cached reflective handle to the fragment's container id, looked up on the first
     * getContainerId call and shared by all callers.
     */
    public static Field containerIdField;

    /**
     * Reads the private "mContainerId" field of the AndroidX Fragment. Any reflection failure
     * returns 0, the same value as a fragment that is in no container.
     */
    public static int getContainerId(Fragment fragment) {
        if (containerIdField == null) {
            try {
                containerIdField = Fragment.class.getDeclaredField("mContainerId");
                containerIdField.setAccessible(true);
            } catch (Exception e) {

            }
        }
        if (containerIdField != null) {
            try {
                return (int) containerIdField.get(fragment);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * All fragments go into one container in a single transaction, and only the one at
     * showPosition stays visible and resumes. For example, with three fragments and showPosition
     * 1, indexes 0 and 2 are hidden and capped at STARTED. A showPosition outside the array hides
     * all of them.
     */
    public static void loadMultiple(FragmentManager fragmentManager, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        for (int i = 0; i < tos.length; i++) {
            final Fragment to = (Fragment) tos[i];
            ft.add(containerId, to);
            if (i != showPosition) {
                ft.hide(to);
                ft.setMaxLifecycle(to, Lifecycle.State.STARTED);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * When hide is null, the first visible fragment in the manager's list order is hidden, if
     * there is one.
     */
    public static void showHide(FragmentManager fragmentManager, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment visibleFragment = null;
        if (hide == null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment.isVisible()) {
                    visibleFragment = fragment;
                    break;
                }
            }
        } else {
            visibleFragment = (Fragment) hide;
        }
        if (visibleFragment != null) {
            Logger.d(TAG, "hide:" + visibleFragment.getClass().getSimpleName());
            transaction.hide(visibleFragment);
            transaction.setMaxLifecycle(visibleFragment, Lifecycle.State.STARTED);
        }

        // show must not be null; the cast passes null through and the transaction's show call then
        // fails.
        Fragment showFragment = (Fragment) show;
        transaction.show(showFragment);
        transaction.setMaxLifecycle(showFragment, Lifecycle.State.RESUMED);
        transaction.commitAllowingStateLoss();
    }
}
