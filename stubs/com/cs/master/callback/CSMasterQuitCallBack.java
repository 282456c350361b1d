// Base SDK replacement, written from its callers: the player's answer to quitting.
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
