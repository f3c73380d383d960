/*
 * Builds renderers for the feed's card types: article, picture and video cards, their topic-guide
 * variants, picture and video ads, and the article, picture and video cards of the user-info page.
 * Each factory pairs one layout resource with the model class that the renderer accepts. Binding,
 * the favourite callbacks and visibility tracking all come from FeedItemViewBinder. This class
 * adds only view-holder creation, which uses the stored layout and entrance type.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.FeedArticleItemModel;
import com.pt.leo.ui.data.FeedArticleTopicGuideItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.data.FeedPictureAdItemModel;
import com.pt.leo.ui.data.FeedPictureItemModel;
import com.pt.leo.ui.data.FeedPictureTopicGuideItemModel;
import com.pt.leo.ui.data.FeedVideoAdItemModel;
import com.pt.leo.ui.data.FeedVideoItemModel;
import com.pt.leo.ui.data.FeedVideoTopicGuideItemModel;
import com.pt.leo.viewmodel.BasicViewModel;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class FeedItemMainBinder<M extends FeedItemModel> extends
        FeedItemViewBinder<M, FeedItemMainViewHolder> {

    /**
     * Layout resource inflated for every holder this renderer creates; it is fixed at
     * construction.
     */
    private int mLayoutID;
    /**
     * Passed unchanged to each FeedItemMainViewHolder; this class never reads it otherwise.
     */
    private int mEntranceType;

    /**
     * Every feed factory takes the caller's click listener and entrance type and varies only the
     * layout and the model class.
     */
    public static FeedItemMainBinder createArticleViewBinder(Context context, BasicViewModel model,
            ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_article, FeedArticleItemModel.class,
                context, model, clickListener, entranceType);
    }

    public static FeedItemMainBinder createPictureViewBinder(Context context, BasicViewModel model,
            ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_picture, FeedPictureItemModel.class,
                context, model, clickListener, entranceType);
    }

    public static FeedItemMainBinder createVideoViewBinder(Context context, BasicViewModel model,
            ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_video, FeedVideoItemModel.class, context,
                model, clickListener, entranceType);
    }

    /**
     * The topic-guide variants have model classes of their own, so they can sit in the same list
     * as the plain article, picture and video cards.
     */
    public static FeedItemMainBinder createArticleTopicGudeViewBinder(Context context,
            BasicViewModel model, ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_article_topic_guide,
                FeedArticleTopicGuideItemModel.class, context, model, clickListener, entranceType);
    }

    public static FeedItemMainBinder createPictureTopicGuideViewBinder(Context context,
            BasicViewModel model, ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_picture_topic_guide,
                FeedPictureTopicGuideItemModel.class, context, model, clickListener, entranceType);
    }

    public static FeedItemMainBinder createVideoTopicGuideViewBinder(Context context,
            BasicViewModel model, ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_video_topic_guide,
                FeedVideoTopicGuideItemModel.class, context, model, clickListener, entranceType);
    }

    /**
     * Ad cards use separate model classes (FeedPictureAdItemModel, FeedVideoAdItemModel) alongside
     * their own layouts.
     */
    public static FeedItemMainBinder createImageAdViewBinder(Context context, BasicViewModel model,
            ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_picture_ad, FeedPictureAdItemModel.class,
                context, model, clickListener, entranceType);
    }

    public static FeedItemMainBinder createVideoAdViewBinder(Context context, BasicViewModel model,
            ItemViewClickListener<FeedItem> clickListener, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_feed_video_ad, FeedVideoAdItemModel.class,
                context, model, clickListener, entranceType);
    }

    /**
     * The user-info variants reuse the plain article, picture and video model classes with
     * different layouts, and they pass a null click listener to the base class.
     */
    public static FeedItemMainBinder createUserInfoArticleViewBinder(Context context,
            BasicViewModel model, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_userinfo_article, FeedArticleItemModel.class,
                context, model, null, entranceType);
    }

    public static FeedItemMainBinder createUserInfoPictureViewBinder(Context context,
            BasicViewModel model, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_userinfo_pic, FeedPictureItemModel.class,
                context, model, null, entranceType);
    }

    public static FeedItemMainBinder createUserInfoVideoViewBinder(Context context,
            BasicViewModel model, int entranceType) {
        return new FeedItemMainBinder(R.layout.card_userinfo_video, FeedVideoItemModel.class,
                context, model, null, entranceType);
    }

    public FeedItemMainBinder(@NonNull int layoutID, @NonNull Class<M> modelClass,
            @NonNull Context context, BasicViewModel model, ItemViewClickListener<FeedItem> listener,
            int entranceType) {
        // The model class, context, view model and listener go to FeedItemViewBinder. The model
        // class is what the renderer matches items against.
        super(modelClass, context, model, listener);
        mLayoutID = layoutID;
        mEntranceType = entranceType;
    }


    @NonNull
    @Override
    public FeedItemMainViewHolder createViewHolder(ViewGroup parent) {
        // The holder also receives the parent ViewGroup and the entrance type besides the inflated
        // view.
        return new FeedItemMainViewHolder(inflate(mLayoutID, parent), parent, mEntranceType);
    }
}
