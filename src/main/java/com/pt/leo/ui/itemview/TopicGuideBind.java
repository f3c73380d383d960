/*
 * Shows a topic's name and icon in a bar and opens the topic's detail page on tap. bind stores the
 * topic so that resume can later reread the title from the same object, and a null topic hides the
 * whole bar.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.navigation.NavigationHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

/** The bar over a card that names the card's topic; a tap opens the topic. */
public class TopicGuideBind {
    public final View rootView;
    public final TextView titleView;
    public final SimpleDraweeView iconView;
    public Topic topic;

    public TopicGuideBind(View rootView) {
        this.rootView = rootView;
        titleView = rootView.findViewById(R.id.topic_title);
        iconView = rootView.findViewById(R.id.topic_icon);
    }

    public void bind(Topic topic, CompositeDisposable session, LifecycleOwner owner) {
        this.topic = topic;
        // The stored topic is set before this check, so after a null bind resume does nothing.
        if (topic == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // Both views come from findViewById and may be absent from the layout, hence the null
        // checks.
        if (titleView != null) titleView.setText(topic.topicName);
        if (iconView != null) iconView.setImageURI(topic.icon);
        rootView.setOnClickListener(v -> NavigationHelper.openTopicDetail(v.getContext(), topic.id, "feed_topic_guide"));
    }

    /** the card is shown again: the topic may have changed meanwhile */
    public void resume() {
        if (topic != null && titleView != null) titleView.setText(topic.topicName);
    }
}
