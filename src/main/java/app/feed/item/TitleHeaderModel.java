/*
 * A section header row for list diffing: rows with equal titles are the same row, and a row is
 * rebound only when its sub title text changes.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * a section title with a sub title (the sub title is clickable)
 */
public class TitleHeaderModel implements ListItem {

    public final String title;
    public final String subTitle;

    public TitleHeaderModel(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof TitleHeaderModel && TextUtils.equals(((TitleHeaderModel) other).title, title);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        // The title check runs first, so the cast only reaches a TitleHeaderModel; two null sub
        // titles count as equal.
        return areItemsTheSame(other) && TextUtils.equals(((TitleHeaderModel) other).subTitle, subTitle);
    }
}
