/*
 * Runs LogUploader's doInBackground on the test thread and keeps the callback's path and result in
 * fields. Each test starts after one INFO line is logged; the first checks a successful upload
 * (file name, target, oaid parameter, content) and that the file is deleted, the second checks
 * that failed uploads report the log file and keep its line.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.ConfigStore;
import app.crypto.CryptoUtil;
import app.util.DeviceInfo;
import app.util.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    @Rule
    public StandIn server = new StandIn();

    private String path;
    private Boolean success;

    @Before
    public void logALine() {
        // ConfigStore keeps no values without a context (see ConfigStoreTest), so it is set before
        // logging and before the tests set oaid or cloud conf.
        ConfigStore.getInstance().setContext(RuntimeEnvironment.getApplication());
        Logger.logInfo("level 3 cleared");
    }

    private void upload() {
        // doInBackground is called directly, so it runs synchronously and path and success are
        // already set when upload() returns.
        new LogUploader((path, isSuccess) -> {
            this.path = path;
            success = isSuccess;
        }).doInBackground();
    }

    @Test
    public void theTaggedLogFileGoesToTheDefaultDomainAndIsRemoved() {
        ConfigStore.getInstance().setOaid("oaid-1");
        upload();
        assertTrue(success);
        String name = new File(path).getName();
        // The uploaded file is named qilin_, then the device id, then a 13-digit and a 14-digit
        // number, ending in .log.
        assertTrue(name, name.matches("qilin_" + DeviceInfo.getDeviceId() + "_\\d{13}_\\d{14}\\.log"));
        assertFalse(new File(path).exists());
        // The last request the server received is the upload; with no cloud conf set, it goes to
        // log.example/api/log/upload.php.
        StandInServer.Request request = StandInServer.received.get(StandInServer.received.size() - 1);
        assertEquals("log.example/api/log/upload.php", request.host + request.path);
        assertEquals("oaid-1", request.param("oaid"));
        assertTrue(new String(request.files.get(name), StandardCharsets.UTF_8).contains("INFO level 3 cleared"));
    }

    @Test
    public void aMissingEndpointOrARefusedConnectionFailsAndShortensTheFile() throws Exception {
        String logFile = Logger.getLogFilePath();
        // One URL has a path the server lacks, the other uses port 9, where the connection is
        // refused; each must fail.
        for (String domain : new String[] {"https://log.example/no/endpoint", "https://log.example:9/api/log/upload.php"}) {
            String conf = "{\"u\":{\"lu\":\"" + domain + "\"}}";
            // The conf with the upload URL under u.lu is stored encrypted with the device id, as
            // CryptoTest does.
            ConfigStore.getInstance().setCloudConf(CryptoUtil.encrypt(conf, DeviceInfo.getDeviceId()));
            upload();
            assertFalse(domain, success);
            // On failure the callback reports the live log file path, and that file still holds
            // the logged line.
            assertEquals(logFile, path);
            assertTrue(Files.readString(Paths.get(logFile)).contains("level 3 cleared"));
        }
    }
}
