package cn.jiguang.share.weibo.a;

import android.view.View;

class b implements View.OnClickListener {
    final a_2 a;

    b(a_2 activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.b();
        a.finish();
    }
}
