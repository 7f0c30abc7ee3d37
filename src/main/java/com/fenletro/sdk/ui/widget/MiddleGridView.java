/*
 * A GridView that tracks whether it is between measuring and layout, and that calls a registered
 * listener on each layout while the static loadSign flag is true. Because loadSign is static,
 * setting it affects every instance, and each instance then needs a listener set before its next
 * layout.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 布局时可通知监听器的gridview
 */
public class MiddleGridView extends GridView {

    public static boolean loadSign = false;//为true时布局会通知监听器
    private GridViewLayoutListener gvLayoutListener;
    public boolean isOnMeasure;

    public interface GridViewLayoutListener {

        void transformLayout();
    }

    public MiddleGridView(Context context) {
        super(context);
        isOnMeasure = false;
    }

    public MiddleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isOnMeasure = false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Stays true from the start of measuring until the next onLayout clears it.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        if (loadSign) {// 外面设置了loadSign时通知监听器
            gvLayoutListener.transformLayout();
        }
        // The superclass always receives false for changed, whatever the framework passed in.
        super.onLayout(false, l, t, r, b);

    }

    public GridViewLayoutListener getGvLayoutListener() {
        return gvLayoutListener;
    }

    public void setGvLayoutListener(GridViewLayoutListener gvLayoutListener) {
        this.gvLayoutListener = gvLayoutListener;
    }
}
