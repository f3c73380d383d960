package com.quarivik.adkit.basics.models;

/** One ad an ad network returned, kept in the ad queue; largeImage tells its picture mode. */
public class BaseObject {
    public final Object object;
    public final boolean largeImage;

    public BaseObject(Object object, boolean largeImage) {
        this.object = object;
        this.largeImage = largeImage;
    }

    public Object getObject() {
        return object;
    }
}
