/*
 * Plays the first video attached to a Comment passed in the intent, shows the comment's text
 * beside it, and closes when playback ends or the close view is tapped. onCreate sets up the
 * player view, binds views and reads the intent, and onNewIntent loads a new comment into the same
 * player. Playback pauses and resumes with the activity, and the player view is released in
 * onDestroy.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.base.BaseSupportActivity;

import com.google.android.exoplayer2.Player;
import com.pt.leo.R;
import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.Comment;
import com.pt.leo.model.Video;
import com.pt.leo.video.VideoPlayerView;

import java.util.List;

public class VideoViewerActivity extends BaseSupportActivity implements VideoPlayerView.PlayerCallback {
   public static final String INTENT_COMMENT_KEY = "_intent_comment";
   @BindView(R.id.comment_tv)
   public TextView mCommentTv;
   @BindView(R.id.player_view)
   public VideoPlayerView mPlayerView;
   public Player.EventListener playerListener;

   /**
    * The comment travels as a Parcelable extra under INTENT_COMMENT_KEY's value, which
    * handleIntent reads back.
    */
   public static Intent createIntent(Context context, Comment comment) {
      Intent intent = new Intent(context, VideoViewerActivity.class);
      intent.putExtra("_intent_comment", comment);
      return intent;
   }

   private void handleIntent(Intent intent) {
      // A missing intent or comment closes the activity instead of leaving an empty player.
      if (intent == null) {
         this.finishActivity();
      } else {
         Comment comment = (Comment)intent.getParcelableExtra("_intent_comment");
         if (comment == null) {
            this.finishActivity();
         } else {
            Article textCommentInfo = comment.textCommentInfo;
            if (textCommentInfo != null) {
               this.mCommentTv.setText(textCommentInfo.content);
            }

            Comment.VideoCommentInfo videoCommentInfo = comment.videoCommentInfo;
            if (videoCommentInfo != null) {
               List<Video> videos = videoCommentInfo.videos;
               if (videos != null && !videos.isEmpty()) {
                  // Only the first video is played; any others are ignored.
                  Video video = comment.videoCommentInfo.videos.get(0);
                  this.mPlayerView.setMediaSource(video.url);
                  this.mPlayerView.setPlayerCallback(this);
                  // Repeat mode 0 turns looping off, so playback can reach the ended state that
                  // closes the activity.
                  this.mPlayerView.getPlayer().setRepeatMode(0);
                  if (video.shouldFullScreen()) {
                     this.mPlayerView.setResizeMode(4);
                  } else {
                     this.mPlayerView.setResizeMode(0);
                  }

                  // The listener is created and added once, so later intents through onNewIntent
                  // do not stack duplicate listeners on the player.
                  if (this.playerListener == null) {
                     this.playerListener = new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                           // State 4 is Player.STATE_ENDED, so the activity finishes when the
                           // video completes.
                           if (playbackState == 4) {
                              VideoViewerActivity.this.finishActivity();
                           }

                        }
                     };
                     this.mPlayerView.getPlayer().addListener(this.playerListener);
                  }
               }
            }

         }
      }
   }

   /**
    * Also runs on taps of the close view; the transition uses no enter animation (0) and the
    * direct exit animation.
    */
   @Override
   @OnClick({R.id.close})
   public void finishActivity() {
      super.finishActivity();
      this.overridePendingTransition(0, R.anim.activity_anim_exit_direct);
   }

   /**
    * Called through VideoPlayerView.PlayerCallback; removes the end-of-playback listener only when
    * both it and the player exist.
    */
   @Override
   public void detachPlayerListener(Player player) {
      if (this.playerListener != null && player != null) {
         player.removeListener(this.playerListener);
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setContentView must precede ButterKnife.bind, whose required lookups would throw
      // otherwise, and handleIntent comes last because it uses the bound views.
      this.setContentView(R.layout.video_viewer_layout);
      ButterKnife.bind(this);
      this.mPlayerView.setBackgroundColor(-16777216);
      this.mPlayerView.setIsComment(false);
      this.mPlayerView.setIsDetail(true);
      this.mPlayerView.setVerticalMode(true);
      this.mPlayerView.setControllerEnabled(false);
      this.handleIntent(this.getIntent());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.mPlayerView.release();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.handleIntent(intent);
   }

   @Override
   public void onPause() {
      super.onPause();
      this.mPlayerView.pausePlayback(false);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.mPlayerView.resumePlayback();
   }
}
