// Stand-in for the obfuscated Tencent push (XG) class com.tencent.android.tpush.service.c.a_2, the
// service message manager, written from its caller g in this package.
package com.tencent.android.tpush.service.c;

import android.content.Context;

/** Records which of its two reports ran last, with the context and argument it got. */
public class a_2 {

    /** "access$2500" or "access$2600", or null while no report has run. */
    public String lastReport;
    public Context lastContext;
    public Object lastArgument;

    static void access$2500(a_2 owner, Context context, Object argument) {
        owner.record("access$2500", context, argument);
    }

    static void access$2600(a_2 owner, Context context, long argument) {
        owner.record("access$2600", context, argument);
    }

    private void record(String report, Context context, Object argument) {
        lastReport = report;
        lastContext = context;
        lastArgument = argument;
    }
}
