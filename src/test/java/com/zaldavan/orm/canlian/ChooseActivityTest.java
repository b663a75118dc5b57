/*
 * Robolectric tests that drive ChooseActivity against the region tree TreeServer serves: the first
 * picks a province from the dialog, then district, sub-district, category and keyword, and checks
 * the result Intent; the second starts with a saved province and checks it is restored without a
 * dialog. Replies arrive through the main looper, so each list is read only after a Loop.until
 * wait.
 */
package com.zaldavan.orm.canlian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
public class ChooseActivityTest {

    /**
     * Started once for the class; TreeServer ignores later calls, so other test classes can start
     * it as well.
     */
    @BeforeClass
    public static void server() throws Exception {
        TreeServer.start();
    }

    /**
     * List items are MyData; these helpers read the text and checked state at a position.
     */
    private static String text(ListView list, int position) {
        return ((MyData) list.getItemAtPosition(position)).text;
    }

    private static boolean checked(ListView list, int position) {
        return ((MyData) list.getItemAtPosition(position)).isChecked;
    }

    @Test
    public void picksProvinceDistrictSubDistrictCategoryAndKeyword() throws Exception {
        ChooseActivity activity = Robolectric.setupActivity(ChooseActivity.class);
        // With no saved province a province dialog appears once the list has been fetched; tapping
        // item 0 stores both its name and its id.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京市", PreferUtils.getInstance().getName());
        assertEquals("110000000000", PreferUtils.getInstance().getId());

        ListView left = activity.findViewById(R.id.listview1);
        ListView right = activity.findViewById(R.id.listview2);
        // Picking the province loads its districts into the left list, checks the first and loads
        // its sub-districts on the right; the tree data gives two.
        Loop.until(() -> right.getCount() == 2);
        assertEquals("东城区", text(left, 0));
        assertTrue(checked(left, 0));
        assertEquals("东华门街道", text(right, 0));

        // Tapping another district moves the check off the first and reloads the right list, which
        // is awaited again before its item 1 is tapped.
        shadowOf(left).performItemClick(1);
        assertFalse(checked(left, 0));
        Loop.until(() -> right.getCount() == 2);
        shadowOf(right).performItemClick(1);
        assertEquals("新街口街道", text(right, 1));

        ListView jigou = activity.findViewById(R.id.listview3);
        // Tapping the same category twice leaves it unchecked; item 2 is then picked and comes
        // back below as the jigou extra "2".
        shadowOf(jigou).performItemClick(4);
        shadowOf(jigou).performItemClick(4);
        assertFalse(checked(jigou, 4));
        shadowOf(jigou).performItemClick(2);
        ((EditText) activity.findViewById(R.id.keywordTxt)).setText("康复");
        activity.findViewById(R.id.searchBtn).performClick();

        // The search button finishes with RESULT_OK; address joins the three chosen names, 北京市 +
        // 西城区 + 新街口街道.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市西城区新街口街道", result.getStringExtra("address"));
        assertEquals("2", result.getStringExtra("jigou"));
        assertEquals("康复", result.getStringExtra("keyword"));

        // The province button clears the left list and opens a new dialog whose three items are
        // the three provinces of the tree data.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.shengBtn).performClick();
        assertEquals(0, left.getCount());
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void secondStartRestoresTheProvinceWithoutDialogAndBackFinishes() throws Exception {
        // Saved before launch so the activity finds a province at start and loads its districts
        // directly.
        PreferUtils.getInstance().storeName("上海市");
        PreferUtils.getInstance().storeId("310000000000");
        ChooseActivity activity = Robolectric.setupActivity(ChooseActivity.class);
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.shengBtn)).getText().toString());
        ListView right = activity.findViewById(R.id.listview2);
        Loop.until(() -> right.getCount() == 2);
        assertEquals("南京东路街道", text(right, 0));
        // No dialog was shown because a province was already stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back finishes with RESULT_CANCELED, so the caller gets no address.
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
