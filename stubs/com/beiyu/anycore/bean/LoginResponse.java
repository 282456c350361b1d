// Channel SDK stand-in (no registry serves it): the channel's answer to a sign-in.
package com.beiyu.anycore.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class LoginResponse {
    private final String authorizeCode;
    private final String unionUserAccount;
}
