/*
 * Walks from the launcher screen into the main screen and checks its structure, drawing with
 * native graphics. SplashActivity must start MainActivity and finish. The started intent then
 * builds MainActivity, whose bottom bar must hold five items with the home label first. Home tab
 * titles and up to five feed texts are only printed; find locates them by a depth-first view
 * search. Tapping bottom items 1, 3, 4 and then 0 must leave the expected child fragment of the
 * container fragment visible. Scrolling the home feed must switch the home item to its back-to-top
 * label and an icon that actually draws.
 */
package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chaychan.library.BottomBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher path, and what the main screen shows (printed): SplashActivity starts MainActivity and
 * finishes; MainActivity shows MainFragment's bottom bar with five items, the home tab's top tabs and
 * first feed titles, and each bottom tab opens its own screen; scrolled down, the home tab shows its back-to-top icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void splashLeadsToMainScreenWithItsTabs() throws Exception {
        Activity splashActivity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splashActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());

        FragmentActivity mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragment commits and posted work run only when the main looper is idled, so the bottom
        // bar is looked up afterwards.
        idle();
        BottomBarLayout bottomBar = mainActivity.findViewById(R.id.bottom_bar);
        assertNotNull(bottomBar);
        assertEquals(5, bottomBar.getChildCount());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < bottomBar.getChildCount(); i++) items.add(bottomBar.getBottomItem(i).getTextView().getText().toString());
        System.out.println("Bottom tabs: " + items);
        assertEquals(mainActivity.getString(R.string.main_tab_text0), items.get(0));

        // The home tabs and feed may not exist yet, so they are only printed when found; the first
        // TabLayout in a depth-first walk of the tab container is taken.
        TabLayout homeTabs = find(mainActivity.findViewById(R.id.fl_tab_container), TabLayout.class);
        if (homeTabs != null) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < homeTabs.getTabCount(); i++) titles.add(String.valueOf(homeTabs.getTabAt(i).getText()));
            System.out.println("Home tabs: " + titles);
        }
        RecyclerView feed = find(mainActivity.findViewById(R.id.fl_tab_container), RecyclerView.class);
        if (feed != null) System.out.println("Home feed: " + texts(feed, new ArrayList<>()));

        // Indexed by bottom tab position; entry 2 is null and is never read, because the loop
        // below skips tab 2.
        String[] screens = {"com.pt.leo.ui.fragment.ContentFeedFragment", "app.feed.FeedTabsFragment", null,
                "com.pt.leo.ui.fragment.MessageFragment", "com.pt.leo.ui.fragment.UserCenterFragment"};
        Fragment mainFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The order ends on tab 0 so that the home screen is visible again for the scroll check
        // that follows.
        for (int tab : new int[]{1, 3, 4, 0}) {
            bottomBar.getBottomItem(tab).performClick();
            idle();
            String shown = null;
            // If several child fragments are visible, the last visible one in the list wins; shown
            // stays null when none is.
            for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
                if (f.isVisible()) shown = f.getClass().getName();
            }
            System.out.println("Tab " + items.get(tab) + ": " + shown);
            assertEquals(screens[tab], shown);
        }

        // scrolled down the home feed, the home tab turns into "back to top", and its icon draws
        TestLogin.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5);
        feed.scrollToPosition(5);
        TestLogin.await(() -> mainActivity.getString(R.string.main_tab_text0_press_back).equals(bottomBar.getBottomItem(0).getTextView().getText().toString()));
        // The drawable is drawn into a 48x48 bitmap; a centre pixel at (24, 24) with non-zero
        // alpha shows the icon paints something rather than being empty.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Drawable backToTop = bottomBar.getBottomItem(0).getImageView().getDrawable();
        backToTop.setBounds(0, 0, 48, 48);
        backToTop.draw(new Canvas(icon));
        assertNotEquals(0, Color.alpha(icon.getPixel(24, 24)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order, depth-first: returns the view itself if it matches, else the first match among
     * its descendants, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects up to five non-empty texts of shown TextViews in depth-first order into out; the
     * size check on entry stops further additions once five are held, and out is returned for
     * chaining.
     */
    private static List<String> texts(View view, List<String> out) {
        if (out.size() >= 5) return out;
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }
}
