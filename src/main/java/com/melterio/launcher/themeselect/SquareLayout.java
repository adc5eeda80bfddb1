/*
 * RelativeLayout whose height is tied to its width by the screen's aspect ratio computed in
 * ThemeSelectActivity, so each cell has the display's proportions. The width comes from the
 * parent's measure spec, and both sizes are then passed back down as exact specs.
 */
package com.melterio.launcher.themeselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A default size of 0 means the available size from the spec is used for both axes.
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        int heightSize = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        widthSize = getMeasuredWidth();
        heightSize = getMeasuredHeight();

        // Height follows the width with the screen's aspect ratio
        heightSize  = (int) (widthSize / ThemeSelectActivity.aspectRatio);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        // Children are measured against exact sizes so they fill the reshaped cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
