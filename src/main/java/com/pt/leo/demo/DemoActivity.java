/*
 * Plays one remote video in a single screen. onCreate inflates the layout, binds the player view,
 * then gives it a new player and the URL to play. onResume starts playback and onPause pauses it.
 * onDestroy releases the view first and then the shared VideoPlayerManager instance.
 */
package com.pt.leo.demo;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pt.leo.R;
import com.pt.leo.video.VideoPlayerManager;
import com.pt.leo.video.VideoPlayerView;

public class DemoActivity extends AppCompatActivity {

	private static final String VIDEO_URL = "http://media.example/4d79021996f6c3ca3f058616a0063259";
	private static final String VIDEO_COVER_URL = "https://media.example/cover/9f7afd546a6e6cbefbd6bc4829daa146.jpg?thumb=1&w=844&h=480";

	@BindView(R.id.video_player_view)
	VideoPlayerView mVideoPlayerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_video_activity);
		// This fills mVideoPlayerView from the layout, so it must run before initVideoPlayerView;
		// otherwise the field is still null there.
		ButterKnife.bind(this);

		initVideoPlayerView();
	}


	/**
	 * Sets the player on the view before setting the URL source, using the application context.
	 */
	private void initVideoPlayerView() {
		mVideoPlayerView.setPlayer(VideoPlayerManager.createSimpleExoPlayer(getApplicationContext()));
		mVideoPlayerView.setMediaSource(VIDEO_URL);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so playback restarts each
		// time the screen returns.
		mVideoPlayerView.start();
	}


	@Override
	protected void onPause() {
		super.onPause();

		mVideoPlayerView.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is released before the manager singleton.
		mVideoPlayerView.release();
		VideoPlayerManager.getInstance().release();
	}

}
