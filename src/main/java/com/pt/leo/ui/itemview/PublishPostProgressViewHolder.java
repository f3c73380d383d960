/*
 * Holds the cover, text and progress bar of a post being uploaded. bindProgress fills them from
 * the model's PublishPostInfo, and release empties the cover image and the bar.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.item.PublishProgressModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.PublishPostInfo;

/**
 * a post being published: its cover, text and upload progress
 */
public class PublishPostProgressViewHolder extends LifecycleViewHolder {
    public final SimpleDraweeView coverView;
    public final TextView descView;
    public final ProgressBar progressBar;

    public PublishPostProgressViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.video_cover);
        descView = itemView.findViewById(R.id.title);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    public void bindProgress(PublishProgressModel model) {
        PublishPostInfo info = model.publishPostInfo;
        // A null cover link leaves whatever image the view already shows.
        if (info.coverLink != null) {
            coverView.setImageURI(info.coverLink);
        }
        descView.setText(info.desc);
        progressBar.setMax(100);
        // Percent of bytes uploaded: 300 of 1200 gives 300 * 100 / 1200 = 25. A total of 0 shows 0
        // instead of dividing by zero.
        progressBar.setProgress(info.total > 0 ? (int) (info.uploaded * 100 / info.total) : 0);
    }

    /**
     * Drops the image reference and resets the bar; the text is left as is and is overwritten by
     * the next bindProgress.
     */
    public void release() {
        coverView.setImageURI((String) null);
        progressBar.setProgress(0);
    }
}
