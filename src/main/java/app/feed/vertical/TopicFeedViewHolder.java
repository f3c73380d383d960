/*
 * A view holder that drives one inner paged list of videos for a single topic inside an outer
 * feed. bind stores the topic, resets the video delegate, fills the inner adapter with the topic's
 * playlist and starts observing the repository's topic feed. When new data arrives, the playlist
 * on the item is replaced and a type-4 payload is posted to the outer feed adapter, so the binder
 * pushes the new list into the inner adapter. Page selections go to both the video delegate and
 * the load-more check. The PageLifecycle callbacks activate, idle, hide and leave the paged view,
 * and attach or detach LiveData observers registered against the shared lifecycle owner.
 */
package app.feed.vertical;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.feed.binding.ExposureTrackViewHolder;
import app.feed.loader.MultiTypeAdapter;
import app.livedata.LiveData2;
import app.util.Logger;
import app.util.ResourceUtil;
import app.util.Trace;

import com.pt.leo.ui.vertical.PageRecyclerView;

import lib.recycler.binder.BinderViewHolder;

import java.util.List;

public class TopicFeedViewHolder extends BinderViewHolder implements PageLifecycle {

    private static final String TAG = "TopicFeedViewHolder";

    private final PageRecyclerView pageView;
    private final LifecycleOwner lifecycleOwner;
    /**
     * The outer adapter that this holder sits in; it receives payload updates. The inner list's
     * adapter is held separately in adapter.
     */
    final MultiTypeAdapter feedAdapter;
    private final VerticalViewModel repository;
    private VideoItemDelegate controller;
    private final MultiTypeAdapter adapter;

    /**
     * Null until the first bind; onPageSelected and onVerticalActive return early while it is
     * null.
     */
    private VerticalItem currentTopic;
    /**
     * Created on the constructing thread's looper; posting through it runs the adapter notify as a
     * later message instead of inside the LiveData callback.
     */
    private final Handler handler = new Handler();

    /**
     * Kept so that onVerticalActive can reattach the same observer after onVerticalLeave has
     * removed every observer for the owner.
     */
    private Observer<List<VerticalItem>> topicObserver;

    public TopicFeedViewHolder(PageRecyclerView view, VerticalViewModel repository,
                               MultiTypeAdapter feedAdapter, VideoItemDelegate delegate) {
        super(view);
        this.controller = delegate;

        Context context = view.getContext();
        lifecycleOwner = ResourceUtil.getLifecycleOwner(context);

        this.pageView = view;
        this.adapter = (MultiTypeAdapter) view.getAdapter();
        this.feedAdapter = feedAdapter;
        this.repository = repository;
        // Each selection goes to the video delegate first, then to this holder's page bookkeeping
        // and load-more check.
        view.setOnVerticalPageChangeCallback(new PageRecyclerView.OnVerticalPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                controller.onPageSelected(position);
                TopicFeedViewHolder.this.onPageSelected(position);
            }
        });
    }

    private void observeTopic() {
        // Item and position are captured now, so later data callbacks update this item and notify
        // this position even if the holder is bound again afterwards.
        final VerticalItem item = currentTopic;
        final int position = getAdapterPosition();
        // Without a topic no observer is created, and topicObserver keeps whatever a previous bind
        // left in it.
        if (item.getTopic() == null) {
            Logger.info(TAG, "topic is NULL, skip observe, pos:" + getAdapterPosition());
            return;
        }
        Logger.info(TAG, "observe topic feed, pos:" + position + ", id:" + item.getItemId());
        topicObserver = new Observer<List<VerticalItem>>() {
            @Override
            public void onChanged(List<VerticalItem> data) {
                Logger.info(TAG, "topic data loaded:" + data.size() + ", pos:" + getAdapterPosition());
                // The playlist is replaced before the notify is posted, because the rebind reads
                // the list back from the payload item's getPlaylist.
                item.setPlaylist(data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 4: topic payload, handled by TopicFeedViewRender on rebind
                        ItemPayload payload = new ItemPayload(4, item);
                        Logger.info(TAG, "notify data changed, pos:" + position);
                        feedAdapter.notifyItemChanged(position, payload);
                    }
                });
            }
        };
        repository.loadTopicFeed(item).observe(lifecycleOwner, topicObserver);
    }

    private void onPageSelected(int position) {
        Trace.begin("TopicFeedViewHolder#onPageSelected");
        if (currentTopic == null) {
            return;
        }
        if (currentTopic.getPageIndex() == position) {
            Logger.debug(TAG, "same vertical page.");
            return;
        }
        currentTopic.setPageIndex(position);
        final int prefetchCount = 3;
        // Loads more once the selected page is within three of the end: with 10 items, position 7
        // gives 7 + 3 = 10 >= 10 and loads, while position 6 gives 9 and does not.
        if (position + prefetchCount >= adapter.getItemCount()) {
            Logger.info(TAG, "load more topic feed, current pos:" + position);
            repository.loadMoreTopicFeed(currentTopic.getFeedItem());
        }
        Trace.end();
    }

    /**
     * Resets the delegate and enables paging before the new items are set, then records the
     * adapter position on the topic and starts observing its feed.
     */
    public void bind(VerticalItem topic) {
        currentTopic = topic;
        List<VerticalItem> videoList = topic.getPlaylist();
        controller.resetPage();
        pageView.setPagingEnabled(true);
        topic.position = getAdapterPosition();
        updateItems(videoList);
        observeTopic();
    }

    public void updateItems(List<VerticalItem> videoList) {
        adapter.setItems(videoList);
    }

    @Override
    public void onVerticalActive() {
        Logger.info(TAG, "VerticalActive,pos:" + getAdapterPosition());
        pageView.activate();
        // Each activation registers a new visibility observer, which forwards the value to the
        // current inner holder only when it tracks exposure; onVerticalLeave removes them all for
        // this owner.
        repository.getVisibleState().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                PageLifecycle lifecycle = pageView.getCurrentViewHolder();
                if (lifecycle instanceof ExposureTrackViewHolder) {
                    ((ExposureTrackViewHolder) lifecycle).setVisible(visible);
                }
            }
        });

        // Reattach the topic observer if the feed data has lost its observers.
        if (currentTopic != null) {
            LiveData2<List<VerticalItem>> liveData = repository.getTopicFeedData(currentTopic);
            // Reattaches only when the feed data has no observers at all and an observer was
            // created by an earlier observeTopic, which is the case after onVerticalLeave.
            if (liveData != null && !liveData.hasObservers() && topicObserver != null) {
                Logger.info(TAG, "reconnect topic observer, pos:" + getAdapterPosition());
                liveData.observe(lifecycleOwner, topicObserver);
            }
        }
    }

    @Override
    public void onVerticalIdle() {
        pageView.idle();
    }

    @Override
    public void onVerticalHidden() {
        pageView.hide();
    }

    @Override
    public void onVerticalLeave() {
        Logger.info(TAG, "VerticalLeave, pos:" + getAdapterPosition());
        // Detaches the visibility observers and, for topics that have a topic, the feed observers
        // added in observeTopic; loadTopicFeed is called again here only to reach that LiveData.
        repository.getVisibleState().removeAllObservers(lifecycleOwner);
        if (currentTopic.getTopic() != null) {
            Logger.info(TAG, "disconnect topic observer, pos:" + getAdapterPosition());
            repository.loadTopicFeed(currentTopic).removeAllObservers(lifecycleOwner);
        }
        pageView.leave();
    }

    @Override
    public void onVerticalDestroy() {
    }
}
