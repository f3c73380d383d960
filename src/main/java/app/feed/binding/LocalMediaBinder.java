/*
 * Shows local media thumbnails as square cells sized to fit three across the screen, built on
 * LayoutItemBinder. createViewHolder inflates item_local_media, overrides its width and height
 * with itemSize() and caches the LocalMediaItemView. bindViewHolder binds the media info and, if a
 * listener was given, routes thumbnail and close clicks to it with the holder's adapter position.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.item.LocalMediaInfo;
import app.util.ResourceUtil;
import app.util.ScreenSizeUtils;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.itemview.LocalMediaItemView;

import lib.list.adapter.LayoutItemBinder;

public class LocalMediaBinder extends LayoutItemBinder<LocalMediaInfo, LocalMediaBinder.LocalMediaViewHolder> {
    /**
     * Screen width minus 14dp on each side and a further 40px, divided by three. On a 1080px
     * screen at 3x density that is (1080 - 84 - 40) / 3 = 318px, and integer division drops any
     * remainder.
     */
    private int itemSize() {
        int screenWidth = ScreenSizeUtils.getInstance(App.getInstance()).
                getWidth();
        return (screenWidth - (ResourceUtil.dpToPx(App.getInstance(), 14) * 2) - (40)) / 3;
    }

    public LocalMediaActionListener listener;

    public LocalMediaBinder(LocalMediaActionListener l) {
        listener = l;
    }

    @Override
    public void bindViewHolder(@NonNull LocalMediaBinder.LocalMediaViewHolder holder, @NonNull LocalMediaInfo item) {
        holder.mediaView.bind(item);
        if (listener != null) {
            // The adapter position is read when the click happens, not at bind time, so it
            // reflects later moves. It can be RecyclerView.NO_POSITION if the holder has been
            // removed.
            holder.mediaView.setThumbnailClickListener(
                    view -> listener.onThumbnailClick(view, item, holder.getAdapterPosition())
            );
            holder.mediaView.setCloseClickListener(
                    view -> listener.onCloseClick(view, item, holder.getAdapterPosition())
            );
        }
    }

    @NonNull
    @Override
    public LocalMediaBinder.LocalMediaViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_local_media, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Width and height share one value, which makes each cell square and replaces the size
        // declared in the layout.
        params.width = params.height = itemSize();
        itemView.setLayoutParams(params);
        return new LocalMediaBinder.LocalMediaViewHolder(itemView);
    }

    public static final class LocalMediaViewHolder extends RecyclerView.ViewHolder {
        public LocalMediaItemView mediaView;

        public LocalMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaView = itemView.findViewById(R.id.media_view);
        }
    }

    public interface LocalMediaActionListener {
        void onThumbnailClick(View thumbnailView, LocalMediaInfo mediaInfo, int position);

        void onCloseClick(View thumbnailView, LocalMediaInfo mediaInfo, int position);
    }
}
