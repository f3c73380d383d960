/*
 * Three nested classes build the structure. Host loads Root into R.id.container. Root adds two
 * bottom bar items and loads both Tab instances into fl_tab_container with the first one shown.
 * Each Tab counts its onSupportVisible calls. The test checks the counts and visibility after
 * start and after clicking the second bar item, and what findChildFragment returns.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.bottombar.BottomBarItem;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's way of hosting its tabs, on the base classes and the fork's AndroidX helpers: an
 * activity loads a root fragment, the root loads its tab fragments into fl_tab_container, the bottom
 * bar switches the shown one, and the tabs hear onSupportVisible / onSupportInvisible.
 */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest {

    public static class Tab extends BaseFragment {
        /**
         * Counted per instance; it stays 0 until that tab is first shown.
         */
        int visibleCount;

        @Override public int getLayoutResId() { return R.layout.layout_login_hint; }

        /**
         * Calls super first, then counts, so the base class handling still runs.
         */
        @Override public void onSupportVisible() {
            super.onSupportVisible();
            visibleCount++;
        }
    }

    public static class Root extends BaseFragment {
        /**
         * The same two instances go to the loader and to the bar listener, so bar position i
         * always refers to tabs[i].
         */
        final Tab[] tabs = {new Tab(), new Tab()};
        /**
         * Set in onViewCreated; the test clicks items through it.
         */
        BottomBarLayout bar;

        @Override public int getLayoutResId() { return R.layout.fragment_main; }

        @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            bar = view.findViewById(R.id.bottom_bar);
            // Two items at positions 0 and 1, matching the two tabs.
            for (String text : new String[]{"a", "b"}) {
                bar.addItem(new BottomBarItem.BottomBarItemBuilder(hostContext).setTextColor(R.color.QX_stable_color_gray_8)
                        .build(R.drawable.icon_home_light, R.drawable.icon_home_light_selected, text));
            }
            // cur and pre are bar positions; moving from 0 to 1 shows tabs[1] and hides tabs[0].
            bar.setOnItemSelectedListener((item, pre, cur) -> showHideFragment(tabs[cur], tabs[pre]));
            // Adds both tabs and shows the one at index 0.
            loadMultipleRootFragment(R.id.fl_tab_container, 0, tabs);
        }
    }

    public static class Host extends BaseActivity {
        /**
         * Kept in a field so the test can reach the root and its tabs.
         */
        final Root root = new Root();

        @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Root's view and tabs are created only when the main looper runs the fragment work.
            loadRootFragment(R.id.container, root);
        }
    }

    @Test
    public void bottomBarSwitchesTheShownTab() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Runs the pending fragment transactions so both tabs are added.
        shadowOf(Looper.getMainLooper()).idle();
        Root root = host.root;
        // The first tab was shown once at start.
        assertEquals(1, root.tabs[0].visibleCount);
        assertEquals(0, root.tabs[1].visibleCount);
        // The second tab is added but hidden.
        assertFalse(root.tabs[1].isVisible());

        // Clicks the second bar item, which reaches the listener with cur 1 and pre 0.
        root.bar.getBottomItem(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, root.bar.getCurrentItem());
        assertTrue(root.tabs[1].isVisible());
        assertFalse(root.tabs[0].isVisible());
        // Showing the second tab counts once for it.
        assertEquals(1, root.tabs[1].visibleCount);
        // findChildFragment returns the first Tab even while it is hidden.
        assertEquals(root.findChildFragment(Tab.class), root.tabs[0]);
    }
}
