/*
 * Calls addMessage twice with a limit of 2 and counts, among the log entries that Robolectric's
 * ShadowLog captured under the CrashReporter tag, those containing each text.
 */
package com.brivovel.tiwang.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The messages gathered for the crash report go out through CrashReporter together once the
 * limit is reached, and are then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportUtilTest {

    @Test
    public void gatheredMessagesAreReportedWhenTheLimitIsReached() {
        ErrorReportUtil.addMessage("exp jumped by 1500", 2);
        assertEquals(0, reportsWith("exp jumped by 1500"));

        // The second message reaches the limit of 2, so both texts are expected in the log exactly
        // once and loadMessage is expected to return an empty string afterwards.
        ErrorReportUtil.addMessage("exp jumped again", 2);

        assertEquals(1, reportsWith("exp jumped by 1500"));
        assertEquals(1, reportsWith("exp jumped again"));
        assertEquals("", ErrorReportUtil.loadMessage());
    }

    /**
     * Matches with contains rather than equals, since one log entry may carry several gathered
     * messages.
     */
    private static int reportsWith(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReporter")) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }
}
