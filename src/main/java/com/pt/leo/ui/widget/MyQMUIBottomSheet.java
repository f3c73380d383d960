/*
 * A dialog pinned to the bottom edge, with two builders that assemble its content in code. Builder
 * makes a vertical list of text choices under an optional title. BottomGridSheetBuilder makes
 * icon-and-text choices in up to two rows under an optional message, with an optional closing
 * button. show places the window each time the sheet is shown and then notifies the show listener.
 */
package com.pt.leo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A sheet that slides up from the bottom of the screen: a grid of choices in one or two lines and a button that closes it. */
public class MyQMUIBottomSheet extends Dialog {
    private OnSheetShowListener onSheetShowListener;

    public MyQMUIBottomSheet(Context context) {
        super(context);
        // Window features must be requested before content is set; the builders call
        // setContentView only later, in build.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height with a transparent window background, so only the
            // content's own background shows, flush with the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs after the window is set up, so the listener sees the sheet in its final place.
        if (onSheetShowListener != null) onSheetShowListener.onSheetShow();
    }

    public void setOnSheetShowListener(OnSheetShowListener listener) {
        onSheetShowListener = listener;
    }

    /**
     * An abstract class rather than an interface, so callers subclass it instead of passing a
     * lambda.
     */
    public abstract static class OnSheetShowListener {
        public abstract void onSheetShow();
    }

    /** A titled list of text choices; the click listener gets the item's position and text. */
    public static class Builder {
        public interface OnSheetItemClickListener {
            /**
             * position is the item's index in addItem order; tag is that item's text.
             */
            void onClick(MyQMUIBottomSheet dialog, View itemView, int position, String tag);
        }

        private final Context context;
        /**
         * Texts in add order. The build loop reads them by index, so duplicates each get their own
         * position.
         */
        private final List<String> items = new ArrayList<>();
        private OnSheetItemClickListener listener;
        private DialogInterface.OnDismissListener dismissListener;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(String text) {
            items.add(text);
            return this;
        }

        public Builder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MyQMUIBottomSheet build() {
            // The dialog is made before its views so that each item's click handler can capture it
            // and pass it on.
            final MyQMUIBottomSheet dialog = new MyQMUIBottomSheet(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                TextView itemView = new TextView(context);
                itemView.setText(items.get(i));
                itemView.setGravity(Gravity.CENTER);
                itemView.setOnClickListener(v -> {
                    // The listener field is read at click time, so a listener set after build
                    // still receives clicks. Clicking does not dismiss the sheet.
                    if (listener != null) listener.onClick(dialog, v, position, items.get(position));
                });
                root.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(root);
            // A null listener simply leaves no dismiss listener installed.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }

    /**
     * Collects choices, each tied to a line, and build lays them out as up to two equal-width
     * rows.
     */
    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        public interface OnSheetItemClickListener {
            void onItemClick(MyQMUIBottomSheet dialog, View itemView);
        }

        private final Context context;
        /**
         * Each entry is {icon resource, text, tag, line}, in that order; build casts the slots
         * back, so the first and last must hold Integers.
         */
        private final List<Object[]> items = new ArrayList<>();
        private int sheetBackground;
        private int headerColor;
        private CharSequence message;
        private CharSequence buttonText;
        private boolean showButton;
        private OnSheetItemClickListener listener;
        /**
         * Set only by build when showButton is true: null before build or without the button.
         */
        private TextView button;

        public BottomGridSheetBuilder(Context context) {
            this.context = context;
        }

        /** A choice: icon, text, the tag the click listener reads from the item view, and its line. */
        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            items.add(new Object[]{imageRes, text, tag, style});
            return this;
        }

        public BottomGridSheetBuilder setSheetBackground(int drawableRes) {
            sheetBackground = drawableRes;
            return this;
        }

        public BottomGridSheetBuilder setHeaderColor(int colorRes) {
            headerColor = colorRes;
            return this;
        }

        public BottomGridSheetBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public BottomGridSheetBuilder setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public BottomGridSheetBuilder setShowButton(boolean showButton) {
            this.showButton = showButton;
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomGridSheetBuilder setOnItemClickListener(OnSheetItemClickListener listener) {
            return setOnSheetItemClickListener(listener);
        }

        public TextView getButton() {
            return button;
        }

        public MyQMUIBottomSheet build() {
            final MyQMUIBottomSheet dialog = new MyQMUIBottomSheet(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // A background drawable wins over the header color, and with neither set the sheet is
            // white. headerColor is a color resource id that is resolved here.
            if (sheetBackground != 0) {
                root.setBackgroundResource(sheetBackground);
            } else {
                root.setBackgroundColor(headerColor != 0 ? context.getResources().getColor(headerColor) : Color.WHITE);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setGravity(Gravity.CENTER);
                root.addView(messageView);
            }
            LinearLayout[] lines = {new LinearLayout(context), new LinearLayout(context)};
            for (Object[] item : items) {
                LinearLayout itemView = new LinearLayout(context);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(context);
                icon.setImageResource((int) item[0]);
                itemView.addView(icon);
                TextView text = new TextView(context);
                text.setText((CharSequence) item[1]);
                itemView.addView(text);
                // The listener receives this view as itemView, so it tells choices apart through
                // getTag.
                itemView.setTag(item[2]);
                itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(dialog, v);
                });
                // Width 0 with weight 1 splits a row equally: three items in a row each get a
                // third of its width.
                lines[(int) item[3] == SECOND_LINE ? 1 : 0].addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            for (LinearLayout line : lines) {
                // Empty rows are left out, so a sheet with only first-line items shows one row.
                if (line.getChildCount() > 0) {
                    root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (showButton) {
                button = new TextView(context);
                button.setText(buttonText);
                button.setGravity(Gravity.CENTER);
                // The closing button only dismisses; the item listener is not called.
                button.setOnClickListener(v -> dialog.dismiss());
                root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}
