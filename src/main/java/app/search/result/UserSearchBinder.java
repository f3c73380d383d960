/*
 * Binds the profile items of the search results to user cards, passing each holder the item's
 * profile info together with the single ProfileViewModel given to the constructor.
 */
package app.search.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.BaseProfileItem;
import app.feed.ProfileViewModel;

import com.pt.leo.R;
import com.pt.leo.search.user.UserSearchListItemViewHolder;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

public class UserSearchBinder extends ItemBinder<BaseProfileItem, UserSearchListItemViewHolder> {
    public ProfileViewModel viewModel;

    public UserSearchBinder(ProfileViewModel viewModel) {
        super(BaseProfileItem.class);
        this.viewModel = viewModel;
    }

    @Override
    public void onViewRecycled(@NonNull BinderViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Recycled holders drop their observers, so a reused card stops reacting to updates for
        // its previous profile.
        if (viewHolder instanceof UserSearchListItemViewHolder) {
            ((UserSearchListItemViewHolder) viewHolder).unregisterObservers();
        }
    }

    @Override
    public void bind(@NonNull BaseProfileItem item, @NonNull UserSearchListItemViewHolder holder) {
        holder.bind(item.profileInfo, viewModel);
    }

    @NonNull
    @Override
    public UserSearchListItemViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching, since the RecyclerView adds the card itself.
        View itemView = inflate(R.layout.card_user_item, parent, false);
        return new UserSearchListItemViewHolder(itemView);
    }
}
