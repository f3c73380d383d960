package app.search.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.BaseProfileItem;
import app.feed.ProfileViewModel;

import com.pt.leo.search.user.UserSearchListItemViewHolder;

import j.b.c.q;
import j.b.c.r;

public class UserSearchBinder extends r<BaseProfileItem, UserSearchListItemViewHolder> {
    public ProfileViewModel viewModel;

    public UserSearchBinder(ProfileViewModel viewModel) {
        super(BaseProfileItem.class);
        this.viewModel = viewModel;
    }

    @Override
    public void n(@NonNull q viewHolder) {
        super.n(viewHolder);
        if (viewHolder instanceof UserSearchListItemViewHolder) {
            ((UserSearchListItemViewHolder) viewHolder).unregisterObservers();
        }
    }

    @Override
    public void c(@NonNull BaseProfileItem item, @NonNull UserSearchListItemViewHolder holder) {
        holder.bind(item.content, viewModel);
    }

    @NonNull
    @Override
    public UserSearchListItemViewHolder d(ViewGroup parent) {
        View itemView = h(2131558493, parent, false);
        return new UserSearchListItemViewHolder(itemView);
    }
}
