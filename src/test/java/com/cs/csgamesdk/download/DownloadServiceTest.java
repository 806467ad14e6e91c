/*
 * Exercises DownloadService through its binder: requests for one URL share one download, progress
 * goes to whichever listener is registered at the time, stopDownload ends the download so a later
 * request starts anew, and the saved file matches the served bytes. Gated listeners hold the
 * download thread inside a progress report so the test can swap listeners and stop at known
 * points. A final loop checks that a refused connection does not block later requests for its URL.
 */
package com.cs.csgamesdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.cs.csgamesdk.download.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public StandIn server = new StandIn();

    private static final String URL = "https://cdn.example/download/ltsy.apk";
    /**
     * The served bytes, used to check each reported fileSize and the saved file.
     */
    private static final byte[] SERVED = StandInServer.download("ltsy.apk");

    /** Records each downloadSize (-1 for a wrong fileSize); its first call waits for the gate. */
    private static DownloadProgressListener record(List<Integer> into, CountDownLatch gate) {
        return (fileSize, downloadSize) -> {
            into.add(fileSize == SERVED.length ? downloadSize : -1);
            try {
                // await on an opened latch returns at once, so only a closed gate blocks, and for
                // ten seconds at most.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
        };
    }

    @Test
    public void oneDownloadPerUrlReportsToTheCurrentListenerAndStopLetsALaterOneStartAnew() throws Exception {
        DownloadService service = ((DownloadService.DownloadBinder) Robolectric.buildService(DownloadService.class)
                .create().get().onBind(new Intent())).getService();
        AtomicInteger starts = new AtomicInteger();
        List<Integer> first = new CopyOnWriteArrayList<>(), second = new CopyOnWriteArrayList<>();
        List<Integer> replaced = new CopyOnWriteArrayList<>(), later = new CopyOnWriteArrayList<>();
        CountDownLatch firstGate = new CountDownLatch(1), replacedGate = new CountDownLatch(1);

        // Asked twice before its task runs, the URL still gets one download.
        service.download(URL, record(first, firstGate), starts::incrementAndGet);
        // This duplicate comes while the first request is pending, so its start callback must not
        // run (starts ends at 2).
        service.download(URL, record(first, firstGate), starts::incrementAndGet);
        // The first download now waits in its first report until firstGate opens.
        StandIn.await(() -> first.size() == 1);
        // Swaps the listener mid-download; the next report goes to replaced.
        service.removeDownloadProgressListener(URL);
        service.setDownloadProgressListener(URL, record(replaced, replacedGate));
        // This request joins the running download, so its listener second never hears a report.
        service.download(URL, record(second, new CountDownLatch(0)), starts::incrementAndGet);
        // Opening the gate lets the download go on; its next report reaches replaced, which then
        // blocks.
        firstGate.countDown();
        StandIn.await(() -> replaced.size() == 1);
        // Stops while the thread is held in replaced's report; once released, the download must
        // end without another report.
        service.stopDownload(URL);
        replacedGate.countDown();

        service.download(URL, record(later, new CountDownLatch(0)), starts::incrementAndGet);
        StandIn.await(() -> later.contains(SERVED.length));
        // Two starts: the first request and the one after stop.
        assertEquals(2, starts.get());
        assertEquals(1, first.size());
        assertEquals(1, replaced.size());
        assertTrue(second.isEmpty());
        // The first report is partway, and replaced's single report is further on but short of the
        // full size.
        assertTrue(first.get(0) > 0 && replaced.get(0) > first.get(0) && replaced.get(0) < SERVED.length);
        // The later download's reports rise strictly, up to the full size awaited above.
        for (int i = 1; i < later.size(); i++) {
            assertTrue(later.get(i) > later.get(i - 1));
        }
        // The finished download is saved as CSSDK2.0/ltsy.apk in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "CSSDK2.0/ltsy.apk");
        assertArrayEquals(SERVED, Files.readAllBytes(file.toPath()));

        // A download that fails (the connection is refused) does not block a later one of the same URL.
        AtomicInteger failedStarts = new AtomicInteger();
        // Retries the refused URL until its start callback has run twice; if the failed download
        // kept the URL taken, the second start would not come.
        StandIn.await(() -> {
            service.download("https://cdn.example:9/download/ltsy.apk", null, failedStarts::incrementAndGet);
            return failedStarts.get() >= 2;
        });
    }
}
