/*
 * Stand-in for the WeChat open SDK's API (a sign-in service, not rebuilt here).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendAuth.Req req);
}
