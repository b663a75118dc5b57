/*
 * Polling helper shared by the tests: runs queued main-thread work, then checks a condition, until
 * it holds or ten seconds pass.
 */
package com.zaldavan.orm.canlian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a request's callbacks have come back, for ten seconds at most. */
public class Loop {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // At least one round always runs, so a condition already true returns at once; on time-out
        // the AssertionError fails the test.
        long end = System.currentTimeMillis() + 10000;
        do {
            // idle runs everything posted to the main looper so far, such as request callbacks;
            // the sleep gives background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
