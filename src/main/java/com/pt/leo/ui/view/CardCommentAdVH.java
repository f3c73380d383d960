/*
 * Shows an ad card in a comment list. The holder builds one AdContentBind over its item view, and
 * bindAd passes the model's ad metadata to it. Null metadata hides the card. Otherwise the binder
 * loads the image without auto-playing animations, fills in the title and subtitle, and hands the
 * item view to the metadata. For the platform "csj", the card sets no listener of its own and only
 * calls handleView. For every other platform, a click listener forwards taps to handleClick, and
 * handleView is called as well.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.feed.item.CommentAdModel;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.itemview.LifecycleViewHolder;

public class CardCommentAdVH extends LifecycleViewHolder {

    public static final String TAG = "CardCommentVH";

    public AdContentBind adBind;

    public CardCommentAdVH(View itemView) {
        super(itemView);
        adBind = new AdContentBind(itemView);
    }

    public void bindAd(CommentAdModel ad) {
        adBind.bindAd(ad.metaData);
    }

    public static class AdContentBind {
        public View itemView;
        public SimpleDraweeView imageView;
        public TextView titleView;
        public TextView subTitleView;

        public AdContentBind(View itemView) {
            this.itemView = itemView;
            // The three child views are looked up once here and reused on every bind.
            imageView = itemView.findViewById(R.id.mPicWrapper);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.other_info);
        }

        public void bindAd(ADMetaData data) {
            if (data != null) {
                // Visibility is restored on every non-null bind, so a card hidden by an earlier
                // null bind shows again.
                itemView.setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(data.getImgUrl()).setAutoPlayAnimations(false).build();
                imageView.setController(controller);
                titleView.setText(data.getTitle());
                subTitleView.setText(data.getSubTitle());
                // The constant comes first in the comparison, so a null platform simply falls to
                // the else branch.
                if ("csj".equals(data.getPlatform())) {
                    // In this branch the card turns off clickability and attaches no listener
                    // before passing itself to handleView.
                    itemView.setClickable(false);
                    data.handleView((ViewGroup) itemView);
                } else {
                    // The lambda captures this bind's data, so a later bindAd replaces the
                    // listener with one tied to the new metadata.
                    itemView.setOnClickListener(view -> {
                        data.handleClick((ViewGroup) itemView);
                    });
                    data.handleView((ViewGroup) itemView);
                }
            } else {
                // The card is hidden, not removed, so a later bind with metadata can show it
                // again.
                itemView.setVisibility(View.GONE);
            }

        }
    }
}
