/*
 * Renders feed rows with a caller-chosen layout and always uses a FeedItemMainVH holder.
 * onBindViewHolder casts the item's entity data to FeedItem and passes it, along with the shared
 * ListDataViewModel and LifecycleOwner, to the holder's bind.
 */
package com.pt.leo.ui.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.UIItem;
import com.pt.leo.ui.view.feed.FeedItemMainVH;
import com.pt.leo.ui.view.feed.FeedItemVH;
import com.pt.leo.viewmodel.ListDataViewModel;

import com.drakeet.multitype.ItemViewBinder;

public class UserInfoFeedItemViewBinder extends ItemViewBinder<UIItem, FeedItemVH> {
    private LifecycleOwner lifecycleOwner;
    private int mResId;
    private ListDataViewModel mListDataViewModel;
    public UserInfoFeedItemViewBinder(LifecycleOwner lifecycleOwner,int res,ListDataViewModel listDataViewModel){
        this.lifecycleOwner=lifecycleOwner;
        this.mResId=res;
        this.mListDataViewModel=listDataViewModel;
    }

    @NonNull
    @Override
    public FeedItemVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // The layout given at construction must suit FeedItemMainVH, which is built for every row
        // whatever the item.
        View root = inflater.inflate(mResId, viewGroup, false);
            return new FeedItemMainVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedItemVH holder, @NonNull UIItem item) {
        // Any payload other than a FeedItem throws ClassCastException here.
        holder.bind((FeedItem) item.entityData.data,mListDataViewModel,lifecycleOwner);
    }

}
