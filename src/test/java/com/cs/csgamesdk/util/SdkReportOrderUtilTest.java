/*
 * Checks SdkReportOrderUtil's record of reported order ids: an id reads as seen once it is saved,
 * and clearExpireOrder drops saved ids only after the stored save_time falls on an earlier day.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkReportOrderUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anOrderIsReportedOnce() {
        // Unsaved ids read false, and saving one id leaves the others false.
        assertFalse(SdkReportOrderUtil.checkOrderId(context, "order-1"));
        SdkReportOrderUtil.saveOrderId(context, "order-1");
        assertTrue(SdkReportOrderUtil.checkOrderId(context, "order-1"));
        assertFalse(SdkReportOrderUtil.checkOrderId(context, "order-2"));
    }

    @Test
    public void storedIdsAreKeptOnTheSameDayAndClearedOnANewOne() {
        SdkReportOrderUtil.saveOrderId(context, "order-1");
        // With save_time still today, clearing keeps order-1.
        SdkReportOrderUtil.clearExpireOrder(context);
        assertTrue(SdkReportOrderUtil.checkOrderId(context, "order-1"));

        // Twenty-four hours back always falls on an earlier calendar day; commit writes
        // synchronously, so clearExpireOrder reads the changed save_time.
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE).edit().putLong("save_time", yesterday).commit();
        SdkReportOrderUtil.clearExpireOrder(context);
        assertFalse(SdkReportOrderUtil.checkOrderId(context, "order-1"));
    }
}
