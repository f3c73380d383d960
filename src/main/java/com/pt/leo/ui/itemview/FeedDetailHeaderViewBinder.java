/*
 * Shows the author bar for DetailSectionItems of the HEADER section. bind sets the avatar and name
 * and makes both open the author's content. Unless the author is the current user, it subscribes
 * the follow button to FollowManager's follow status for that author. Holders are reused, so each
 * bind first detaches the observer added for the previous author. Updates about an old author then
 * no longer reach the button.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.feed.ProfileViewModel;
import app.feed.item.DetailSectionItem;
import app.livedata.LiveData2;
import app.navigation.NavigationHelper;
import app.repository.account.UserManager;
import app.repository.follow.FollowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.widget.FollowBtn;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** The detail page's author bar: avatar and name (open the author's page) and the follow button. */
public class FeedDetailHeaderViewBinder extends ItemBinder<DetailSectionItem, FeedDetailHeaderViewBinder.Holder> {
    private final ProfileViewModel followViewModel;
    private final int entrance;

    public FeedDetailHeaderViewBinder(ProfileViewModel followViewModel, int entrance) {
        super(DetailSectionItem.class);
        this.followViewModel = followViewModel;
        this.entrance = entrance;
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof DetailSectionItem && ((DetailSectionItem) item).section == DetailSectionItem.HEADER;
    }

    @NonNull
    @Override
    public Holder createViewHolder(ViewGroup parent) {
        return new Holder(inflate(R.layout.item_feed_detail_header, parent));
    }

    @Override
    public void bind(@NonNull DetailSectionItem item, @NonNull Holder holder) {
        FeedItem feedItem = item.feedItem;
        // An item without an author hides the whole row and changes nothing else.
        if (feedItem.author == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        String userId = feedItem.author.userId;
        holder.avatar.setImageURI(feedItem.author.authorAvatarUrl);
        holder.name.setText(feedItem.author.authorName);
        // userId is captured for each bind, so a tap opens the author bound at that time.
        View.OnClickListener openAuthor = v -> NavigationHelper.openUserContent(v.getContext(), userId);
        holder.avatar.setOnClickListener(openAuthor);
        holder.name.setOnClickListener(openAuthor);
        if (holder.followState != null) holder.followState.removeObserver(holder.followObserver); // the user it showed before
        holder.followState = null;
        // For the user's own content the follow button is hidden, and no status is observed.
        if (UserManager.getInstance().isCurrentUser(userId)) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.followState = FollowManager.getInstance().getFollowStatus(userId); // the shared state, as it changes
            // A new observer is made for each bind and stored, so the next bind can remove exactly
            // this one.
            holder.followObserver = status -> holder.follow.bindStatus(userId, status, followViewModel);
            // The holder's context is cast to LifecycleOwner, so the list must live in a context
            // that is one, or this cast throws.
            holder.followState.observe((LifecycleOwner) holder.getContext(), holder.followObserver);
        }
    }

    public static class Holder extends BinderViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final FollowBtn follow;
        LiveData2<Integer> followState;
        Observer<Integer> followObserver;

        public Holder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.author_avatar);
            name = itemView.findViewById(R.id.author_name);
            follow = itemView.findViewById(R.id.author_follow);
        }
    }
}
