/*
 * Connects a VideoViewHolder to the views in its item layout. The constructor looks up each view
 * by resource id, casts it to the field's type and stores it on the holder. It also wires three
 * views to holder callbacks through debouncing click listeners, and keeps those views here so
 * unbind can detach the listeners. unbind nulls every field it set on the holder, and a second
 * call throws IllegalStateException.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.pt.leo.R;

public class VideoViewHolder_ViewBinding implements Unbinder {
   public VideoViewHolder target;
   /**
    * Kept only so unbind can remove the listener; the holder has no field for comment_quick_btn.
    */
   public View commentQuickView;
   public View danmuBtnView;
   public View commentEditView;

   @UiThread
   public VideoViewHolder_ViewBinding(final VideoViewHolder target, View view) {
      this.target = target;
      // Required lookups throw when the id is absent from the layout or the view has the wrong
      // type; the quoted text names the field in that error.
      target.topicInfoBtn = Utils.findRequiredViewAsType(view, R.id.topic_info_btn, "field 'topicInfoBtn'", TopicInfoView.class);
      target.commentTv = Utils.findRequiredViewAsType(view, R.id.comment_tv, "field 'commentTv'", TextView.class);
      target.shareTv = Utils.findRequiredViewAsType(view, R.id.share_tv, "field 'shareTv'", TextView.class);
      target.authorAvatarImg = Utils.findRequiredViewAsType(view, R.id.author_avatar_img, "field 'authorAvatarImg'", SimpleDraweeView.class);
      // Optional lookup: commentFrame is null when the layout has no comment_frame, so holder code
      // must check it before use.
      target.commentFrame = Utils.findOptionalViewAsType(view, R.id.comment_frame, "field 'commentFrame'", CommentFrame.class);
      target.godCommentView = Utils.findRequiredViewAsType(view, R.id.god_comment, "field 'godCommentView'", GodCommentView.class);
      target.followBtn = Utils.findRequiredViewAsType(view, R.id.follow_btn, "field 'followBtn'", ImageView.class);
      target.videoDescTv = Utils.findRequiredViewAsType(view, R.id.video_desc, "field 'videoDescTv'", TextView.class);
      target.commentArea = Utils.findRequiredViewAsType(view, R.id.comment_area, "field 'commentArea'", LinearLayout.class);
      target.timeBarStub = Utils.findRequiredViewAsType(view, R.id.timebar_stub, "field 'timeBarStub'", ViewStub.class);
      target.clickLayout = Utils.findRequiredView(view, R.id.click_layout, "field 'clickLayout'");
      target.relatedVideoContainer = Utils.findRequiredView(view, R.id.related_video_container, "field 'relatedVideoContainer'");
      // One lookup serves both the field and the click method, so the error text names both of
      // them.
      View clickView = Utils.findRequiredView(view, R.id.danmu_btn, "field 'mDanmuBtn' and method 'onDanmuBtnClicked'");
      target.mDanmuBtn = Utils.castView(clickView, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
      this.danmuBtnView = clickView;
      // The debouncing listener drops rapid repeated clicks, so one tap does not run
      // onDanmuBtnClicked twice.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onDanmuBtnClicked();
         }
      });
      target.mCommentPublishBtn = Utils.findRequiredViewAsType(view, R.id.comment_publish, "field 'mCommentPublishBtn'", TextView.class);
      // clickView is reused for the next clickable view after its earlier value was stored in
      // danmuBtnView.
      clickView = Utils.findRequiredView(view, R.id.comment_edit, "field 'mCommentEdit' and method 'onCommentEditClicked'");
      target.mCommentEdit = Utils.castView(clickView, R.id.comment_edit, "field 'mCommentEdit'", EditText.class);
      this.commentEditView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onCommentEditClicked();
         }
      });
      target.relatedVideoView = Utils.findRequiredViewAsType(view, R.id.related_video, "field 'relatedVideoView'", RelatedVideoView.class);
      target.mTopicGuideStub = Utils.findOptionalViewAsType(view, R.id.topic_guide_stub, "field 'mTopicGuideStub'", ViewStub.class);
      // Plain findViewById has no check, so mDanmuCommentLayout is null when the layout lacks the
      // id.
      target.mDanmuCommentLayout = view.findViewById(R.id.danmu_comment_layout);
      // The view parameter is overwritten here, so any lookup against the root layout has to come
      // before this line.
      view = Utils.findRequiredView(view, R.id.comment_quick_btn, "method 'onCommentQuickClicked'");
      this.commentQuickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onCommentQuickClicked();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      // this.target is cleared before the fields are, so a repeated call reaches the else branch
      // and throws.
      VideoViewHolder target = this.target;
      if (target != null) {
         this.target = null;
         target.topicInfoBtn = null;
         target.commentTv = null;
         target.shareTv = null;
         target.authorAvatarImg = null;
         target.commentFrame = null;
         target.godCommentView = null;
         target.followBtn = null;
         target.videoDescTv = null;
         target.commentArea = null;
         target.timeBarStub = null;
         target.clickLayout = null;
         target.relatedVideoContainer = null;
         target.mDanmuBtn = null;
         target.mCommentPublishBtn = null;
         target.mCommentEdit = null;
         target.relatedVideoView = null;
         target.mTopicGuideStub = null;
         target.mDanmuCommentLayout = null;
         // Listeners are detached before the references are dropped, so these views no longer call
         // back into the unbound holder.
         this.danmuBtnView.setOnClickListener(null);
         this.danmuBtnView = null;
         this.commentEditView.setOnClickListener(null);
         this.commentEditView = null;
         this.commentQuickView.setOnClickListener(null);
         this.commentQuickView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
