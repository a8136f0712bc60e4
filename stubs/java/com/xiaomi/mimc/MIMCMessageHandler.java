// Stand-in for the Xiaomi MIMC SDK's MIMCMessageHandler (com.xiaomi.mimc): messages received, and the server's answers to messages sent.
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {
    /** Received single-chat messages; true when the app has taken them. */
    boolean handleMessage(List<MIMCMessage> messages);

    /** The server has stored (or refused) a message this user sent. */
    void handleServerAck(MIMCServerAck serverAck);

    /** A message this user sent got no answer from the server. */
    void handleSendMessageTimeout(MIMCMessage message);
}
