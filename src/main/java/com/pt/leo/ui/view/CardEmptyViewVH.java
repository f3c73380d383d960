/*
 * Row holder for an empty-state card. When bound to an EmptyViewItem it shows or collapses the row
 * by the item's show flag and fills in its image and hint text. For any other data type, only the
 * base bind runs.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.EmptyViewItem;
import com.pt.leo.ui.common.BaseRecyclerView;
import com.pt.leo.viewmodel.ListDataViewModel;

public class CardEmptyViewVH extends BaseRecyclerView.BaseViewHolder {

    @BindView(R.id.empty_view_image)
    ImageView imageView;

    @BindView(R.id.empty_view_text)
    TextView textView;

    public CardEmptyViewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DataItem data, ListDataViewModel viewModel, LifecycleOwner owner) {
        super.bind(data, viewModel, owner);
        if (data instanceof EmptyViewItem) {
            EmptyViewItem emptyViewItem = (EmptyViewItem) data;
            // GONE collapses the row to no height, not just making it invisible; the image and
            // text are still filled in.
            itemView.setVisibility(emptyViewItem.show ? View.VISIBLE : View.GONE);
            imageView.setImageResource(emptyViewItem.imageRes);
            textView.setText(emptyViewItem.emptyHint);
        }
    }
}
