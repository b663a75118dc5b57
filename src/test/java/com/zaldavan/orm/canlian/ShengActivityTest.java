/*
 * Checks that ShengActivity lists the provinces fetched from TreeServer and hands the tapped one
 * back to its caller.
 */
package com.zaldavan.orm.canlian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import treeserver.TreeServer;

@RunWith(RobolectricTestRunner.class)
public class ShengActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TreeServer.start();
    }

    @Test
    public void listsProvincesAndReturnsTheTappedOne() throws Exception {
        ShengActivity activity = Robolectric.setupActivity(ShengActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        // The tree data has three provinces; the list fills only after the fetch, hence the wait.
        Loop.until(() -> list.getCount() == 3);
        shadowOf(list).performItemClick(1);
        // The choice comes back as a Serializable MyData under "data", carrying both the name and
        // the id.
        MyData data = (MyData) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海市", data.text);
        assertEquals("310000000000", data.id);
    }
}
