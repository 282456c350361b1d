// Base SDK replacement, written from its callers: the server's answer to a sign-in.
package com.cs.master.entity.user;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public class CSMasterGotUserInfo {
    private final String extra;
}
