// Channel SDK stand-in (no registry serves it): a role or purchase report.
package com.beiyu.anycore.bean;

import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class RoleInfo {
    public static class ActionCode {
        public static final int ENTER_SERVER = 1;
        public static final int CREATE_ROLE = 2;
        public static final int UPDATE_ROLE = 3;
        public static final int BUY_PROP = 4;
    }

    private int action;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String role_level;
    private String vip_level;
    private int balance;
    private String party_name;
    private int role_create_time;
    private int role_update_time;
    private float coin;
    private float bind_coin;
    private float remain_coin;
    private float remain_bind_coin;
    private int item_count;
    private String item_name;
    private String item_desc;
}
