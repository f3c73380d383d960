package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

/**
 * a topic of a topic list (followed topics, a topic group's hot topics)
 */
public class TopicListItemViewHolder extends LifecycleViewHolder {
    public static final String PAGE = "topic_list";

    public final TopicBind topicItemView;
    /** the follow requests of the bound topic, cancelled when the row is recycled */
    public final Releasable releasable = new Releasable();

    public static class Releasable {
        public CompositeDisposable disposables = new CompositeDisposable();

        public void release() {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    public TopicListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        topicItemView = new TopicBind(itemView, PAGE);
    }

    public void bind(Topic topic) {
        topicItemView.bind(topic, releasable.disposables, lifecycleOwner, null, false);
    }
}
