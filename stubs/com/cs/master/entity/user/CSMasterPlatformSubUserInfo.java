// Base SDK replacement, written from its callers: the game's role; roleCTime is in milliseconds.
package com.cs.master.entity.user;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class CSMasterPlatformSubUserInfo {
    private final String zoneId;
    private final String zoneName;
    private final String roleId;
    private final String roleName;
    private final String gameLevel;
    private final String vipLevel;
    private final long roleCTime;
}
