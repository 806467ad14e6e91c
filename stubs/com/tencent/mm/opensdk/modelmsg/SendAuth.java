/*
 * Stand-in for the WeChat open SDK's auth request (a sign-in service, not rebuilt here).
 */
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
