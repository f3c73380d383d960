/*
 * Renders followed-topic rows. Each holder is bound to the model's topic. When a holder is
 * recycled, its CompositeDisposable is cleared, which drops the subscriptions made during binding
 * before the view is reused.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.R;
import com.pt.leo.ui.data.TopicItemModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public class TopicListItemViewBinder extends ViewRenderer<TopicItemModel, TopicListItemViewHolder> {

  private LifecycleOwner mLifecycleOwner;

  public TopicListItemViewBinder(LifecycleOwner lifecycleOwner) {
    super(TopicItemModel.class);
    mLifecycleOwner = lifecycleOwner;
  }

  @Override
  public void bindView(@NonNull TopicItemModel topicItemModel,
      @NonNull TopicListItemViewHolder topicListItemViewHolder) {
    topicListItemViewHolder.bind(topicItemModel.topic);
  }

  @NonNull @Override
  public TopicListItemViewHolder createViewHolder(ViewGroup parent) {
    View rootView = this.inflate(R.layout.card_my_followed_topic_item, parent, false);
    return new TopicListItemViewHolder(rootView);
  }

  @Override
  public void viewRecycled(@NonNull ViewHolder holder) {
    super.viewRecycled(holder);
    // The instanceof check keeps the cast safe for holders of other types.
    if (holder instanceof TopicListItemViewHolder) {
      TopicListItemViewHolder viewHolder = (TopicListItemViewHolder) holder;
      // clear() disposes the current subscriptions but keeps the container usable for the next
      // bind.
      viewHolder.mCompositeDisposable.clear();
    }
  }
}
