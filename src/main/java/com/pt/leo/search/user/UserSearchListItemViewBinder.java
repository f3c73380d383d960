/*
 * Renders each UserInfoItemModel as a card_user_item row, passing the model's profile and the
 * shared UserInfoViewModel to the view holder. When a holder is recycled, the renderer forwards it
 * to that holder's onRecycled.
 */
package com.pt.leo.search.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public class UserSearchListItemViewBinder extends ViewRenderer<UserInfoItemModel, UserSearchListItemViewHolder> {

    private UserInfoViewModel mUserInfoViewModel;

    public UserSearchListItemViewBinder(UserInfoViewModel model) {
        // Registers UserInfoItemModel as the model class this renderer handles.
        super(UserInfoItemModel.class);
        mUserInfoViewModel = model;
    }

    @Override
    public void bindView(@NonNull UserInfoItemModel model, @NonNull UserSearchListItemViewHolder holder) {
        holder.bind(model.mProfileInfo, mUserInfoViewModel);
    }

    @Override
    public void viewRecycled(@NonNull ViewHolder holder) {
        super.viewRecycled(holder);
        // viewRecycled receives the generic holder type, so the cast is guarded and other holder
        // types are ignored.
        if (holder instanceof UserSearchListItemViewHolder) {
            ((UserSearchListItemViewHolder) holder).onRecycled();
        }
    }

    @NonNull
    @Override
    public UserSearchListItemViewHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.card_user_item, parent, false);
        return new UserSearchListItemViewHolder(view);
    }
}
