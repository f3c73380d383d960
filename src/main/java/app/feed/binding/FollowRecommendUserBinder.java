/*
 * Binds recommended-user cards inflated from card_follow_recommend_user. compact reaches holders
 * only through their constructor, while the FollowTabViewModel callback is handed over on each
 * bind together with the user.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.FollowUserModel;
import app.feed.FollowTabViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FollowRecommendUserVIewHolder;

import lib.recycler.binder.BaseItemBinder;

public class FollowRecommendUserBinder extends BaseItemBinder<FollowUserModel, FollowRecommendUserVIewHolder> {

    /**
     * Final and applied only at holder creation, so all holders from one binder share one compact
     * setting.
     */
    public final boolean compact;
    public FollowTabViewModel callback;

    public FollowRecommendUserBinder(FollowTabViewModel callback, boolean compact) {
        super(FollowUserModel.class);
        this.compact = compact;
        this.callback = callback;
    }

    @Override
    public void bindViewHolder(@NonNull FollowUserModel item, @NonNull FollowRecommendUserVIewHolder holder) {
        holder.bindUser(item.getUser(), callback);
    }

    @NonNull
    @Override
    public FollowRecommendUserVIewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.card_follow_recommend_user, parent, false);
        return new FollowRecommendUserVIewHolder(view, compact);
    }
}
