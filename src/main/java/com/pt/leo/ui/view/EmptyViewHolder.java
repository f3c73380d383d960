/*
 * Builds the list row for an empty state: the constructor looks up the text and icon views in the
 * inflated row and fills both once, when the holder is created.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.LifecycleViewHolder;

/**
 * the row of a list with nothing in it: an icon and a text
 */
public class EmptyViewHolder extends LifecycleViewHolder {
    public final TextView emptyTextView;
    public final ImageView emptyImageView;

    public EmptyViewHolder(@NonNull View itemView, String emptyText, int emptyIconRes) {
        super(itemView);
        emptyTextView = itemView.findViewById(R.id.empty_view_text);
        emptyImageView = itemView.findViewById(R.id.empty_view_image);
        emptyTextView.setText(emptyText);
        // An icon resource of 0 means no icon, so the image view is removed from the layout with
        // GONE rather than left blank.
        if (emptyIconRes != 0) {
            emptyImageView.setImageResource(emptyIconRes);
        } else {
            emptyImageView.setVisibility(View.GONE);
        }
    }
}
