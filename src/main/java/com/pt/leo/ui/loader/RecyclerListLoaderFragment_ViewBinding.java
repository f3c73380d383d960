/*
 * Butter Knife view binding for RecyclerListLoaderFragment: after the parent binding runs it finds
 * the refresh container and the optional refresh button in the source view, and unbind clears both
 * fields before calling the parent's unbind.
 */
package com.pt.leo.ui.loader;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;

public class RecyclerListLoaderFragment_ViewBinding extends LoaderFragment_ViewBinding {
    public RecyclerListLoaderFragment target;

    @UiThread
    public RecyclerListLoaderFragment_ViewBinding(RecyclerListLoaderFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mFabRefreshContainer = source.findViewById(R.id.refresh_container);
        target.mFabRefreshView = Utils.findOptionalViewAsType(source, R.id.fab_refresh, "field 'mFabRefreshView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecyclerListLoaderFragment target = this.target;
        // Target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFabRefreshContainer = null;
        target.mFabRefreshView = null;

        super.unbind();
    }
}
