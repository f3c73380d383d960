package com.pt.leo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pt.leo.R;

/** The rank badge of a card in the god-comment rank list: the top three stand out. */
public class GodCommentRankView extends AppCompatTextView {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TOP = 1;

    public GodCommentRankView(Context context) {
        super(context);
    }

    public GodCommentRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRank(int rank, int type) {
        setText(type == TYPE_TOP ? "TOP " + rank : "NO." + rank);
        setBackgroundResource(type == TYPE_TOP ? R.color.god_comment_rank_top : R.color.god_comment_rank_normal);
    }
}
