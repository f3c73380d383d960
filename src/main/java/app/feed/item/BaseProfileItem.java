/*
 * A list row for a user profile. Rows match by user id, and a row counts as changed when its
 * follow status, fan count, nickname or avatar URL differs.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.ProfileInfo;

/**
 * a user in a list (search result, followers, recommendations)
 */
public class BaseProfileItem implements ListItem {

    public final ProfileInfo profileInfo;
    /** the same profile under the name older binders read */
    public final ProfileInfo mProfileInfo;

    public BaseProfileItem(@NonNull ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
        this.mProfileInfo = profileInfo;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // TextUtils.equals treats two null ids as equal, so profiles without ids match each other.
        return other instanceof BaseProfileItem
                && TextUtils.equals(((BaseProfileItem) other).profileInfo.userId, profileInfo.userId);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        if (!areItemsTheSame(other)) return false;
        ProfileInfo o = ((BaseProfileItem) other).profileInfo;
        // No other profile field is compared, so a change to any other field alone does not rebind
        // the row.
        return o.followStatus == profileInfo.followStatus && o.fansCount == profileInfo.fansCount
                && TextUtils.equals(o.nickname, profileInfo.nickname) && TextUtils.equals(o.headUrl, profileInfo.headUrl);
    }
}
