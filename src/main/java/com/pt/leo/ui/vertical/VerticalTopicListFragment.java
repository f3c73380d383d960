/*
 * Plays a topic's feed as a vertical pager of videos, starting at a given index. newInstance packs
 * the topic and the index into the arguments. onViewCreated builds a TopicFeedViewModel from them
 * and from the repository set through setFeedRepository, wires an adapter with a VideoItemDelegate
 * into the video view and pushes each feed update into it. Visibility changes start or stop
 * playback and switch the view model's active state, and load-more and refresh requests go to the
 * view model.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.feed.TopicFeedViewModel;
import app.feed.loader.MultiTypeAdapter;
import app.feed.vertical.VerticalItem;
import app.feed.vertical.VerticalVideoAdapter;
import app.feed.vertical.VideoItemDelegate;
import app.ui.base.BaseFragment;

import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;

import io.reactivex.disposables.CompositeDisposable;

/** The small-video topic page's player: the videos of the topic's grid, one a page, from the one tapped. */
public class VerticalTopicListFragment extends BaseFragment implements VerticalVideoView.Listener {

    public View mRoot;
    public VerticalVideoView mVerticalVideoView;

    public FeedListRepository feedRepository;
    public TopicFeedViewModel viewModel;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set on the first jump to the start position, so later feed updates leave the scroll where
     * the user put it.
     */
    public boolean scrolled;

    public static VerticalTopicListFragment newInstance(Topic topic, int position) {
        Bundle args = new Bundle();
        args.putParcelable("topic_data", topic);
        args.putInt("position", position);
        VerticalTopicListFragment fragment = new VerticalTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because the view model factory reads this field
     * when it first builds the model.
     */
    public void setFeedRepository(FeedListRepository repository) {
        feedRepository = repository;
    }

    public void onClickBack() {
        getActivity().onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vertical_topic_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Topic topic = getArguments().getParcelable("topic_data");
        int position = getArguments().getInt("position");
        // The factory runs only when no model is stored for this fragment yet, so a recreated view
        // reuses the existing model and its topic.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TopicFeedViewModel(feedRepository, topic);
            }
        }).get(TopicFeedViewModel.class);

        PageRecyclerView recyclerView = mVerticalVideoView.getRecyclerView();
        // The delegate shares the view model, disposables and pager with the adapter, so whatever
        // it adds to the disposables is disposed in onDestroy.
        VideoItemDelegate delegate = new VideoItemDelegate(getActivity(), getChildFragmentManager(), viewModel,
                disposables, recyclerView, null);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new VerticalVideoAdapter(VerticalItem.class, viewModel, recyclerView, delegate));
        mVerticalVideoView.bind(this, adapter);
        viewModel.getFeedData().observe(this, items -> {
            mVerticalVideoView.setVideos(items);
            // If the list is shorter than the start index, the jump waits for a later update:
            // position 12 needs a list of at least 13 items.
            if (!scrolled && position < items.size()) {
                scrolled = true;
                recyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mVerticalVideoView.startPlayback();
        viewModel.setActive(true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mVerticalVideoView.stopPlayback();
        viewModel.setActive(false);
    }

    @Override
    public void onLoadMore() {
        viewModel.loadMoreFeed();
    }

    @Override
    public void onRefresh() {
        viewModel.refreshFeed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
