package app.feed.loader;

import app.feed.binding.AllRelatedSortItemModel;
import app.feed.binding.DividerItemModel;
import app.feed.item.AllRelatedVideoContainerModel;
import app.feed.item.ListItem;

import com.pt.leo.ui.data.RelatedVideos;

import java.util.ArrayList;
import java.util.List;

/** The series of one all-series tab: the sort row, then each series as a row, a divider after each. */
public class TagDataSource extends DataSource<RelatedVideos> {

    public TagDataSource(LoaderContract<RelatedVideos> repository) {
        super(repository);
    }

    /** the list row of the series at {@code index} */
    public static int rowOf(int index) {
        return 1 + 2 * index;
    }

    @Override
    public List<ListItem> toItems(List<RelatedVideos> data) {
        List<ListItem> items = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return items;
        }
        items.add(new AllRelatedSortItemModel());
        for (RelatedVideos videos : data) {
            items.add(new AllRelatedVideoContainerModel(videos));
            items.add(new DividerItemModel());
        }
        return items;
    }
}
