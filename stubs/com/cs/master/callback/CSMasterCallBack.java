// Base SDK replacement, written from its callers: a result of one base SDK call.
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
    void onSuccess(T result);

    void onFailed(CSMasterErrorInfo errorInfo);
}
