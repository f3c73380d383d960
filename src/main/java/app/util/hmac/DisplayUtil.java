/*
 * Static helpers for screen size, status bar height and status bar appearance. adjustWindow makes
 * the window draw edge to edge under a transparent status bar, and fitStatusBar pads a view down
 * by the status bar height so its content clears the bar. Icon colour is switched through the
 * light-status-bar system UI flag. Most public methods beyond these are one-line aliases
 * delegating to them.
 */
package app.util.hmac;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.util.ResourceUtil;

public final class DisplayUtil {
	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		// Reads metrics of the default display, so the size is in pixels as reported for that
		// display.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/**
	 * 获取屏幕高度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}


	public static int getStatusBarHeight(Context context) {
		// Looks up the platform dimension by name; when the id is not found the result is 0 rather
		// than an exception.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** whether the window of the context's activity lays its content out under the status bar */
	public static boolean hasTranslucentStatusBar(Context context) {
		// True if either the legacy translucent flag or the layout-fullscreen UI flag is set;
		// false when no Activity can be derived from the context.
		Activity activity = ResourceUtil.getActivity(context);
		if (activity == null) return false;
		Window window = activity.getWindow();
		return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
				|| (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
	}

	/** lets the window draw under a transparent status bar */
	public static void adjustWindow(Window window) {
		if (window == null) return;
		// The translucent flag is cleared and system bar backgrounds enabled because
		// setStatusBarColor only takes effect under those window flags.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	/**
	 * Each alias resolves to adjustWindow; applyStatusBarStyle also switches to dark icons.
	 */
	public static void setTranslucentStatus(Activity activity) { if (activity != null) adjustWindow(activity.getWindow()); }
	public static void setTransparentStatusBar(Activity activity) { setTranslucentStatus(activity); }
	public static void setImmersive(Activity activity) { setTranslucentStatus(activity); }
	public static void applyStatusBarStyle(Activity activity) { setTranslucentStatus(activity); setDarkStatusBarIcons(activity); }

	/** moves the view's content below the status bar (once) */
	public static void fitStatusBar(View view) {
		// A tag marks views already padded, so repeated calls do not add the height again.
		if (view == null || Boolean.TRUE.equals(view.getTag(com.pt.leo.R.id.status_bar_fitted))) return;
		view.setTag(com.pt.leo.R.id.status_bar_fitted, Boolean.TRUE);
		// Example: top padding 10 with a 63-pixel status bar becomes 73; a second call leaves it
		// at 73.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
				view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void applyStatusBarPadding(View view) { fitStatusBar(view); }
	public static void adjustForStatusBar(View view) { fitStatusBar(view); }
	public static void adjustLayout(View view) { fitStatusBar(view); }

	private static void setLightStatusBar(Activity activity, boolean darkIcons) {
		if (activity == null) return;
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		// The light-status-bar flag gives dark icons, so darkIcons ORs it in and false masks it
		// out, leaving other UI flags unchanged.
		decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public static void setDarkStatusBarIcons(Activity activity) { setLightStatusBar(activity, true); }
	public static void setStatusBarLightMode(Activity activity) { setLightStatusBar(activity, true); }
	public static void setLightStatusBarIcons(Activity activity) { setLightStatusBar(activity, false); }

	/** colours of the status bar and the navigation bar */
	public static void setStatusBarColor(Activity activity, int statusBarColor, int navigationBarColor) {
		if (activity == null) return;
		activity.getWindow().setStatusBarColor(statusBarColor);
		activity.getWindow().setNavigationBarColor(navigationBarColor);
	}

	public static void setSystemBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
		setStatusBarColor(activity, statusBarColor, navigationBarColor);
	}

	/** status bar colour from a colour resource (0: transparent) and its icons: mode 0 dark, else light */
	public static void setStatusBarStyle(Activity activity, int colorId, int iconMode) {
		if (activity == null) return;
		// colorId 0 means transparent rather than a resource lookup; iconMode 0 sets dark icons,
		// any other value light icons.
		activity.getWindow().setStatusBarColor(colorId == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorId));
		setLightStatusBar(activity, iconMode == 0);
	}
}
