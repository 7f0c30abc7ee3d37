// Stand-in for JiGuang share's cn.jiguang.share.android.utils.AndroidUtils, written from its caller
// cn.jiguang.share.weibo.a.a_2.
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;

/** View helpers. */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /** dp to pixels by the display density, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A text colour: pressed while pressed, else normal. */
    public static ColorStateList createColorStateList(int pressed, int normal) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, normal});
    }
}
