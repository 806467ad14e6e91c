package com.cs.csgamesdk.http.utils;

/**
 * onResponse gets the body on the main thread; onCancel is called on any failure.
 */
public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
