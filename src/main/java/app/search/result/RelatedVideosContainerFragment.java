/*
 * Loads the hot content through a data source over SearchHotContentRepository and flattens each
 * result into list items: first its hot words one by one, then its video series. The adapter binds
 * each hot word as a text row whose tap runs a search on the activity's SearchViewModel, so the
 * tapped word's results appear on the search page. The series items go to a binder that is given
 * the same view model.
 */
package app.search.result;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import app.feed.binding.SearchRelatedVideoContainerBinder;
import app.feed.item.ListItem;
import app.feed.item.RelatedVideosItem;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.repository.SearchHotContentRepository;
import app.search.SearchViewModel;

import com.pt.leo.R;
import com.pt.leo.api.model.HotWord;
import com.pt.leo.api.model.SearchHotContentData;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/** Shown over an empty search result (and before a search): the hot words, a tap searches the word; under them the hot series. */
public class RelatedVideosContainerFragment extends RecyclerListLoaderFragment {

    /** One hot word of the hot content. */
    public static class HotWordItem implements ListItem {
        /**
         * The word as the server sent it; its title is both the text shown in the row and the
         * keyword searched on a tap.
         */
        public final HotWord word;

        HotWordItem(HotWord word) {
            this.word = word;
        }
    }

    public LoaderLayout getLoaderLayout() {
        // Returns the loader layout held by RecyclerListLoaderFragment, so code outside the
        // fragment can reach it.
        return loaderLayout;
    }

    @Override
    public DataSource createLoader() {
        return new DataSource<SearchHotContentData>(new SearchHotContentRepository()) {
            @Override
            public List<ListItem> convertToItems(List<SearchHotContentData> data) {
                // Items follow the order of the data: for each result its hot words, then its
                // series. One result with three words and a series gives four items: word, word,
                // word, series.
                List<ListItem> items = new ArrayList<>();
                for (SearchHotContentData content : data) {
                    // A null result or a null word list adds nothing, so a partly filled response
                    // gives a shorter list and an empty one gives an empty list, not an error.
                    if (content != null && content.hotWords != null) {
                        for (HotWord word : content.hotWords) {
                            items.add(new HotWordItem(word));
                        }
                    }
                    if (content != null && content.videoSeriesInfo != null) {
                        items.add(new RelatedVideosItem(content.videoSeriesInfo));
                    }
                }
                return items;
            }
        };
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        // The view model is scoped to the activity, so this fragment gets the same SearchViewModel
        // instance as any other fragment of that activity that asks for it this way.
        SearchViewModel searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new ItemBinder<HotWordItem, BinderViewHolder>(HotWordItem.class) {
            @NonNull
            @Override
            public BinderViewHolder createViewHolder(ViewGroup parent) {
                return new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_hot_word_item, parent, false));
            }

            @Override
            public void bind(@NonNull HotWordItem item, @NonNull BinderViewHolder holder) {
                ((TextView) holder.itemView).setText(item.word.title);
                // search trims the title and ignores it when it is blank, so tapping a blank word
                // does nothing.
                holder.itemView.setOnClickListener(v -> searchViewModel.search(item.word.title));
            }
        });
        adapter.register(new SearchRelatedVideoContainerBinder(searchViewModel));
        return adapter;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // Auto play is turned off for this list.
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
