/*
 * Names a list row type by a layout resource name and resolves that name to a layout id lazily.
 * Instances come from createUIType. The id is looked up by name in the app package once and then
 * cached.
 */
package com.pt.leo.ui.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pt.leo.ui.itemview.UIItemViewBinder;

public final class UIType {

    private static final String RESOURCE_TYPE_LAYOUT = "layout";

    public static final String TYPE_ITEM_MESSAGE = "item_message";

    //--------------用户界面---------------
    public static final String TYPE_ITEM_FANS = "card_fans_item";


    //--------------话题相关---------------
    public static final String TYPE_ITEM_TOPIC_HOT = "card_hot_topic_item";
    public static final String TYPE_ITEM_TOPIC_FOLLOWED = "card_my_followed_topic_item";
    public static final String TYPE_ITEM_TOPIC_PICKER = "list_topic_picker_item";
    public static final String TYPE_ITEM_FEED_FRAME = "item_feed_frame";

    private String type;
    /**
     * Zero means not yet resolved, since getIdentifier returns zero for a missing resource.
     */
    private int layoutId = 0;

    private UIItemViewBinder itemViewBinder = null;

    public static UIType createUIType(@NonNull String type){
        return new UIType(type);
    }

    private UIType(String type){
        this.type = type;
    }

    public int getLayoutId(Context context){
        if(layoutId != 0){
            return layoutId;
        }

        String packageName = context.getPackageName();
        layoutId = context.getResources().getIdentifier(type, RESOURCE_TYPE_LAYOUT,
                packageName);
        // A name with no matching layout fails fast; because zero stays cached as unresolved, each
        // later call repeats the lookup.
        if(layoutId == 0){
            throw new IllegalArgumentException("unknown layout " + type);
        }
        return layoutId;
    }

    public String getType() {
        return type;
    }
}
