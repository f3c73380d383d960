/*
 * Binds the views of PublishPostFragment's layout into the fragment's fields and sends taps on the
 * topic tag, add-video, add-photo and publish views to the fragment's click handlers. The
 * constructor does all lookups and listener wiring in one pass on the UI thread. unbind reverses
 * it: it clears the fragment's fields, then detaches the listeners through the four view fields
 * this binding keeps. unbind works once per binding, and a second call throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PublishPostFragment_ViewBinding implements Unbinder {

    public PublishPostFragment target;

    public View tagView;
    public View videoView;
    public View imageView;
    public View publishButton;

    @UiThread
    public PublishPostFragment_ViewBinding(PublishPostFragment fragment, View view) {
        this.target = fragment;

        // findRequiredViewAsType looks the view up by id and casts it, and the description string
        // ends up in the exception if the id is absent or the type is wrong.
        fragment.mTopBar = Utils.findRequiredViewAsType(view,R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        fragment.mContentEditText = Utils.findRequiredViewAsType(view,R.id.content, "field 'mContentEditText'", AppCompatEditText.class);

        // The view is fetched untyped first so the same instance can serve both the TextView
        // field, checked by castView, and the click listener.
        View topicView = Utils.findRequiredView(view, R.id.topicTag, "field 'mTopicTagView' and method 'onClickAddTagView'");
        fragment.mTopicTagView = Utils.castView(topicView, R.id.topicTag, "field 'mTopicTagView'", TextView.class);
        // Kept here so unbind can still detach the listener after the fragment's own field has
        // been nulled.
        tagView = topicView;
        // The debouncing listener collapses a rapid repeat tap into a single handler call.
        topicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickAddTagView();
            }
        });

        fragment.mMediaGridLayout = Utils.findRequiredViewAsType(view, R.id.gridview, "field 'mMediaGridLayout'", RecyclerView.class);

        // This local shadows the field of the same name, which is why the field below is assigned
        // through this.
        View videoView = Utils.findRequiredView(view,R.id.addVideo,"field 'mSelectVideoView' and method 'onClickAddVideoView'");
        fragment.mSelectVideoView = videoView;
        this.videoView = videoView;
        videoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickAddVideoView();
            }
        });

        View imageView = Utils.findRequiredView(view,R.id.addPhoto, "field 'mSelectImageView' and method 'onClickAddImagesView'");
        fragment.mSelectImageView = imageView;
        this.imageView = imageView;
        imageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickAddImagesView();
            }
        });

        View publishButton = Utils.findRequiredView(view,R.id.btnOk,"field 'mPublishPostBtn' and method 'onClickPublishPostView'");
        fragment.mPublishPostBtn = publishButton;
        this.publishButton = publishButton;
        publishButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickPublishPostView();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        PublishPostFragment mainFragment = this.target;
        if (mainFragment == null) {
            // Reaching here means unbind already ran, because the target is nulled on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before any other work, so a repeated call fails at the check above
        // instead of touching views twice.
        this.target = null;

        mainFragment.mTopBar = null;
        mainFragment.mContentEditText = null;
        mainFragment.mTopicTagView = null;
        mainFragment.mMediaGridLayout = null;
        mainFragment.mSelectVideoView = null;
        mainFragment.mSelectImageView = null;
        mainFragment.mPublishPostBtn = null;

        // Removing the listeners matters because each anonymous listener captures the fragment,
        // and the views would otherwise keep it reachable.
        tagView.setOnClickListener(null);
        tagView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        publishButton.setOnClickListener(null);
        publishButton = null;
    }
}
