// Base SDK replacement, written from its callers: what the game asks to be paid.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class CSMasterCpPayInfo {
    private final String amount;
    private final String productId;
    private final String productName;
    private final String productNameNoCount;
    private final String zoneId;
    private final String zoneName;
    private final CSMasterPlatformSubUserInfo cpUserInfo;
}
