/*
 * Builds and fills SimpleDraweeViews for a picture grid, all using the shared scale type and
 * placeholder. A tap on a picture opens the picture viewer at that index, with a copy of the
 * picture list.
 */
package app.main.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Image;

import app.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/** Makes and fills the picture views of a nine-grid; a tap opens the picture viewer. */
public class NineGridImageAdapter {
    public final Context context;
    public ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
    public Drawable placeholder;

    public NineGridImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Applies to views created afterwards, and also to views already shown when they next display
     * an image.
     */
    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * The placeholder is read only when a view is created, so existing views keep their old one.
     */
    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public SimpleDraweeView createImageView(Context context) {
        return new SimpleDraweeView(context, new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(scaleType).setPlaceholderImage(placeholder).build());
    }

    public void onDisplayImage(SimpleDraweeView view, Image image) {
        // The scale type is set again on each display, so a reused view picks up a changed
        // setting.
        view.getHierarchy().setActualImageScaleType(scaleType);
        view.setImageURI(image.url);
    }

    public void onItemImageClick(View view, int index, List<Image> images, DataItem.StatInfo statInfo) {
        // The viewer gets a new ArrayList of the pictures, the tapped view and the item's stat
        // info.
        NavigationHelper.openImageViewerFromContext(view.getContext(), index, new ArrayList<>(images), view, statInfo);
    }
}
