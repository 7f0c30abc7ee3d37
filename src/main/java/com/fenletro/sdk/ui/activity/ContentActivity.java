/*
 * Tabbed content screen. initView connects a BallContentAdapter to a ViewPager with a
 * SlidingTabLayout, opens the page given by the "index" extra and puts a dot on tab 1 when the
 * configured msgCount is positive. The back button leaves through onBackPressed, and finish plays
 * the activity_close exit animation.
 */
package com.fenletro.sdk.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.ui.adapter.BallContentAdapter;
import com.fenletro.sdk.ui.widget.RoundView;
import com.fenletro.sdk.ui.widget.SlidingTabLayout;
import com.fenletro.sdk.utils.IdInject;
import com.fenletro.sdk.utils.IdInjectUtil;

public class ContentActivity extends BaseActivity implements View.OnClickListener  {
    @IdInject(name = "lewan_vp")
    private ViewPager viewPager;
    @IdInject(name = "tb_layout")
    private SlidingTabLayout tabLayout;
    @IdInject(name = "goback")
    private Button backButton;

    private BallContentAdapter adapter;
    private int index;

    @Override
    public void readIntentExtras(Bundle data) {
        // A missing extra opens page 0.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the RoundView each time this screen becomes visible.
        RoundView.getInstance(this).hideViewByVisible();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return getResId("layout", "lewan_content_activity");
    }

    @Override
    public void initView(View viewRoot) {
        // Must run before the annotated fields are read below; nothing else in this class assigns
        // them.
        IdInjectUtil.inject(this);

        adapter = new BallContentAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        SdkConfig config = SdkConfig.getInstance();
        // msgCount is turned into text first, so any stored type works: null or "" skips the dot,
        // "3" parses to 3 and shows it, and "0" does not.
        if((config.get("msgCount") != null) && (config.get("msgCount")+"").length() > 0 && Integer.parseInt(config.get("msgCount") + "") > 0) {
            tabLayout.showDot(1);
        }
        viewPager.setCurrentItem(index);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void bindViewListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void startFlow(Context context) {

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        }
    }
    private void goBack () {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to set the exit transition; the 0 gives the screen underneath
        // no enter animation.
        overridePendingTransition(0, getResId("anim", "activity_close"));
    }
}
