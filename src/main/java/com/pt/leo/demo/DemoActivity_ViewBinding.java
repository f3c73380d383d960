/*
 * Fills DemoActivity.mVideoPlayerView from a view tree and clears it on unbind. The one-argument
 * constructor searches the window's decor view.
 */
package com.pt.leo.demo;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.video.VideoPlayerView;

public class DemoActivity_ViewBinding implements Unbinder {
	private DemoActivity target;

	@UiThread
	public DemoActivity_ViewBinding(DemoActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DemoActivity_ViewBinding(DemoActivity target, View source) {
		this.target = target;

		// Looks the view up by id and casts it; the quoted field name is used in the error raised
		// when the view is absent.
		target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DemoActivity target = this.target;
		// A second unbind throws, because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mVideoPlayerView = null;
	}
}
