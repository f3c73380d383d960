package app.feed.loader;

import app.ad.sdk.AdRepository;
import app.feed.item.CommentAdModel;
import app.feed.item.CommentBaseModel;
import app.feed.item.DetailSectionItem;
import app.feed.item.EmptyStateItem;
import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.item.LoadingItem;
import app.repository.CommentRepository;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.quarivik.adkit.basics.data.ADMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of a content item, paged by the repository; with {@code withContent} the item
 * itself comes first (the detail page), else only the comments (the comment sheet).
 */
public class CommentLoader extends DataSource<Comment> {
    public final CommentRepository comments;
    public final boolean withContent;
    public boolean forceRefresh;
    /** the detail page's ad, asked for once a page */
    private ADMetaData detailAd;
    private boolean detailAdAsked;

    public CommentLoader(CommentRepository comments) {
        this(comments, true);
    }

    public CommentLoader(CommentRepository comments, boolean withContent) {
        super(comments);
        this.comments = comments;
        this.withContent = withContent;
    }

    /** the next {@link #load()} loads the first page again */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void load() {
        started = true;
        if (!comments.isLoadStarted()) {
            comments.beginLoad();
        } else {
            comments.load(forceRefresh);
        }
        forceRefresh = false;
    }

    @Override
    public void load(boolean force) {
        forceRefresh |= force;
        load();
    }

    @Override
    public void refresh() {
        load(true);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (active && !started) {
            load();
        }
    }

    /** another item's comments: nothing loaded yet */
    public void reset() {
        started = false;
        detailAdAsked = false;
        comments.clearItems();
    }

    /** a comment was posted on this item: its list from the top */
    public void onCommentPosted() {
        load(true);
    }

    @Override
    public List<ListItem> toItems(List<Comment> data) {
        List<ListItem> items = new ArrayList<>();
        FeedItem item = comments.getFeedItem();
        if (withContent && item != null) {
            items.add(new DetailSectionItem(DetailSectionItem.HEADER, item));
            items.add(FeedItemViewModel.create(item));
            items.add(new DetailSectionItem(DetailSectionItem.LIKE, item));
            if (!detailAdAsked) {
                detailAdAsked = true;
                detailAd = AdRepository.getInstance().popDetailAd();
            }
            if (detailAd != null) items.add(new CommentAdModel(detailAd));
            items.add(new DetailSectionItem(DetailSectionItem.DIVIDER, item));
        }
        if (data != null) {
            for (Comment c : data) {
                items.add(new CommentBaseModel(c, item));
            }
        }
        if (data == null || data.isEmpty()) {
            if (comments.isLoading() || !comments.isLoaded()) {
                items.add(new LoadingItem());
            } else {
                items.add(new EmptyStateItem());
            }
        }
        return items;
    }
}
