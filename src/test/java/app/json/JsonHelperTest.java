/*
 * Checks that getJsonValue returns a nested object as its JSON text, and "" both for a missing key
 * and for input that is not JSON.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void aPresentKeyGivesItsValueAndAnAbsentKeyOrBadJsonGivesEmpty() throws Exception {
        String json = "{\"u\":{\"lu\":\"x\"}}";
        assertEquals("{\"lu\":\"x\"}", JsonHelper.getJsonValue(json, "u"));
        assertEquals("", JsonHelper.getJsonValue(json, "v"));
        assertEquals("", JsonHelper.getJsonValue("not json", "u"));
    }
}
