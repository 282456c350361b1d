// Channel SDK stand-in (no registry serves it): the result of one channel call.
package com.beiyu.anycore.interfaces;

public interface AnyCallBack<T> {
    void onSuccess(T result);

    void onFailure(String message);
}
