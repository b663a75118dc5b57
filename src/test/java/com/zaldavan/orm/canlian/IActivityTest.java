package com.zaldavan.orm.canlian;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IActivityTest {

    @Test
    public void reportsCreateResumeAndPauseToTheAgent() {
        Robolectric.buildActivity(IActivity.class).setup().pause();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            lines.add(item.msg);
        }
        String name = IActivity.class.getName();
        assertEquals(List.of("setDebugMode false", "enableEncrypt true", "onResume " + name, "onPause " + name), lines);
    }
}
