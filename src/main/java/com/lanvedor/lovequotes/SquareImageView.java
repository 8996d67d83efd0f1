/*
 * An ImageView that makes its height equal its measured width, so it is square whatever height the
 * layout asks for.
 */
package com.lanvedor.lovequotes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    public SquareImageView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from super.onMeasure is used for both sides; a 300 px wide cell is measured
        // 300 by 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
