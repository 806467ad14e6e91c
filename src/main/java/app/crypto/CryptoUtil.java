/*
 * Derives a hex key from a device id and passes it to AesCipher to encrypt and decrypt strings, so
 * a value only decrypts with the same device id used to encrypt it.
 */
package app.crypto;

import app.util.Utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Encryption tools.
 */
public final class CryptoUtil {

	/**
	 * Derive the cipher key from the given device id
	 */
	public static String deriveKey(String deviceId) {

		// The md5 of the id, the fixed literal and the Utils.getSalt output serves as the key
		// whenever hashing fails.
		String key = Utils.md5(deviceId + "1.0.6" + Utils.getSalt(deviceId));

		// digest returns null for empty input or an unavailable algorithm, in which case the md5
		// key is kept; otherwise the key is the 40-character SHA1 hex.
		if (Utils.isNotEmpty(digest("SHA1", key))) {
			key = digest("SHA1", key);
		}
		return key;
	}

	/**
	 * encrypt
	 * 
	 * @throws GeneralSecurityException
	 */
	public static String encrypt(String value, String deviceId) throws GeneralSecurityException {
		return AesCipher.encrypt(deriveKey(deviceId), value);
	}

	/**
	 * decrypt
	 * 
	 * @throws GeneralSecurityException
	 */
	public static String decrypt(String message, String deviceId) throws GeneralSecurityException {
		return AesCipher.decrypt(deriveKey(deviceId), message);

	}
	/**
	 * Hex digest of the string with the given algorithm
	 * 
	 */
	public static String digest(String algorithm, String str) {
		char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String digestStr = null;
		if (Utils.isNotEmpty(str)) {

			try {
				MessageDigest digest = MessageDigest.getInstance(algorithm);
				digest.update(str.getBytes("UTF-8"));
				byte digestBytes[] = digest.digest();

				// Each byte yields two lowercase hex characters, so SHA1's 20 bytes become 40
				// characters.
				char result[] = new char[2 * digestBytes.length];
				int idx = 0;
				for (byte b : digestBytes) {
					// For byte 0xff, b is -1 as an int; >>>4 followed by &0xf gives 15, which maps
					// to 'f', so the sign bits never leak in.
					result[idx++] = hexDigits[(b >>> 4) & 0xf];
					result[idx++] = hexDigits[b & 0xf];
				}
				digestStr = new String(result);
			} catch (Exception e) {
			}

		}

		return digestStr;
	}




}
