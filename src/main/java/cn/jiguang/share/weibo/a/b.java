/*
 * Click listener for the cancel label: reports cancellation through the activity, then closes it.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class b implements View.OnClickListener {
    final a_2 activity;

    b(a_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.b();
        activity.finish();
    }
}
