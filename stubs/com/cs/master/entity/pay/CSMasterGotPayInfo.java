// Base SDK replacement, written from its callers: the server's order for a pay.
package com.cs.master.entity.pay;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class CSMasterGotPayInfo {
    private final String orderId;
    private final String ext;
}
