/*
 * Builds a tree of generic list items, each with an optional header, an optional footer and
 * ordered children that point back to their parent. The Builder sets those parent links as items
 * are attached. isSameItem and isContentsSame give a diff its identity and content checks. Content
 * equality covers the text fields and hands entity comparison to EntityData.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.leo.recyclerviewadaper.ItemViewModel;

public final class UIItem implements ItemViewModel {

    public String id;
    public UIType uiType;

    public UIItem header;
    public UIItem footer;
    public List<UIItem> children = new ArrayList<>();

    public String title;
    public String subTitle;

    public String afterKey;

    public EntityData entityData;

    /**
     * Set by the Builder when this item is attached to another item as its header, footer or
     * child.
     */
    public UIItem parent;

    public boolean isSameItem(@NonNull UIItem otherItem){
        // Two items without ids are never the same item, unlike plain TextUtils.equals, which
        // would treat both nulls as equal.
        if(id == null && otherItem.id == null){
            return false;
        }
        return TextUtils.equals(id, otherItem.id);
    }

    /**
     * Children, header, footer, id and uiType are not compared; entity data matches when both
     * sides are null or when both compare equal.
     */
    public boolean isContentsSame(@NonNull UIItem otherItem){
        return TextUtils.equals(title, otherItem.title)
                && TextUtils.equals(subTitle, otherItem.subTitle)
                && TextUtils.equals(afterKey, otherItem.afterKey)
                && (entityData == null && otherItem.entityData == null
                || (entityData != null && otherItem.entityData != null && entityData.isContentsSame(otherItem.entityData)));
    }

    public static class Builder{

        UIItem uiItem = new UIItem();

        public Builder setId(String id){
            uiItem.id = id;
            return this;
        }

        public Builder setUiType(@NonNull UIType uiType){
            uiItem.uiType = uiType;
            return this;
        }

        public Builder setHeader(UIItem header){
            uiItem.header = header;
            if(header != null){
                header.parent = uiItem;
            }
            return this;
        }

        public Builder setFooter(UIItem footer){
            uiItem.footer = footer;
            if(footer != null){
                footer.parent = uiItem;
            }
            return this;
        }

        /**
         * The index follows List.add rules, so an index past the current size throws
         * IndexOutOfBoundsException.
         */
        public Builder addChildren(int index, UIItem child){
            if(child != null){
                uiItem.children.add(index, child);
                child.parent = uiItem;
            }
            return this;
        }

        public Builder addChildren(UIItem child){
            if(child != null){
                uiItem.children.add(child);
                child.parent = uiItem;
            }
            return this;
        }
        /**
         * Appends in list order; a null or empty list leaves the item unchanged.
         */
        public Builder addChildren(List<UIItem> children){
            if(children != null && !children.isEmpty()){
                for(UIItem child : children){
                    uiItem.children.add(child);
                    child.parent = uiItem;
                }
            }
            return this;
        }

        public Builder setTitle(String title){
            uiItem.title = title;
            return this;
        }

        public Builder setSubtitle(String subTitle){
            uiItem.subTitle = subTitle;
            return this;
        }

        public Builder setAfterKey(String afterKey){
            uiItem.afterKey = afterKey;
            return this;
        }

        public Builder setEntityData(EntityData entityData){
            uiItem.entityData = entityData;
            return this;
        }

        /**
         * Returns the same instance on each call, so later setter calls on this builder still
         * change the built item.
         */
        public UIItem build(){
            return uiItem;
        }
    }
}
