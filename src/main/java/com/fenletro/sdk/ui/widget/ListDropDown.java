/*
 * A ListView with no dividers and no vertical scrollbar, used as the drop-down list inside
 * PopupContainer. Its measured height is capped by listViewHeight. initView sets the cap to 200
 * pixels, the setter can change it, and any negative value removes it.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pop展示的ListView
 */
public class ListDropDown extends ListView {
    private int listViewHeight;

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    public ListDropDown(Context context) {
        super(context);
        initView(context);
    }

    public ListDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ListDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setListViewHeight(200);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the list be shorter than the cap when its rows need less room. For example,
        // with a cap of 200 and three 50-pixel rows the list measures 150. At -1 or below, the
        // parent's spec is passed through unchanged.
        if (listViewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
