package app.ui.loader;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.HeaderItem;
import app.feed.item.ListItem;
import app.feed.loader.FeedLoader;
import app.repository.ListLoader;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.video.AllRelatedVideosRepository;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of an all-series tab watched one after another, from the one opened: a page is a series (its
 * title, then its videos, each knowing its series); after the tab's last loaded series the "all series" row.
 */
public class RelatedVideosLoader extends FeedLoader {

    public RelatedVideosLoader(int index, String tabKey) {
        super(new SeriesPages(index, AllRelatedVideosRepository.forKey(tabKey)));
    }

    /** the videos of the tab's series from {@code first} on, a series a page; the cursor is the next series' place */
    static class SeriesPages extends ListLoader<FeedItem> {
        final int first;
        final AllRelatedVideosRepository series;

        SeriesPages(int first, AllRelatedVideosRepository series) {
            this.first = first;
            this.series = series;
        }

        @Override
        public void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
            int index = pageCount == 0 ? first : Integer.parseInt(after);
            List<RelatedVideos> all = series.getItems();
            List<FeedItem> videos = new ArrayList<>();
            if (index < all.size() && all.get(index).videoInfos != null) {
                for (FeedItem video : all.get(index).videoInfos) {
                    video.relateInfo = all.get(index);
                    videos.add(video);
                }
            }
            onLoadFinished(200, "", videos, index + 1 < all.size() ? String.valueOf(index + 1) : "");
        }
    }

    @Override
    public List<ListItem> toItems(List<FeedItem> data) {
        List<ListItem> items = new ArrayList<>();
        RelatedVideos current = null;
        for (ListItem item : buildDisplayList(data)) {
            if (item instanceof FeedItemViewModel && ((FeedItemViewModel) item).feedItem.relateInfo != current) {
                current = ((FeedItemViewModel) item).feedItem.relateInfo;
                items.add(new HeaderItem(current.title));
            }
            items.add(item);
        }
        if (!items.isEmpty() && getRepository().hasLoadedAllItems()) {
            items.add(new RelatedVideosMoreItemBinder.RelatedVideosMoreItem());
        }
        return items;
    }

    @Override
    public void addRelatedVideos(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        itemVM.selected = false;
    }
}
