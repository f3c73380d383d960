package app.emoji;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

/**
 * Whether a like button shows the "liked" label or the count. After an emoji like ends its
 * animation the refresh signal is raised, and liked buttons then show the label.
 */
public class LikeStateManager {
    public static final LikeStateManager INSTANCE = new LikeStateManager();

    private final MutableLiveData<Boolean> refreshLive = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getRefreshLive() {
        return refreshLive;
    }

    public boolean isLiked(BaseViewModel viewModel, FeedItem item) {
        return item != null && item.isLike;
    }

    public boolean shouldRefresh(BaseViewModel viewModel, FeedItem item) {
        return isLiked(viewModel, item) && Boolean.TRUE.equals(refreshLive.getValue());
    }

    public void tagLiked(View likeImage) {
        likeImage.setTag(R.id.like_img_holder, true);
    }

    public void tagUnliked(View likeImage) {
        likeImage.setTag(R.id.like_img_holder, false);
    }
}
