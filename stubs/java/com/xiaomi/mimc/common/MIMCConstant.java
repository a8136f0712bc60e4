// Stand-in for the Xiaomi MIMC SDK's MIMCConstant (com.xiaomi.mimc.common): the user's online state.
package com.xiaomi.mimc.common;

public class MIMCConstant {
    public enum OnlineStatus {
        ONLINE,
        OFFLINE
    }
}
