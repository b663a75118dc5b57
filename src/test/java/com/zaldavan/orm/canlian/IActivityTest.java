/*
 * Checks what IActivity and the Umeng wrapper send to the analytics agent, read back from the log
 * lines the MobclickAgent stub writes under its tag.
 */
package com.zaldavan.orm.canlian;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zaldavan.orm.canlian.util.Umeng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IActivityTest {

    /**
     * Keeps only the messages, in order, so assertions compare the exact call sequence.
     */
    private static List<String> agentLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void reportsCreateResumeAndPauseToTheAgent() {
        // setup runs create through resume, then pause follows; the expected list shows debug mode
        // set off and encryption on before the resume report.
        Robolectric.buildActivity(IActivity.class).setup().pause();
        List<String> lines = agentLines();
        String name = IActivity.class.getName();
        assertEquals(List.of("setDebugMode false", "enableEncrypt true", "onResume " + name, "onPause " + name), lines);
    }

    @Test
    public void wrapperStartsAndEndsDurationsAndFixesTheSessionInterval() {
        Context context = RuntimeEnvironment.getApplication();
        Umeng umeng = new Umeng();
        // true begins and false ends a duration event; setSessionContinueMillis(5) is logged as
        // 10000, so the wrapper passes a fixed interval whatever it is given.
        umeng.onEventDuration(context, "e", "k", true);
        umeng.onEventDuration(context, "e", "k", false);
        umeng.setSessionContinueMillis(5);
        assertEquals(List.of("onEventBegin e k", "onEventEnd e k", "setSessionContinueMillis 10000"), agentLines());
    }
}
