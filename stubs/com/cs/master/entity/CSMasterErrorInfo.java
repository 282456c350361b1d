// Base SDK replacement, written from its callers: an error code and its message.
package com.cs.master.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class CSMasterErrorInfo {
    private final int code;
    private final String message;
}
