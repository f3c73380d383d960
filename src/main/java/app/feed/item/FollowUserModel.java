/*
 * A list row for a recommended user, matched by user id. Only a change in follow status rebinds
 * it, so a new nickname or avatar alone does not.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.ProfileInfo;

/** a user recommended to follow */
public class FollowUserModel implements ListItem {
    public final ProfileInfo user;

    public FollowUserModel(ProfileInfo user) {
        this.user = user;
    }

    public ProfileInfo getUser() {
        return user;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // Two null user ids compare equal.
        return other instanceof FollowUserModel && TextUtils.equals(user.userId, ((FollowUserModel) other).user.userId);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return areItemsTheSame(other) && user.followStatus == ((FollowUserModel) other).user.followStatus;
    }
}
