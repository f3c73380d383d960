/*
 * Lets the user choose a topic from a loaded list and returns it to the calling activity as its
 * result. The list comes from a fragment-scoped LoaderViewModel's primary loader, and each row is
 * drawn by a binder whose click listener finishes the activity with the tapped topic. In the top
 * bar, the back button cancels and the search button opens a search screen; a topic coming back
 * from that screen is passed straight through. Every path goes through finishWithResult, which
 * puts the topic under "topic_picker_result" and finishes the activity.
 */
package com.pt.leo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import app.feed.LoaderViewModel;
import app.feed.item.TopicItem;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;

import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.search.SearchTopicActivity;
import com.pt.leo.ui.itemview.TopicPickerItemBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TopicPickerFragment extends RecyclerListLoaderFragment {

    /**
     * Set in onActivityCreated; getDataSource reads it, so the loader must not be requested before
     * then.
     */
    public LoaderViewModel pickerViewModel;

    @BindView(R.id.topic_picker_top_bar)
    @Nullable
    public QMUITopBarLayout mTopBar;

    @BindView(R.id.compose_cancel)
    @Nullable
    public View mCancelPickTopic;

    /**
     * The tapped position is ignored; only the topic is returned.
     */
    public TopicPickerItemBinder.OnTopicClickListener itemClickListener = new TopicPickerItemBinder.OnTopicClickListener() {
        @Override
        public void onTopicClick(int position, Topic data) {
            finishWithResult(true, data);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_picker;
    }

    public static TopicPickerFragment newInstance() {
        return new TopicPickerFragment();
    }


    @Nullable
    @Override
    public String getPageName() {
        return null;
    }

    /**
     * With success, the result is RESULT_OK with the topic extra, which may be null; without it,
     * the result is RESULT_CANCELED. Nothing happens if the fragment is not attached.
     */
    private void finishWithResult(boolean success, Topic topic) {
        Activity activity = getActivity();
        if (null == activity) return;

        if (success) {
            Intent data = new Intent();
            data.putExtra("topic_picker_result", (Parcelable) topic);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    @Override
    public DataSource createLoader() {
        return getDataSource();
    }

    public DataSource getDataSource() {
        return pickerViewModel.getPrimaryLoader();
    }

    /**
     * Marked optional so that binding does not fail when the layout has no cancel view.
     */
    @OnClick(R.id.compose_cancel)
    @Optional
    public void cancelSelectedTopic() {
        // Unlike the back button, this reports RESULT_OK with a null topic, so the caller sees a
        // successful result that has no topic.
        finishWithResult(true, null);
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout layout) {
        super.onLoaderLayoutBound(layout);
        // The login hint that the base loader layout offers is hidden on this screen.
        hideLoginHint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pickerViewModel = ViewModelProviders.of(this).get(LoaderViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Neither requestCode nor resultCode is checked: any returned data finishes the picker.
        // The topic is read under the same key this fragment writes, and a search that returns no
        // data leaves the picker open.
        if (data != null) {
            Topic topic = data.getParcelableExtra("topic_picker_result");
            finishWithResult(true, topic);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top bar is an optional binding, so layouts without it get no back button, search
        // button or title.
        if(mTopBar != null){
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mTopBar.addLeftImageButton(R.drawable.icon_back_off_white, R.id.topic_picker_back_btn).setOnClickListener(v -> finishWithResult(false, null));
            mTopBar.addRightImageButton(R.drawable.icon_search_off_white, R.id.topic_picker_back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0; the reply comes back through onActivityResult.
                    startActivityForResult(new Intent(getContext(), SearchTopicActivity.class), 0);
                }
            });
            mTopBar.setTitle(R.string.select_topic_picker_title);
        }
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Rows of type TopicItem are drawn by the picker binder, and taps go to itemClickListener.
        adapter.register(new TopicPickerItemBinder(itemClickListener, getContext(), TopicItem.class));
        return adapter;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // Autoplay is turned off for this list.
        return false;
    }
}
