/*
 * XORs each character of the text with the key, repeating the key cyclically, then Base64-encodes
 * the result without line breaks and URL-encodes it. An empty key returns "".
 */
package app.crypto;

import app.util.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * this class is xor encryption.
 */
public class XorEncoder {

    public static String xorEncode(String plainText, String key) throws UnsupportedEncodingException {
        String cipherText = "";
        StringBuilder builder = new StringBuilder();
        if (Utils.isNotEmpty(key)) {
            int keyLen = key.length();
            char[] texts = plainText.toCharArray();
            for (int i = 0, len = texts.length; i < len; i++) {
                // With a 3-character key, index 5 uses key character 5 % 3 = 2.
                builder.append((char) (texts[i] ^ key.charAt(i % keyLen)));
            }
            cipherText += builder.toString();
            cipherText = Base64.encodeToString(cipherText.getBytes(), Base64.NO_WRAP);
            cipherText = URLEncoder.encode(cipherText, "utf-8");
        }
        return cipherText;
    }
}
