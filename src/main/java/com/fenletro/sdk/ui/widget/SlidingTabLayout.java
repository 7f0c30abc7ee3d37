package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签栏: one tab per page title of the bound ViewPager's adapter. Tapping a tab selects its
 * page, the selected tab is highlighted, and each tab has a red dot shown with showDot(index) and
 * hidden with hideMsg(index).
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.rgb(0xF5, 0x7C, 0x00);
    private static final int COLOR_NORMAL = Color.DKGRAY;

    private ViewPager viewPager;
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs from the pager's adapter (set the adapter first) and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        titles.clear();
        dots.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void addTab(final int position, CharSequence title) {
        Context context = getContext();
        int dotSize = DensityUtil.dip2px(context, 8);
        int padX = DensityUtil.dip2px(context, 4), padY = DensityUtil.dip2px(context, 10);
        FrameLayout tab = new FrameLayout(context);
        tab.setPadding(padX, padY, padX, padY);

        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.addView(text, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View dot = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        tab.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        titles.add(text);
        dots.add(dot);
    }

    private void select(int position) {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == position;
            titles.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setSelected(selected);
        }
    }

    /** Shows the dot of tab {@code position}; an index without a tab is ignored. */
    public void showDot(int position) {
        if (position >= 0 && position < dots.size()) {
            dots.get(position).setVisibility(VISIBLE);
        }
    }

    /** Hides the dot of tab {@code position}; an index without a tab is ignored. */
    public void hideMsg(int position) {
        if (position >= 0 && position < dots.size()) {
            dots.get(position).setVisibility(GONE);
        }
    }
}
