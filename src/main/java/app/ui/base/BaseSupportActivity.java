/*
 * Hands fragment navigation, back presses, touch events and state saving to an
 * AndroidXFragmentHelper delegate, calling it at the matching lifecycle points of the activity.
 * popOrFinish pops the back stack while more than the root fragment remains, and otherwise
 * finishes the activity with an exit transition where one is set.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.fragment.androidx.AndroidXFragmentHelper;

import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.ISupportActivity;
import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.SupportActivityDelegate;

/** An activity whose fragments are started, popped and restored by its {@link SupportActivityDelegate}. */
public class BaseSupportActivity extends AppCompatActivity implements ISupportActivity {
    public SupportActivityDelegate supportDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The delegate is created before super.onCreate, which restores saved fragments, so it
        // already exists while those fragments come back.
        supportDelegate = new AndroidXFragmentHelper(this);
        super.onCreate(savedInstanceState);
        supportDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        supportDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity's own onDestroy, in the reverse order of
        // creation.
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate consumes the event, the short circuit skips super, so the views never
        // receive it.
        return supportDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the delegate alone decides whether a fragment handles the back
        // press or the activity leaves.
        supportDelegate.onBackPressed();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return supportDelegate;
    }

    public ExtraTransaction extraTransaction() {
        return supportDelegate.extraTransaction();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void start(ISupportFragment toFragment) {
        supportDelegate.start(toFragment);
    }

    /** Pops the top fragment, or leaves the page when only the root fragment is left. */
    public void popOrFinish() {
        // For example, two entries pop back to the root; with one entry (the root alone) or none,
        // the call goes to handleBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            supportDelegate.pop();
        } else {
            handleBackPressed();
        }
    }

    /** Back pressed with nothing left to pop. */
    public void handleBackPressed() {
        finishActivity();
    }

    public void finishActivity() {
        // Plays a shared-element exit transition where the platform supports one, then finishes
        // the activity.
        ActivityCompat.finishAfterTransition(this);
    }
}
