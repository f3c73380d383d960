/*
 * Shows a small copy/delete menu in a popup centered above a given view. Each show call first runs
 * initDelay(), which inflates a fresh layout and PopupWindow and records their measured size. It
 * then sets the visibility of the delete button and divider and wires the buttons to the
 * registered PopClickEvent. setOnPopClickEvent() must therefore be called before showing. The
 * delete button calls onPreClick and the copy button calls onNextClick.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt.leo.R;

public class PopOptionLayout {
    private PopupWindow mPopupWindow;
    private int mPopupWidth;
    private int mPopupHeight;
    private Context mContent;

    private TextView mCopyBt;
    private TextView mDeleteBt;
    private View mDiliver;

    private PopClickEvent mEvent;

    public String getmCopyContent() {
        return mCopyContent;
    }

    public void setmCopyContent(String mCopyContent) {
        this.mCopyContent = mCopyContent;
    }

    private String mCopyContent;

    public PopOptionLayout(Context context) {
        mContent = context;
    }

    /**
     * Builds a new popup on every call. mPopupWidth and mPopupHeight come from the layout as
     * inflated, before either show method hides anything.
     */
    public void initDelay(){
        View contentView = LayoutInflater.from(mContent).inflate(R.layout.menu_commentitem, null, false);
        mCopyBt = contentView.findViewById(R.id.copy);
        mDeleteBt = contentView.findViewById(R.id.delete);
        mDiliver = contentView.findViewById(R.id.diliver);

        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWidth = contentView.getMeasuredWidth();
        mPopupHeight = contentView.getMeasuredHeight();
    }

    public void showSingle(View parent){
        initDelay();
        mDiliver.setVisibility(View.GONE);
        mDeleteBt.setVisibility(View.GONE);
        initEvent();
        int[] location = new int[2];

        parent.getLocationInWindow(location);
        // With the delete button hidden, the popup is centered on the copy button's width. For a
        // parent at x=100 that is 200 wide and a 80px-wide copy button, x = 100 + 100 - 40 = 160,
        // and y is the parent's top minus the popup height.
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] + parent.getWidth() / 2-mCopyBt.getMeasuredWidth() / 2, location[1] - mPopupHeight);
    }

    //显示PopupWindow
    public void show(View parent) {
        initDelay();
        mDiliver.setVisibility(View.VISIBLE);
        mDeleteBt.setVisibility(View.VISIBLE);
        initEvent();
        int[] location = new int[2];

        parent.getLocationInWindow(location);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] + parent.getWidth() / 2-mPopupWidth / 2, location[1] - mPopupHeight);
    }

    /**
     * Needs an earlier show call, since mPopupWindow is only created in initDelay().
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public interface PopClickEvent{
        void onPreClick();
        void onNextClick();
    }

    public void setOnPopClickEvent(PopClickEvent event){
        mEvent = event;
    }

    /**
     * If no PopClickEvent is registered, the buttons get no listeners at all.
     */
    private void initEvent(){
        if(mEvent != null){
            mDeleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.onPreClick();
                }
            });
            mCopyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.onNextClick();
                }
            });
        }
    }

}
