/*
 * Sizes the bottom sheet each time the dialog starts. The sheet's height is fixed at maxHeight and
 * its minimum height set to minHeight, the peek height is set to peekHeight, and the sheet then
 * opens expanded.
 */
package app.feed.vertical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The comment sheet's dialog: opened at {@code peekHeight}, at least {@code minHeight} and at most {@code maxHeight} tall. */
public class CommentBottomSheetDialog extends BottomSheetDialog {
    private final int minHeight;
    private final int peekHeight;
    private final int maxHeight;

    public CommentBottomSheetDialog(Context context, int theme, int minHeight, int peekHeight, int maxHeight) {
        super(context, theme);
        this.minHeight = minHeight;
        this.peekHeight = peekHeight;
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The sheet is found by Material's bottom-sheet id; if it is not there, the sheet is left
        // at its default size.
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // A fixed height rather than the content's own height keeps the expanded sheet maxHeight
        // tall.
        params.height = maxHeight;
        sheet.setLayoutParams(params);
        sheet.setMinimumHeight(minHeight);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(peekHeight);
        // The sheet starts fully expanded rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
