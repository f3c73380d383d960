package com.pt.leo.ui.itemview;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import app.livedata.CombinedLiveData;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.livedata.PreviousValueLiveData;
import app.livedata.Transformations;
import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.quickreply.BaseViewModel;
import app.feed.loader.MultiTypeAdapter;
import app.feed.binding.BottomEmptyBinder;
import app.feed.binding.FeedRelatedVideoBinder;
import app.feed.binding.MoreVideoBinder;
import app.feed.item.BottomEmptyModel;
import app.feed.item.GenericFeedItemViewModel;
import app.feed.item.IconItem;
import app.feed.item.RelatedVideosContainer;
import app.feed.FeedItemActionListener;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

import app.feed.item.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 信息流中的视频合集
 */

public class FeedRelatedVideoContainerViewHolder extends RelatedVideoContainerViewHolder {

    public MutableLiveData2<RelatedVideosContainer> videoLiveData;

    public FeedRelatedVideoContainerViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
        LinearSmoothScroller scroller = new LinearSmoothScroller(itemView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that puts the view's centre on the box's centre. For a box of
                // 0..1000 and a view of 1200..1400, the result is 500 - 1300 = -800.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        if (viewModel instanceof FeedItemActionListener) {
            // Follows whichever container is currently bound, switching to its playingStates.
            LiveData2<Map<FeedItem, PlayingStateVideoCoverView.PlayState>> playingStatesLive = Transformations.switchMap(getVideoLiveData(), container -> container.playingStates);
            CombinedLiveData<Integer> combinedLiveData = new CombinedLiveData<>(playingStatesLive, getVideoLiveData(), (liveData1, liveData2) -> {
                // The map must be the one the current container holds. A map left over from an
                // earlier container, or a container without items, gives -1.
                if (liveData2.playingStates.getValue() != liveData1 || liveData2.items == null) {
                    return -1;
                } else {
                    FeedItem playingVideo = null;
                    // Takes the first PLAYING entry in the map's iteration order.
                    for (FeedItem item : liveData1.keySet()) {
                        if (liveData1.get(item) == PlayingStateVideoCoverView.PlayState.PLAYING) {
                            playingVideo = item;
                            break;
                        }
                    }
                    if (playingVideo != null) {
                        for (FeedItem item : liveData2.items) {
                            // Matched by id rather than identity, since the map keys may be
                            // different FeedItem objects.
                            if (TextUtils.equals(item.id, playingVideo.id)) {
                                return liveData2.items.indexOf(item);
                            }
                        }
                    }
                }
                return -1;
            });
            new PreviousValueLiveData<>(combinedLiveData).observePair(lifecycleOwner, (previous, next)-> {
                // Scroll only to a real index, and only when it differs from the last one, so
                // repeated emissions of the same playing item don't scroll again.
                if (next != null && next >= 0 && !next.equals(previous)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Adapter positions are shifted by one because buildModels puts a
                    // BottomEmptyModel spacer before the first video.
                    scroller.setTargetPosition(next + 1);
                    layoutManager.startSmoothScroll(scroller);
                }
            });
        }
    }

    @Override
    public boolean shouldShowHeader() {
        return false;
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.addBinder(new FeedRelatedVideoBinder(entrance, getVideoLiveData()));
        adapter.addBinder(new BottomEmptyBinder(R.layout.item_related_video_empty));
        adapter.addBinder(new MoreVideoBinder(R.layout.item_related_video_footer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openRelatedVideosWithTag(itemView.getContext(), seriesId, title, null, entrance.getEntranceType());
                Analytics.logEventWithEntrance(itemView.getContext(), "related_videos_view_all_button_click", entrance);
            }
        }));
        return adapter;
    }

    @Override
    public List<ListItem> buildModels(List<FeedItem> items) {
        List<ListItem> models = new ArrayList<>();
        // An empty list yields no models at all, with no spacers or footer.
        if (!items.isEmpty()) {
            models.add(new BottomEmptyModel());
            for (FeedItem item : items) {
                // Items with status 2 are left out of the list.
                if (item.status == 2) {
                    continue;
                }
                models.add(new GenericFeedItemViewModel(item));
            }
            models.add(new IconItem(R.drawable.ic_more_footer));
            models.add(new BottomEmptyModel());
        }
        return models;
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        NavigationHelper.openAllRelatedVideos(itemView.getContext(), 18);
    }


    public void bindVideoState(RelatedVideosContainer container) {
        getVideoLiveData().setValue(container);
        RelatedVideos video = container.videos;
        if (video == null) {
            super.bindItems(Collections.emptyList());
        } else {
            super.bindRelatedVideos(container.items, video.title, video.seriesId);
        }
    }

    public MutableLiveData2<RelatedVideosContainer> getVideoLiveData() {
        // Created on first use so the constructor, the adapter binder and bindVideoState all share
        // one instance.
        if (videoLiveData == null) {
            videoLiveData = new MutableLiveData2<>();
        }
        return videoLiveData;
    }
}
