/*
 * Shows related videos as a refreshable recycler page whose rows share one PageState view model.
 * onCreate builds that model, createAdapter hands it to both binders, and the support-visibility
 * callbacks switch it active or inactive. Once the view exists, each scroll position the
 * repository publishes under key "0" moves the list; the container binder receives the same key.
 */
package app.search.result;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import com.pt.leo.R;
import com.pt.leo.data.video.AllRelatedVideosRepository;
import app.feed.binding.AllRelatedVideoContainerBinder;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import com.pt.leo.ui.loader.ListLoader;
import app.feed.PageState;

import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

public class RelatedVideosFragment extends RecyclerListLoaderFragment {
    public PageState viewModel;

    public LoaderLayout getListLoaderLayout() {
        return loaderLayout;
    }

    @Override
    public DataSource createLoader() {
        return new ListLoader(false);
    }

    @Override
    public void ensureLoaderLayout() {
        if (mLoaderLayoutStub != null) {
            // The layout resource is chosen before super.ensureLoaderLayout() runs, so the stub is
            // already set to the related-videos loader layout when the base class uses it.
            mLoaderLayoutStub.setLayoutResource(R.layout.recycler_list_loader_layout_related);
        }
        super.ensureLoaderLayout();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProviders keeps the model in this fragment's store, so the factory is only
        // called when no PageState exists there yet.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PageState(mSourceType, 30);
            }
        }).get(PageState.class);

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        viewModel.setActive(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AllRelatedVideosRepository.forKey("0").getScrollPosition().observe(this, position -> {
            // Negative positions are ignored. The jump is also skipped when the view is gone or
            // uses a layout manager other than LinearLayoutManager, and offset 0 puts the item at
            // the top edge.
            if(position >= 0 && recyclerView != null) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if(lm instanceof LinearLayoutManager){
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.logEvent(getContext(), "search_result_all_related_videos_exposure");
        viewModel.setActive(true);
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Both binders read viewModel, so this relies on onCreate having already assigned it.
        adapter.register(new AllRelatedVideoContainerBinder(viewModel, "0"));
        adapter.register(new RelatedVideosMoreItemBinder(viewModel));
        return adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_related_videos;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
