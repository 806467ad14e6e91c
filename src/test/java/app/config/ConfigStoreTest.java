/*
 * Checks ConfigStore's setters and getters: nothing set before a context exists is kept, each
 * setter stores its value afterwards, an empty value leaves the stored one alone, and a generated
 * session id stays fixed.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void valuesAreStoredOnceAContextIsSetAndNotWhenEmpty() {
        // Assigning a new store to the static field starts the test without values left by earlier
        // tests.
        ConfigStore store = ConfigStore.instance = new ConfigStore();
        store.setSdp("sdp");
        store.generateSessionId();
        store.setContext(RuntimeEnvironment.getApplication());
        // Both getters give "", so the joined text is empty only if neither pre-context value was
        // kept.
        assertEquals("", store.getSdp() + store.getSessionId());

        store.setActivateApp("app");
        store.setCloudConf("conf");
        store.setCloudConfPenetrate("confPenetrate");
        store.setSdp("sdp");
        store.setLogFileName("log");
        store.setPingBackPenetrate("pingBack");
        store.setUploadPenetrate("upload");
        store.setOaid("oaid");
        // The empty sdp is ignored, so getSdp below still returns "sdp".
        store.setSdp("");
        assertEquals(Arrays.asList("app", "conf", "confPenetrate", "sdp", "log", "pingBack", "upload", "oaid"),
                Arrays.asList(store.getActivateApp(), store.getCloudConf(), store.getCloudConfPenetrate(), store.getSdp(),
                        store.getLogFileName(), store.getPingBackPenetrate(), store.getUploadPenetrate(), store.getOAID()));

        store.generateSessionId();
        String sessionId = store.getSessionId();
        // A second generate keeps the first id, which is also checked to be 32 characters.
        store.generateSessionId();
        assertEquals(32, sessionId.length());
        assertEquals(sessionId, store.getSessionId());
    }
}
