/*
 * Walks NewChooseActivity through the same choices as ChooseActivityTest, but each list is reached
 * by tapping its own layout and the province dialog follows a tap on the province button; it
 * checks the result Intent and that a second launch shows the saved province.
 */
package com.zaldavan.orm.canlian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.orm.canlian.util.PreferUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import treeserver.TreeServer;

@RunWith(RobolectricTestRunner.class)
public class NewChooseActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TreeServer.start();
    }

    @Test
    public void picksThroughTheTapsAndRestoresTheProvince() throws Exception {
        NewChooseActivity activity = Robolectric.setupActivity(NewChooseActivity.class);
        // This tap is what leads to the province dialog awaited below; its item 1 stores 上海市.
        activity.findViewById(R.id.shengBtn).performClick();
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("上海市", PreferUtils.getInstance().getName());

        ListView left = activity.findViewById(R.id.listview1);
        ListView right = activity.findViewById(R.id.listview2);
        // Tapping the district layout loads the left list; picking district 0 fills the right list
        // with two sub-districts, of which item 1 is picked.
        activity.findViewById(R.id.quxianLayout).performClick();
        Loop.until(() -> left.getCount() == 2);
        shadowOf(left).performItemClick(0);
        Loop.until(() -> right.getCount() == 2);
        shadowOf(right).performItemClick(1);

        ListView jigou = activity.findViewById(R.id.listview3);
        // The category list is visible only after its layout is tapped; item 3 comes back as the
        // jigou extra "3".
        activity.findViewById(R.id.jigouLayout).performClick();
        assertEquals(View.VISIBLE, jigou.getVisibility());
        shadowOf(jigou).performItemClick(3);
        ((EditText) activity.findViewById(R.id.keywordTxt)).setText("就业");
        activity.findViewById(R.id.searchBtn).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海市黄浦区外滩街道", result.getStringExtra("address"));
        assertEquals("3", result.getStringExtra("jigou"));
        assertEquals("就业", result.getStringExtra("keyword"));

        // A fresh activity reads the province the first one stored, so its button shows the saved
        // name.
        NewChooseActivity again = Robolectric.setupActivity(NewChooseActivity.class);
        assertEquals("上海市", ((TextView) again.findViewById(R.id.shengBtn)).getText().toString());
    }
}
