package com.cs.master.callback;

/**
 * The player's choice in the channel's exit screen.
 */
public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
