// Stand-in for the obfuscated Tencent push (XG) logger com.tencent.android.tpush.a.a_2, written from
// its caller com.tencent.android.tpush.service.c.g.
package com.tencent.android.tpush.a;

import android.util.Log;

/** Logger: writes through android.util.Log. */
public final class a_2 {

    private a_2() {
    }

    public static void h(String tag, String msg) {
        Log.i(tag, msg);
    }
}
