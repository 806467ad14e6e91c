/*
 * Callback through which an OAID string is handed to its caller.
 */
package com.cs.csgamesdk.sdk;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
