package com.cs.csgamesdk.sdk;

/**
 * Result of a platform SDK call: onSuccess with a code and the value, or onFailure.
 */
public interface CSCallback<T> {
    void onSuccess(int code, T data);

    void onFailure();
}
