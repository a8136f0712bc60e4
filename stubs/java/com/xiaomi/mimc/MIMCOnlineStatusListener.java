// Stand-in for the Xiaomi MIMC SDK's MIMCOnlineStatusListener (com.xiaomi.mimc): told when the user goes on- or offline.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {
    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
