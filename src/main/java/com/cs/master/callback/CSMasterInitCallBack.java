/*
 * Init result callback, given a result code and message.
 */
package com.cs.master.callback;

public interface CSMasterInitCallBack {
    void onInitSucces(int code, String msg);
}
