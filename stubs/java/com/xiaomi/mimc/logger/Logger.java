// Stand-in for the Xiaomi MIMC SDK's Logger (com.xiaomi.mimc.logger): where the SDK writes its log lines.
package com.xiaomi.mimc.logger;

public interface Logger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
