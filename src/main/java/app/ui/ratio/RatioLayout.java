/*
 * Sizes a FrameLayout so that one side follows the other by a fixed ratio. The constructors read
 * the ratio and the reference side from XML attributes. onMeasure then works out the dependent
 * side from the exact size of the reference side, inside the padding, and hands that content box
 * to the children as exact specs. The public fields or setters can change both values, and they
 * are read only while measuring.
 */
package app.ui.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;

public class RatioLayout extends FrameLayout {

    /**
     * Values for relative: 0 derives the height from the width, 1 derives the width from the
     * height.
     */
    public static final int RELATIVE_TO_WIDTH = 0;
    public static final int RELATIVE_TO_HEIGHT = 1;

    /**
     * 根据宽和高哪哪个相对来测量
     */
    public int relative = RELATIVE_TO_WIDTH;
    /**
     * 二者的比值
     */
    public float picRatio;

    public RatioLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);
    }

    //自定义View的属性
    private void loadAttributes(Context context, AttributeSet attrs) {
        //载入需要的样式属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RatioLayout);

        //取出你要的东西

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attrIndex = typedArray.getIndex(i);
            switch (attrIndex) {
                // Styleable index 0 sets the ratio and index 1 sets the reference side; other
                // indices are ignored. If the ratio is never set it stays 0, which turns off ratio
                // sizing.
                case 0:
                    picRatio = typedArray.getFloat(attrIndex, 2.43f);
                    break;
                case 1:
                    relative = typedArray.getInt(attrIndex, RELATIVE_TO_WIDTH);
                    break;
            }

        }

        //typedArray一定要回收
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //出去padding值
        int tmpWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // When no ratio branch applies, both sides keep the spec size minus padding, whatever the
        // mode, and are still passed down as exact.
        int tmpHeight = heightSize - getPaddingBottom() - getPaddingTop();
        // Example: width EXACTLY 300, padding 10 on every side, ratio 2.0 gives a content width of
        // 280 and a height of 280/2+0.5 → 140, so the measured size is 300 by 160.
        if (widthMode == MeasureSpec.EXACTLY && picRatio != 0.0f && relative == RELATIVE_TO_WIDTH) {
            //如果宽是精确值,且宽高比不为0，则高度相对于宽度来测量
            tmpHeight = (int) ((tmpWidth / picRatio) + 0.5f);//四舍五入
        } else if (heightMode == MeasureSpec.EXACTLY && picRatio != 0.0f && relative == RELATIVE_TO_HEIGHT) {
            //如果高是精确值，且宽高比不为0，则宽度相对于高来测量
            tmpWidth = (int) ((tmpHeight * picRatio) + 0.5f);
        }
        //让子View去测量，把测到的结果，转换成精确值
        measureChildren(MeasureSpec.makeMeasureSpec(tmpWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.EXACTLY));
        //设置自己的测量值
        setMeasuredDimension(tmpWidth + getPaddingLeft() + getPaddingRight(),
                tmpHeight + getPaddingBottom() + getPaddingTop());
    }

    /**
     * The new value is read on the next measure pass; a ratio of 0 disables the derived side.
     */
    public void setPicRatio(float picRatio) {
        this.picRatio = picRatio;
    }

    public void setRelative(int relative) {
        this.relative = relative;
    }
}
