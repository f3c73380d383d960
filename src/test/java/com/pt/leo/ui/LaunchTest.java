package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher path: SplashActivity starts MainActivity and finishes; MainActivity shows MainFragment's
 * bottom bar with its five items. The activities are looked up by name: while MainFragment's tabs are
 * still listed in build/excluded-sources.txt they are not built and the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashLeadsToMainScreenWithFiveTabs() {
        Class<? extends Activity> splash = activity("com.pt.leo.ui.SplashActivity");
        Class<? extends Activity> main = activity("com.pt.leo.ui.activity.MainActivity");
        assumeTrue("launcher classes not built yet", splash != null && main != null);

        Activity splashActivity = Robolectric.buildActivity(splash).setup().get();
        Intent next = shadowOf(splashActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(main.getName(), next.getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());

        Activity mainActivity = Robolectric.buildActivity(main, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomBarLayout bottomBar = mainActivity.findViewById(R.id.bottom_bar);
        assertNotNull(bottomBar);
        assertEquals(5, bottomBar.getChildCount());
        assertEquals(mainActivity.getString(R.string.main_tab_text0), bottomBar.getBottomItem(0).getTextView().getText().toString());
        assertEquals(mainActivity.getString(R.string.main_tab_text4), bottomBar.getBottomItem(4).getTextView().getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
