/*
 * Binds recommended-topic cards, inflated from card_follow_recommend_topic, to their holders. The
 * FollowTabViewModel given at construction reaches each holder in its constructor and again on
 * every bind, along with the topic and its tags.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.FollowTopicModel;
import app.feed.FollowTabViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FollowRecommendTopicViewHolder;

import lib.recycler.binder.BaseItemBinder;
import lib.recycler.binder.BaseViewHolder;

public class FollowRecommendTopicBinder extends BaseItemBinder<FollowTopicModel, FollowRecommendTopicViewHolder> {

    public FollowTabViewModel callback;

    public FollowRecommendTopicBinder(FollowTabViewModel callback) {
        super(FollowTopicModel.class);
        this.callback = callback;
    }

    /**
     * Only delegates to the superclass, so no topic-specific cleanup runs when a card is recycled.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void bindViewHolder(@NonNull FollowTopicModel item, @NonNull FollowRecommendTopicViewHolder holder) {
        holder.bindTopic(item.getTopic(), item.getTopicTags(), callback);
    }

    @NonNull
    @Override
    public FollowRecommendTopicViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.card_follow_recommend_topic, parent, false);
        return new FollowRecommendTopicViewHolder(view, callback);
    }
}
