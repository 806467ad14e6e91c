/*
 * Stand-in for the WeChat open SDK (a sign-in service, not rebuilt here). WeChat is not on this
 * host: the API logs each request and answers false, as the SDK does when WeChat is absent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registerApp " + id + ": WeChat not installed");
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Log.i("WXAPI", "sendReq " + req.scope + " " + req.state + ": WeChat not installed");
                return false;
            }
        };
    }
}
