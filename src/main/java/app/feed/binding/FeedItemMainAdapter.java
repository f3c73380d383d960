/*
 * Generic binder for main feed cards. Each instance pairs one item view-model class with one card
 * layout and a column index, and the static factories fix those pairs. Binding comes from
 * FeedItemBinder, which also receives the listener, click callback and page name. This class only
 * builds the FeedItemMainViewHolder, passing it the inherited sourceName and tag.
 */
package app.feed.binding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.AdItemViewModel;
import app.feed.item.ArticleItemViewModel;
import app.feed.item.ArticleTopicItemViewModel;
import app.feed.item.FeedItemViewModel;
import app.feed.item.PictureItemViewModel;
import app.feed.item.PictureTopicItemViewModel;
import app.feed.item.VideoAdItemViewModel;
import app.feed.item.VideoItemViewModel;
import app.feed.item.VideoTopicItemViewModel;
import app.quickreply.BaseViewModel;
import app.util.Trace;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemMainViewHolder;

import lib.recycler.binder.CommentClickListener;

public class FeedItemMainAdapter<M extends FeedItemViewModel> extends FeedItemBinder<M, FeedItemMainViewHolder> {

    /**
     * Layout inflated for every holder this instance creates.
     */
    public int layoutRes;
    /**
     * Passed unchanged to each holder at creation.
     */
    public int columnIndex;

    public FeedItemMainAdapter(@NonNull int layoutRes, @NonNull Class<M> modelClass, @NonNull Context context,
            BaseViewModel listener, CommentClickListener<FeedItem> callback, int columnIndex,
            String pageName) {
        super(modelClass, context, listener, callback, pageName);
        this.layoutRes = layoutRes;
        this.columnIndex = columnIndex;

    }

    /**
     * VideoItemViewModel items with the card_userinfo_video layout. Several factories share a
     * model class but differ in layout, so the factory that is registered decides which card an
     * item gets.
     */
    public static FeedItemMainAdapter createVideoItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<VideoItemViewModel>(R.layout.card_userinfo_video, VideoItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * VideoAdItemViewModel items with the card_feed_video_ad layout.
     */
    public static FeedItemMainAdapter createLiveItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<VideoAdItemViewModel>(R.layout.card_feed_video_ad, VideoAdItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * VideoTopicItemViewModel items with the card_feed_video_topic_guide layout.
     */
    public static FeedItemMainAdapter createAdItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<VideoTopicItemViewModel>(R.layout.card_feed_video_topic_guide, VideoTopicItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * VideoItemViewModel items with the card_feed_video layout.
     */
    public static FeedItemMainAdapter createCompactVideoItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<VideoItemViewModel>(R.layout.card_feed_video, VideoItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * ArticleTopicItemViewModel items with the card_feed_article_topic_guide layout.
     */
    public static FeedItemMainAdapter createTopicItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<ArticleTopicItemViewModel>(R.layout.card_feed_article_topic_guide, ArticleTopicItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * ArticleItemViewModel items with the card_feed_article layout.
     */
    public static FeedItemMainAdapter createImageItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<ArticleItemViewModel>(R.layout.card_feed_article, ArticleItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * AdItemViewModel items with the card_feed_picture_ad layout.
     */
    public static FeedItemMainAdapter createTextItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<AdItemViewModel>(R.layout.card_feed_picture_ad, AdItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * PictureTopicItemViewModel items with the card_feed_picture_topic_guide layout.
     */
    public static FeedItemMainAdapter createCoverItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<PictureTopicItemViewModel>(R.layout.card_feed_picture_topic_guide, PictureTopicItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * PictureItemViewModel items with the card_feed_picture layout.
     */
    public static FeedItemMainAdapter createGifItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<PictureItemViewModel>(R.layout.card_feed_picture, PictureItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * VideoItemViewModel items with the card_feed_video_compact layout.
     */
    public static FeedItemMainAdapter createMultiImageItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<VideoItemViewModel>(R.layout.card_feed_video_compact, VideoItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * ArticleItemViewModel items with the card_userinfo_article layout.
     */
    public static FeedItemMainAdapter createSquareItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<ArticleItemViewModel>(R.layout.card_userinfo_article, ArticleItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    /**
     * PictureItemViewModel items with the card_userinfo_pic layout.
     */
    public static FeedItemMainAdapter createBannerItem(Context context, BaseViewModel vm, CommentClickListener<FeedItem> callback, int columnIndex, String pageName) {
        return new FeedItemMainAdapter<PictureItemViewModel>(R.layout.card_userinfo_pic, PictureItemViewModel.class,
                context, vm, callback, columnIndex, pageName);
    }

    @NonNull
    @Override
    public FeedItemMainViewHolder createViewHolder(ViewGroup parent) {
        // The trace section brackets both inflation and holder construction, so their combined
        // cost shows under one name in system traces. endSection has to follow construction to
        // close that same section.
        Trace.beginSection("FeedItemMainBinder#createViewHolder");
        FeedItemMainViewHolder res = new FeedItemMainViewHolder(inflateView(layoutRes, parent),
                parent, columnIndex, sourceName, tag);
        Trace.endSection();
        return res;
    }
}
