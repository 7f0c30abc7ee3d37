package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.sdk.utils.DensityUtil;

/**
 * 下拉刷新列表: a ListView with one header row (position 0, so adapter rows start at position 1).
 * Pulling the header down past its full height and releasing calls
 * {@link IXListViewListener#onRefresh()}; the header stays open until {@link #stopRefresh()}.
 * When scrolling stops with the last row visible, {@link IXListViewListener#onDownRefresh(int)}
 * gets the list position of that last row, which is the number of adapter rows shown.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listViewListener;
    private OnScrollListener scrollListener;

    private TextView headerHint;
    private int headerHeight;
    private float lastY = -1;
    private boolean refreshing;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        super.setOnScrollListener(this);
        headerHeight = DensityUtil.dip2px(context, 50);
        LinearLayout header = new LinearLayout(context);
        headerHint = new TextView(context);
        headerHint.setGravity(Gravity.CENTER);
        headerHint.setTextColor(Color.GRAY);
        header.addView(headerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        setHeaderHeight(0);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /** Closes the refresh header; called when a load has finished. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Keeps this list's own listener and forwards every scroll event to {@code l}. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private void setHeaderHeight(int height) {
        int h = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerHint.getLayoutParams();
        lp.height = h;
        headerHint.setLayoutParams(lp);
        if (refreshing) {
            headerHint.setText("正在刷新...");
        } else {
            headerHint.setText(h >= headerHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int shown = headerHint.getLayoutParams().height;
                if (!refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || shown > 0)) {
                    setHeaderHeight(shown + (int) (deltaY / PULL_RATIO));
                    if (scrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) scrollListener).onXScrolling(this);
                    }
                    setSelection(0);
                    return true;
                }
                break;
            default: // ACTION_UP, ACTION_CANCEL
                lastY = -1;
                if (!refreshing && getFirstVisiblePosition() == 0) {
                    if (headerHint.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listViewListener != null) {
            int last = getCount() - 1;
            if (last >= getHeaderViewsCount() && getLastVisiblePosition() == last) {
                listViewListener.onDownRefresh(last);
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Receives the pull-to-refresh and bottom-load events. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /** @param position list position of the last row (= number of adapter rows shown) */
        void onDownRefresh(int position);
    }

    /** A scroll listener that is also told while the header is being pulled. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }
}
