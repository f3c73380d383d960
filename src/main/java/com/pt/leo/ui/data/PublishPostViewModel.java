/*
 * List item model for a PublishPostInfo, matched across list updates by contentId.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.PublishPostInfo;

public class PublishPostViewModel implements BaseItemViewModel {

    public final PublishPostInfo publishPostInfo;

    public PublishPostViewModel(PublishPostInfo info){
        this.publishPostInfo = info;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemViewModel other) {
        if(other instanceof PublishPostViewModel){
            PublishPostViewModel otherModel = (PublishPostViewModel) other;
            // Two posts with null contentId count as the same item, because TextUtils.equals
            // treats two nulls as equal.
            return TextUtils.equals(publishPostInfo.contentId, otherModel.publishPostInfo.contentId);
        }
        return false;
    }

    /**
     * Always reports equal content, so a matched post is never seen as changed.
     */
    @Override
    public boolean areContentsTheSame(@NonNull BaseItemViewModel other) {
        return true;
    }
}
