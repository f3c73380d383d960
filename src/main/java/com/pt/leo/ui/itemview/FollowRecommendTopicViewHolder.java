/*
 * A follow-tab card showing one recommended topic above a horizontal list of its videos. bindTopic
 * is the entry point. It stores the topic, binds the topic header through TopicBind with a live
 * disposable container, fills or hides the list, and then builds the tracking parameters.
 * Exposure, header follow and click, and the trailing more item all log analytics with those
 * parameters. The more item also opens the topic's detail page. Because trackParams and topic are
 * assigned only in bindTopic, events fired before the first bindTopic log null parameters.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.feed.loader.MultiTypeAdapter;
import app.feed.binding.BottomEmptyBinder;
import app.feed.binding.MoreVideoBinder;
import app.feed.binding.RecommendTopicVideoItemBinder;
import app.feed.item.BottomEmptyModel;
import app.feed.item.IconItem;
import app.feed.item.IdMatchFeedItemViewModel;
import app.feed.FollowTabViewModel;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

import app.feed.item.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowRecommendTopicViewHolder extends SimpleHorizonListViewHolder {
    public static final String RECOMMEND_TOPIC_PAGE="recommend_topic";
    public Map<String,String> trackParams;
    public Topic topic;
    public TopicBind topicBind;
    /**
     * Passed to TopicBind on each bind so its subscriptions can be held and disposed together.
     */
    public CompositeDisposable dataCache = new CompositeDisposable();

    public FollowRecommendTopicViewHolder(@NonNull View itemView, FollowTabViewModel viewModel) {
        super(itemView, viewModel);
        ButterKnife.bind(this, itemView);
        // An anonymous subclass keeps TopicBind's own follow and click handling and adds one
        // analytics event after each.
        topicBind = new TopicBind(itemView,RECOMMEND_TOPIC_PAGE){
            @Override
            public void onFollowButtonClick() {
                super.onFollowButtonClick();
                Analytics.logEventWithParamsAndEntrance(App.getInstance(),"recommend_topic_follow_button_click",trackParams,entrance);
            }

            @Override
            public void onRootClick() {
                super.onRootClick();
                Analytics.logEventWithParamsAndEntrance(App.getInstance(),"recommend_topic_click",trackParams,entrance);
            }
        };
    }

    @Override
    public void onExposure() {
        super.onExposure();
        Analytics.logEventWithParamsAndEntrance(App.getInstance(),"recommend_topic_exposure",trackParams,entrance);
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        // Registers three binders; buildModels emits three model kinds (a leading spacer, video
        // items and a trailing icon) to fill this adapter.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.addBinder(new RecommendTopicVideoItemBinder(entrance));
        adapter.addBinder(new BottomEmptyBinder(R.layout.item_related_video_empty));
        adapter.addBinder(new MoreVideoBinder(R.layout.item_recommend_topic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMoreAndOpen();
            }
        }));
        return adapter;
    }


    @Override
    public List<ListItem> buildModels(List<FeedItem> items) {
        List<ListItem> models = new ArrayList<>();
        // An empty list gives no models at all. Otherwise the result is a spacer, then the videos,
        // then an icon. For example, 3 items with one of status 2 give spacer, 2 videos and icon,
        // 4 models in all. If every item has status 2, the result is still spacer and icon.
        if (!items.isEmpty()) {
            models.add(new BottomEmptyModel());
            for (FeedItem item : items) {
                // Items with status 2 are skipped, so they never show as videos.
                if (item.status == 2) {
                    continue;
                }
                models.add(new IdMatchFeedItemViewModel(item));
            }
            models.add(new IconItem(R.drawable.topic_more_icon));
        }
        return models;
    }

    private void trackMoreAndOpen() {
        Analytics.logEventWithParamsAndEntrance(App.getInstance(),"recommend_topic_more_click",trackParams,entrance);
        // Reads topic.id, so this relies on bindTopic having set topic.
        NavigationHelper.openTopicDetail(itemView.getContext(), topic.id, String.valueOf(32));
    }

    public void bindTopic(Topic topic, List<FeedItem> videos,FollowTabViewModel viewModel) {
        this.topic = topic;
        // A disposed RxJava CompositeDisposable disposes anything later added to it at once. A
        // fresh container is therefore made before TopicBind adds new subscriptions.
        if (dataCache.isDisposed()) {
            dataCache = new CompositeDisposable();
        }
        topicBind.bind(topic,dataCache,lifecycleOwner,viewModel,false);
        // Null or empty video lists hide the list entirely rather than showing a spacer-only row.
        if (videos != null && videos.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(buildModels(videos));
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        // A new map is made on each bind, and it is filled from this.topic. That means topic must
        // be non-null here.
        trackParams=new HashMap<>();
        trackParams.put("topicId",this.topic.id);
        trackParams.put("topic_title",this.topic.topicName);
    }
}
