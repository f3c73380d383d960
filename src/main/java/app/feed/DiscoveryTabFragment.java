/*
 * Discovery tab screen: on creation it mounts two child fragments into their containers, and once
 * the view exists it wires three entry views so that each click first logs an analytics event and
 * then opens a destination through NavigationHelper. The static getters all hand out the same
 * hostContext, which the click handlers use for logging and, for two of the three entries, for
 * navigation.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.navigation.NavigationHelper;
import app.ui.base.BaseFragment;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.TopicGroupTabFragment;

public class DiscoveryTabFragment extends BaseFragment {

    /**
     * Looked up in onViewCreated, so null until then, and replaced each time the view is
     * recreated.
     */
    public View chartButton;
    public View relatedVideosButton;
    public View hotListButton;

    /**
     * Each of these five accessors returns hostContext unchanged; they differ only in name, so
     * which one a listener calls does not change the context it gets.
     */
    public static Context getChartClickContext(DiscoveryTabFragment fragment) {
        return fragment.hostContext;
    }

    public static Context getRelatedVideosClickContext(DiscoveryTabFragment fragment) {
        return fragment.hostContext;
    }

    public static Context getRelatedVideosContext(DiscoveryTabFragment fragment) {
        return fragment.hostContext;
    }

    public static Context getHotListClickContext(DiscoveryTabFragment fragment) {
        return fragment.hostContext;
    }

    public static Context getHotListContext(DiscoveryTabFragment fragment) {
        return fragment.hostContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child fragments are attached in onCreate, so this runs once per fragment instance,
        // before onViewCreated binds the buttons.
        loadRootFragment(R.id.topic_group_detail, new TopicGroupTabFragment());
        loadRootFragment(R.id.topic_group_list, new TopicGroupDetailFragment());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartButton = view.findViewById(R.id.chart_button);
        relatedVideosButton = view.findViewById(R.id.all_list_layout);
        hotListButton = view.findViewById(R.id.hot_list_layout);

        // Navigation here uses getContext() while logging uses hostContext; the feed is opened
        // with -1 and 15 as its two numeric arguments.
        chartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEventWithLabel(getChartClickContext(DiscoveryTabFragment.this), "god_comment_feed_chart_click", "god_comment_feed_chart_click");
                NavigationHelper.openGodCommentsFeed(DiscoveryTabFragment.this.getContext(), -1, 15);
            }
        });
        relatedVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEventWithLabel(getRelatedVideosClickContext(DiscoveryTabFragment.this),
                        "discovery_related_videos_click", "discovery_related_videos_click");
                // Navigation takes hostContext through the accessor and passes 28 as its numeric
                // argument.
                NavigationHelper.openAllRelatedVideos(getRelatedVideosContext(DiscoveryTabFragment.this), 28);
            }
        });
        hotListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEventWithLabel(getHotListClickContext(DiscoveryTabFragment.this),
                        "discovery_hot_list_click", "discovery_hot_list_click");
                NavigationHelper.openHotList(getHotListContext(DiscoveryTabFragment.this));
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_discovery;
    }


}
