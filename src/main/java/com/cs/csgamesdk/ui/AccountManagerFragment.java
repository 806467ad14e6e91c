package com.cs.csgamesdk.ui;

/**
 * Account management: holds the listener told when the account logs out.
 */
public class AccountManagerFragment {
    public interface AccountManagerListener {
        void onLogoutListener();
    }
}
