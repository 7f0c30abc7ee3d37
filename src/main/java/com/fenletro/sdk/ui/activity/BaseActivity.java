/*
 * Base activity that fixes the order of setup for its subclasses. onCreate hands the Intent extras
 * to readIntentExtras, inflates the layout named by getLayoutId, applies window flags and sets the
 * content view. It then calls initView, bindViewListener and startFlow in that order. Subclasses
 * share getResId for looking up resources by name and a RefreshDialog that is created on first
 * use.
 */
package com.fenletro.sdk.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.fenletro.sdk.ui.widget.RefreshDialog;
import com.fenletro.sdk.utils.FileUtil;

/**
 * 基础界面
 */

public abstract class BaseActivity extends FragmentActivity {

    protected final String TAG = BaseActivity.class.getSimpleName();
    //沉浸式效果
    private boolean immersive = true;
    //强制去除标题
    private boolean hideTitle = true;
    //是否允许设置横屏 false的话会强制转为竖版的
    private boolean allowLandscape = true;

    private View rootView = null;

    protected RefreshDialog refreshDialog;

    //填充ContentView 所用的布局 id
    public abstract int getLayoutId();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Runs before inflation, so a subclass can rely on its extras in getLayoutId and later
        // hooks; the Bundle is null when the Intent carries no extras.
        readIntentExtras (getIntent ().getExtras ());

        rootView = LayoutInflater.from (this).inflate (getLayoutId (), null);

        // Title removal must be requested before setContentView below, or the window rejects it.
        if (hideTitle)
            this.requestWindowFeature (Window.FEATURE_NO_TITLE);

        if (immersive) {
        }

        setContentView (rootView);

        if (!allowLandscape)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs only after setContentView, so initView can use findViewById; listeners bind to
        // those views next, and startFlow starts once both are done.
        initView (rootView);
        bindViewListener ();
        startFlow (this);
    }

    /**
     * 读取 Intent 中相关信息.
     */
    public abstract void readIntentExtras (Bundle data);

    /**
     * 初始化视图
     * @param viewRoot 根视图
     */
    public abstract void initView(View viewRoot);
    /**
     * 绑定监听器
     */
    public void bindViewListener(){};

    /**
     * 开始， 统一入口
     * @param context 上下文
     */
    public abstract void startFlow(Context context);

    public int getResId (String type, String name) {
        return FileUtil.getResIdFromFileName (this, type, name);
    }

    /**
     * Builds the dialog on first use and reuses the same instance afterwards.
     */
    protected void showRefreshDialog () {
        if (refreshDialog == null) {
            refreshDialog = new RefreshDialog (this);
        }
        refreshDialog.show ();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    protected void hideRefreshDialog () {
        if (refreshDialog != null) {
            refreshDialog.dismiss ();
        }
    }

    @Override
    public void finish () {
        super.finish ();
    }

}
