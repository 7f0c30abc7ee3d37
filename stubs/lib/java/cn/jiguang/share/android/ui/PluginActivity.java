// Stand-in for JiGuang share's cn.jiguang.share.android.ui.PluginActivity, written from its callers
// cn.jiguang.share.weibo.a.a_2 and b.
package cn.jiguang.share.android.ui;

import android.app.Activity;
import android.content.Context;

/** A page hosted in an Activity, which the share host hands in (no host runs here). */
public class PluginActivity {

    private Activity activity;

    public Context getContext() {
        return activity;
    }

    /** Closes the page: finishes the hosting Activity. */
    public void finish() {
        activity.finish();
    }

    /** The back key: closes the page. */
    public void onBackPress() {
        finish();
    }
}
