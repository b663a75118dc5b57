/*
 * Launches whichever activity the manifest marks as launcher, with TreeServer running, and prints
 * its province button text, any open dialog's title and items, and the three lists once the first
 * reply has been handled.
 */
package com.zaldavan.orm.canlian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import treeserver.TreeServer;

/**
 * The start command, `mvn -q test -Dtest=StartApp`: starts the region-tree stand-in, launches the
 * launcher activity and prints what it shows once the first fetch has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TreeServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up rather than named, so the printout follows the manifest; with
        // no launcher declared this gives null and the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        ListView left = activity.findViewById(R.id.listview1);
        // Either the province dialog appears, when none is saved, or districts fill the left list,
        // when one is restored, so the wait accepts both.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || left.getCount() > 0);

        System.out.println(screen.getSimpleName() + ": " + ((TextView) activity.findViewById(R.id.shengBtn)).getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println(shadowOf(dialog).getTitle());
            for (CharSequence item : shadowOf(dialog).getItems()) {
                System.out.println("  " + item);
            }
        }
        // Each list prints under its resource entry name, e.g. listview1, followed by one line per
        // item text.
        for (int id : new int[] {R.id.listview1, R.id.listview2, R.id.listview3}) {
            ListView list = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ":");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + ((MyData) list.getItemAtPosition(i)).text);
            }
        }
    }
}
