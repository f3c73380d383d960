package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.PublishPostInfo;

/** a post being published, shown with its upload progress at the top of a feed */
public class PublishProgressModel implements ListItem {
    public final PublishPostInfo publishPostInfo;

    public PublishProgressModel(PublishPostInfo info) {
        this.publishPostInfo = info;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // Matched by contentId; two posts that both lack one count as the same.
        return other instanceof PublishProgressModel
                && TextUtils.equals(publishPostInfo.contentId, ((PublishProgressModel) other).publishPostInfo.contentId);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return false; // the progress moves: always rebound
    }
}
