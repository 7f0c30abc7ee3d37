/*
 * Runs g three times with an a_2 recorder and the application context, once each for types 1, 2
 * and 3. After each run it checks the name, context and argument that a_2 recorded. At the end it
 * checks the last log entry under the tag SrvMessageManager.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The report runnable g sends type 1 and 2 to the message manager's two reports and logs any other type. */
@RunWith(RobolectricTestRunner.class)
public class ReportRunnableTest {
    @Test
    public void routesReportTypes() {
        Context context = RuntimeEnvironment.getApplication();
        a_2 manager = new a_2();

        new g(manager, context, 1).run();
        assertEquals("access$2500", manager.lastReport);
        assertSame(context, manager.lastContext);
        assertNull(manager.lastArgument);

        new g(manager, context, 2).run();
        assertEquals("access$2600", manager.lastReport);
        // The argument is compared with -1L, a long, so a boxed Integer would not match.
        assertEquals(-1L, manager.lastArgument);

        // A fresh recorder, so a null lastReport cannot be left over from the type 2 run.
        a_2 other = new a_2();
        new g(other, context, 3).run();
        assertNull(other.lastReport);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SrvMessageManager");
        // Only the newest entry under the tag is checked, so earlier log lines do not affect the
        // result.
        assertEquals("unknown report type", logs.get(logs.size() - 1).msg);
    }
}
