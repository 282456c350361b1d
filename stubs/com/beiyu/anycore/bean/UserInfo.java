// Channel SDK stand-in (no registry serves it): the signed-in user, as the game's server gave it.
package com.beiyu.anycore.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class UserInfo {
    private String userAccount;
    @Getter
    private String token;
    @Getter
    private String uid;
}
