/*
 * Async result: onSuccess with data, or onFailed with error info.
 */
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
    void onSuccess(T data);

    void onFailed(CSMasterErrorInfo errorInfo);
}
