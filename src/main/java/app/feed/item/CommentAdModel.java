package app.feed.item;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.data.ADMetaData;

/** an ad shown among the comments of a detail page */
public class CommentAdModel implements ListItem {
    public final ADMetaData metaData;

    public CommentAdModel(ADMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof CommentAdModel && ((CommentAdModel) other).metaData == metaData;
    }
}
