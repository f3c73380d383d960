/*
 * A related-video item inside a horizontal collection in the feed that shows a play state on its
 * video cover. The state comes from two sources: the container's map of items to play states, and
 * the item this holder currently shows. Each bindItem updates the current item, which makes the
 * cover show the state found for that item. Clicks forward the container and the item to the view
 * model, but only when the view model is a FeedItemActionListener.
 */
package com.pt.leo.ui.itemview;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.livedata.CombinedLiveData;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.livedata.Transformations;
import app.quickreply.BaseViewModel;
import app.feed.item.RelatedVideosContainer;
import app.feed.FeedItemActionListener;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

import java.util.Map;

/**
 * 信息流--相关视频--合集
 */

public class FeedRelatedVideoViewHolder extends RelatedVideoItemViewHolder {

    @BindView(R.id.item_selections_video_cover_view)
    public PlayingStateVideoCoverView mVideoCoverView;


    public LiveData2<RelatedVideosContainer> containerData;
    public MutableLiveData2<FeedItem> currentItem = new MutableLiveData2<>();

    public FeedRelatedVideoViewHolder(@NonNull View itemView, BaseViewModel viewModel, LiveData2<RelatedVideosContainer> containerData) {
        super(itemView, viewModel);
        this.containerData = containerData;
        // The play-state pipeline is only set up when the view model can take item actions;
        // otherwise the cover never gets a play state from here.
        if (viewModel instanceof FeedItemActionListener) {
            // switchMap follows whichever container is current; a null container maps to a new
            // LiveData2, so no stale container's states remain attached.
            LiveData2<Map<FeedItem, PlayingStateVideoCoverView.PlayState>> playingStatesLive = Transformations.switchMap(containerData, container -> container != null ? container.playingStates : new LiveData2<>());
            CombinedLiveData<PlayingStateVideoCoverView.PlayState> playStateLive = new CombinedLiveData<>(playingStatesLive, currentItem, (playingVideos, item) -> {
                PlayingStateVideoCoverView.PlayState type = null;
                if (item != null) {
                    // The lookup matches on id rather than object identity. A different FeedItem
                    // instance with the same id as the bound item still finds its state.
                    for (FeedItem video : playingVideos.keySet()) {
                        if (TextUtils.equals(video.id, item.id)) {
                            type = playingVideos.get(video);
                            break;
                        }
                    }
                }
                // Items missing from the map, or no bound item at all, fall back to NORMAL, so the
                // combiner never emits null.
                if(type == null){
                    type = PlayingStateVideoCoverView.PlayState.NORMAL;
                }
                return type;
            });
            // The subscription is tied to the holder's lifecycleOwner.
            playStateLive.subscribe(lifecycleOwner, type -> {
                mVideoCoverView.setPlayState(type);
            });
        }
    }

    @Override
    public void onItemClick() {
        if (viewModel instanceof FeedItemActionListener) {
            ((FeedItemActionListener) viewModel).onItemAction(containerData.getValue(), feedItem);
        }
    }

    @Override
    public int getItemWidth() {
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.related_video_item_width_in_selection);
    }

    @Override
    public int getItemHeight() {
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.related_video_item_height_in_selection);
    }


    @Override
    public void bindItem(FeedItem item) {
        super.bindItem(item);
        // Setting currentItem after super.bindItem feeds the new item into the combined source. A
        // recycled holder then takes the state of its new item rather than its old one.
        currentItem.setValue(item);
    }
}
