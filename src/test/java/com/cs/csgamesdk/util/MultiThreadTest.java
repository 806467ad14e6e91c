/*
 * Runs one MultiThread download worker against the StandIn server and checks both the bytes it
 * wrote and the offset it recorded.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MultiThreadTest {
    @Rule
    public StandIn server = new StandIn();

    @Test
    public void itsRangeLandsAtItsOffsetAndTheReachedOffsetIsKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "part.apk");
        MultiThread thread = new MultiThread(activity, 2, 100000, 249999, "https://cdn.example/download/part.apk", file.getPath());
        thread.start();
        // join gives the worker up to ten seconds.
        thread.join(10000);

        byte[] written = Files.readAllBytes(file.toPath());
        // The range 100000..249999 is inclusive, so 150000 bytes are written starting at offset
        // 100000 and the file ends at 250000; bytes before the offset are not compared.
        assertEquals(250000, written.length);
        assertArrayEquals(Arrays.copyOfRange(StandInServer.download("part.apk"), 100000, 250000),
                Arrays.copyOfRange(written, 100000, 250000));
        // The value stored under thread2 is 250000, one past the range's last byte, 249999.
        assertEquals(250000L, SharedPreferenceUtil.getPreference(activity, "thread2", 0L));
    }
}
