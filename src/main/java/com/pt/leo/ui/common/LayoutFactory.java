/*
 * Turns layout resource IDs into view holders and views for the list screens. A static table
 * groups layout IDs into holder kinds, and getViewHolder builds the matching holder class for a
 * kind. getLayoutId resolves a layout from a name, dropping trailing underscore segments until a
 * layout resource exists. inflateView inflates a layout into a detached view inside a trace
 * section.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.view.CardCommentVH;
import com.pt.leo.ui.view.CardEmptyViewVH;
import com.pt.leo.ui.view.CardMessageVH;
import com.pt.leo.ui.view.feed.FeedItemDetailVH;
import com.pt.leo.ui.view.feed.FeedItemMainVH;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class LayoutFactory {

    public static final int VH_FEED_ITEM_MAIN = 0;
    public static final int VH_FEED_ITEM_DETAIL = 1;
    public static final int VH_CARD_COMMENT = 2;
    public static final int VH_CARD_MESSAGE = 3;
    public static final int VH_CARD_EMPTYVIEW = 4;

    /**
     * Several layouts share one holder kind, such as the three feed cards. Layouts missing from
     * this table get a plain BaseViewHolder.
     */
    private static final Map<Integer, Integer> LAYOUT_TO_HV = new HashMap<>();
    static {
        LAYOUT_TO_HV.put(R.layout.card_feed_article, VH_FEED_ITEM_MAIN);
        LAYOUT_TO_HV.put(R.layout.card_feed_picture, VH_FEED_ITEM_MAIN);
        LAYOUT_TO_HV.put(R.layout.card_feed_video, VH_FEED_ITEM_MAIN);
        LAYOUT_TO_HV.put(R.layout.card_detail_article, VH_FEED_ITEM_DETAIL);
        LAYOUT_TO_HV.put(R.layout.card_detail_picture, VH_FEED_ITEM_DETAIL);
        LAYOUT_TO_HV.put(R.layout.card_detail_video, VH_FEED_ITEM_DETAIL);
        LAYOUT_TO_HV.put(R.layout.card_detail_comment, VH_CARD_COMMENT);
        LAYOUT_TO_HV.put(R.layout.card_detail_comment_top, VH_CARD_COMMENT);
        LAYOUT_TO_HV.put(R.layout.card_message, VH_CARD_MESSAGE);
        LAYOUT_TO_HV.put(R.layout.card_empty_view, VH_CARD_EMPTYVIEW);
    }

    public static BaseRecyclerView.BaseViewHolder getViewHolder(int layoutId, View view) {
        // Checked first because switching on a null Integer would unbox it and throw a
        // NullPointerException.
        if (LAYOUT_TO_HV.get(layoutId) == null) return new BaseRecyclerView.BaseViewHolder(view);

        switch (LAYOUT_TO_HV.get(layoutId)) {
            case VH_FEED_ITEM_MAIN:
                return new FeedItemMainVH(view);

            case VH_FEED_ITEM_DETAIL:
                return new FeedItemDetailVH(view);

            case VH_CARD_COMMENT:
                return new CardCommentVH(view);

            case VH_CARD_MESSAGE:
                return new CardMessageVH(view);

            case VH_CARD_EMPTYVIEW:
                return new CardEmptyViewVH(view);

            default:
                return new BaseRecyclerView.BaseViewHolder(view);
        }
    }

    private static final String TAG = "LayoutInflateFactory";
    private static final String RESOURCE_TYPE_LAYOUT = "layout";

    /**
     * Falls back from a specific name to a more general one. For example,
     * "card_feed_article_large" is tried first, then "card_feed_article", then "card_feed", then
     * "card". getIdentifier returns 0 when no layout has that name.
     */
    public static int getLayoutId(Context context, String layoutFormatName) {
        String packageName = context.getPackageName();
        String name = layoutFormatName;
        // A name with one segment becomes empty after trimming, which ends the loop. An empty
        // input never enters it, so both cases throw below.
        while (name.length() > 0) {
            int id = context.getResources().getIdentifier(name, RESOURCE_TYPE_LAYOUT, packageName);
            if (id != 0) {
                return id;
            }

            String[] parts = name.split("_");
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < parts.length - 1; x++) {
                sb.append(x > 0 ? "_" : "").append(parts[x]);
            }
            name = sb.toString();
        }

        throw new IllegalArgumentException("unknown layout " + layoutFormatName);
    }

    public static View inflateView(@NonNull ViewGroup parent, int resourceId) {

        Logger.beginTrace(TAG, "inflateView");
        // attachToRoot is false, so parent only supplies layout parameters and the caller attaches
        // the returned view.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent,false);
        Logger.endTrace();

        return view;
    }
}
