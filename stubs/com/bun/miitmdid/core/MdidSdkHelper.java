/*
 * Stand-in for the device-id (MSA OAID) SDK (a device service, not rebuilt here). This host has no
 * OAID service, so it answers "not supported" with no supplier.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk: OAID not supported on this device");
        listener.OnSupport(false, null);
        return 0;
    }
}
