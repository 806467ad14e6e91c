/*
 * Stand-in for the platform SDK's decoder of the values in assets/sdk.properties. Those values
 * are hidden from a reader on purpose, so no working decoder is written here and no sdk.properties
 * ships: decrypt decodes nothing and returns null, and the analytics gates that read those values
 * stay closed unless the manifest meta-data opens them.
 */
package com.cs.csgamesdk.util;

public class DecryptUtil {
    public static String decrypt(String value) {
        return null;
    }
}
