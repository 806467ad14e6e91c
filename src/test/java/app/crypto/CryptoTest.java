/*
 * Checks CryptoUtil's round trip keyed by a device id, its SHA1 digest as lowercase hex, and
 * XorEncoder's Base64-then-URL-encoded output.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void onlyTheSameDeviceIdDecrypts() throws Exception {
        String conf = "{\"u\":{\"lu\":\"https://log.example/api/log/upload.php\"}}";
        String secret = CryptoUtil.encrypt(conf, "device-1");
        // The ciphertext must not show the plaintext's host.
        assertFalse(secret.contains("log.example"));
        assertEquals(conf, CryptoUtil.decrypt(secret, "device-1"));
        // Another device id must make decryption throw rather than return wrong text.
        assertThrows(GeneralSecurityException.class, () -> CryptoUtil.decrypt(secret, "device-2"));
    }

    @Test
    public void digestAndXorEncodeGiveTheirKnownValues() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtil.digest("SHA1", "abc"));
        // 'a' ^ 'k', 'b' ^ 'k' = 0x0a 0x09: Base64 "Cgk=", URL-encoded
        assertEquals("Cgk%3D", XorEncoder.xorEncode("ab", "k"));
        // An empty key gives an empty string, not the input.
        assertEquals("", XorEncoder.xorEncode("ab", ""));
    }
}
