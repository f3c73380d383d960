/*
 * Displays user profiles in a list of follows or fans. The binder inflates the row layout given at
 * construction, and each holder binds its views with ButterKnife. On every bind the binder passes
 * the item's profile to the holder, which fills in the avatar, nickname and sex icon. Tapping a
 * row opens that user's content.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.navigation.NavigationHelper;
import app.feed.item.BaseProfileItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;

import lib.recycler.binder.ItemBinder;

public class FollowAndFansItemViewBinder extends ItemBinder<BaseProfileItem, FollowAndFansItemViewBinder.FollowAndFansVH> {
    public LifecycleOwner lifecycleOwner;
    /**
     * The inflated layout must contain the avatar, name and sex ids, because the holder's bindings
     * require all three.
     */
    public int layoutId;

    public FollowAndFansItemViewBinder(Context context, @NonNull Class itemClass,LifecycleOwner lifecycleOwner, int layoutId) {
        super(itemClass, context);
        this.lifecycleOwner = lifecycleOwner;
        this.layoutId = layoutId;
    }

    @Override
    public void bind(@NonNull BaseProfileItem baseProfileItem,@NonNull FollowAndFansVH followAndFansVH) {
        followAndFansVH.bindProfile(baseProfileItem.profileInfo, lifecycleOwner);
    }

    @NonNull
    @Override
    public FollowAndFansVH createViewHolder(ViewGroup viewGroup) {
        // The row is inflated with attachToRoot false, since the recycler attaches it later.
        View view = inflate(layoutId, viewGroup, false);
        return new FollowAndFansVH(view);
    }


    public static class FollowAndFansVH extends LifecycleViewHolder{
        @BindView(R.id.feed_card_user_pic)
        public SimpleDraweeView userImage;

        @BindView(R.id.feed_card_user_name)
        public TextView userName;

        @BindView(R.id.feed_card_user_sex)
        public ImageView sexImage;

        public Context context;

        public FollowAndFansVH(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The views are bound in the constructor, so they are ready before the first
            // bindProfile.
            ButterKnife.bind(this,itemView);
        }

        public void bindProfile(ProfileInfo profile ,LifecycleOwner lifecycleOwner) {
            userImage.setImageURI(profile.headUrl);
            userName.setText(profile.getNickname());
            setSexIcon(sexImage, profile.getSexDrawableId());
            // The click listener is replaced on every bind. A recycled row therefore opens the
            // profile it currently shows, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper.openUserContent(itemView.getContext(), profile.userId);
                }
            });
        }

        private void setSexIcon(ImageView tv, int id) {
            // A drawable id of zero or less hides the icon. INVISIBLE keeps its space, so the row
            // layout does not shift between users with and without an icon.
            if (id > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setImageResource(id);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
