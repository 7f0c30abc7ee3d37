package com.fenletro.sdk.ui.widget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenletro.sdk.ui.manager.PrefsStore;
import com.fenletro.sdk.ui.widget.RefreshDialog;
import com.fenletro.sdk.utils.FileUtil;

/**
 * Base of the screens ViewManager swaps inside MainActivity's container (LoginView, ResetView,
 * RegisterView, RealNameView). Every constructor runs the hooks in this order:
 * bindView (inflate the layout into this view) → setFind (look up the views) → setListener →
 * init(Context). ViewManager calls onStart when the screen comes to the front and onStop when it
 * leaves.
 */
public abstract class BaseView extends RelativeLayout {

    protected Context context;

    /** The hosting Activity: the Context when it is one, otherwise null. */
    protected Activity activity;

    /** The view inflated by bindView; LoginView anchors its popup on it. */
    protected View showInMiddle;

    protected Bundle bundle;

    private RefreshDialog refreshDialog;

    public BaseView(Context context) {
        super(context);
        build(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /**
     * Runs the hooks while the subclass is still being constructed, so a subclass must not give
     * an initializer to a field set in a hook (the initializer would run afterwards and overwrite it).
     */
    private void build(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        bindView();
        setFind();
        setListener();
        init(context);
    }

    /** Inflates the screen's layout into this view. */
    public abstract void bindView();

    /** Looks up the views of the layout. */
    public abstract void setFind();

    /** Attaches the listeners to the views found in setFind. */
    public abstract void setListener();

    /** Last construction step, after the views are found and their listeners set. */
    protected void init(Context context) {
    }

    /** Called by ViewManager when this screen comes to the front. */
    public void onStart() {
    }

    /** Called by ViewManager when this screen leaves the front. */
    public void onStop() {
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The view ViewManager adds to its container: this screen itself. */
    public View getChild() {
        return this;
    }

    public int getResId(String type, String name) {
        return FileUtil.getResIdFromFileName(context, type, name);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows this screen's loading dialog. */
    public void showDialog() {
        if (refreshDialog == null) {
            refreshDialog = new RefreshDialog(context);
        }
        if (!refreshDialog.isShowing()) {
            refreshDialog.show();
        }
    }

    public void closeDialog() {
        if (refreshDialog != null && refreshDialog.isShowing()) {
            refreshDialog.dismiss();
        }
    }

    /** Reads a string from the SDK's preferences (PrefsStore, file lw_game). */
    public String getSPreference(String key, String defValue) {
        return PrefsStore.getInstance(context.getApplicationContext()).getString(key, defValue);
    }

    public void putSPreference(String key, String value) {
        PrefsStore.getInstance(context.getApplicationContext()).putString(key, value);
    }
}
