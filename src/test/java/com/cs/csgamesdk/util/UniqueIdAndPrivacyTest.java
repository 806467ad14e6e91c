/*
 * Checks two fallback chains. For the unique id, UniqueIDUtil.getUniqueId tries the CSUNIQUEID
 * preference, then the .csunique file on external storage, then the get_unique_id request to the
 * StandIn server. When the reply holds no id it makes a UUID-shaped one, and a request that throws
 * ends in onFailure. For privacy links, ProtocolRequest.getPrivacy takes the server's agreement
 * URLs, falls back to built-in pages when the request fails, and answers a later call without a
 * new request. Both helpers turn a callback into a return value by awaiting the array slot the
 * callback fills.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.sdk.CSCallback;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UniqueIdAndPrivacyTest {
    @Rule
    public StandIn server = new StandIn();

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * A one-slot array lets the anonymous callback write the result, since captured locals must be
     * effectively final; onFailure stores the marker failed.
     */
    private String uniqueId() {
        String[] got = new String[1];
        UniqueIDUtil.getUniqueId(context, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String id) {
                got[0] = id;
            }

            @Override
            public void onFailure() {
                got[0] = "failed";
            }
        });
        return StandIn.await(() -> got[0]);
    }

    @Test
    public void uniqueIdComesFromPreferenceThenFileThenServerThenFallback() {
        // The write permission and a mounted storage state let the .csunique file be written and
        // read.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(UniqueIDUtil.getSDPath(), ".csunique");

        // With nothing stored, the id comes from the server and is written back to both the
        // preference and the file.
        String fromServer = uniqueId();
        assertTrue(fromServer.matches("csgame_[0-9a-f]{32}"));
        assertEquals(fromServer, SharedPreferenceUtil.getPreference(context, "CSUNIQUEID", ""));
        assertEquals(fromServer, UniqueIDUtil.readFile(file.getPath()));

        SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", "pref-id");
        // A non-empty preference wins over the file.
        assertEquals("pref-id", uniqueId());

        SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", "");
        UniqueIDUtil.writeFile(file.getPath(), "file-id");
        // An empty preference counts as absent, so the file answers and its id is copied into the
        // preference.
        assertEquals("file-id", uniqueId());
        assertEquals("file-id", SharedPreferenceUtil.getPreference(context, "CSUNIQUEID", ""));

        // Each later step first clears the preference and deletes the file, so the earlier sources
        // cannot answer.
        SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", "");
        file.delete();
        StandInServer.answer("/api/get_unique_id.php", request -> "{\"status\":\"1\"}");
        // A reply with status 1 and no id gives csgame_ plus 36 characters of hex and dashes, the
        // textual form of a UUID, instead of 32 hex digits.
        assertTrue(uniqueId().matches("csgame_[0-9a-f-]{36}"));

        SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", "");
        file.delete();
        StandInServer.answer("/api/get_unique_id.php", request -> {
            throw new IllegalStateException("down");
        });
        assertEquals("failed", uniqueId());
    }

    /**
     * Fills the three slots from the callback and waits on got[1], the user-agreement URL.
     */
    private Object[] privacy() {
        Object[] got = new Object[3];
        ProtocolRequest.getPrivacy(context, (isOpen, userUrl, privacyUrl) -> {
            got[0] = isOpen;
            got[1] = userUrl;
            got[2] = privacyUrl;
        });
        StandIn.await(() -> got[1]);
        return got;
    }

    @Test
    public void privacyComesFromServerThenDefaultsOnFailureThenCache() {
        // Clears PrivacyBean's data so the server reply below is what answers the first call.
        PrivacyBean.getInstance().setData(null);
        StandInServer.answer("/api/sdk/v1/kefu_info.php", request -> "{\"status\":\"1\",\"data\":{"
                + "\"agreement\":{\"content\":\"https://www.gamesdk.example/u.html\"},"
                + "\"privacy_agreement\":{\"content\":\"https://www.gamesdk.example/p.html\"},"
                + "\"protocolSelect\":{\"content\":\"1\"},\"protocolPop\":{\"content\":\"0\"}}}");
        Object[] got = privacy();
        assertEquals(false, got[0]);
        assertEquals("https://www.gamesdk.example/u.html", got[1]);
        assertEquals("https://www.gamesdk.example/p.html", got[2]);
        // With protocolSelect "1", getProtocolState reads true; with protocolPop "0",
        // getProtocolPop reads false.
        assertTrue(SpConfig.getProtocolState(context));
        assertFalse(SpConfig.getProtocolPop(context));

        StandInServer.answer("/api/sdk/v1/kefu_info.php", request -> {
            throw new IllegalStateException("down");
        });
        // A failing request still calls back, with the built-in user-agreement page.
        got = privacy();
        assertEquals(false, got[0]);
        assertEquals("https://www.gamesdk.example/yhxy.html", got[1]);

        // Counting received requests before and after shows that the third call answers from what
        // is held and sends nothing.
        int requests = StandInServer.received.size();
        assertEquals("https://www.gamesdk.example/ysxy.html", privacy()[2]);
        assertEquals(requests, StandInServer.received.size());
    }
}
