/*
 * Forwards the MIMC SDK's log calls to LogUtil, joining tag and message with two spaces. Warnings
 * go to the error level, and a throwable is appended through its toString, so no stack trace is
 * written.
 */
package com.brivovel.tiwang.mimc;

import app.ntp.time.LogUtil;

import com.xiaomi.mimc.logger.Logger;

/**
 * MIMC SDK 的日志写入应用日志
 */
class MimcLoggerAdapter implements Logger {
    @Override
    public void d(String tag, String msg) {
        LogUtil.debug(tag + "  " + msg);
    }

    @Override
    public void i(String tag, String msg) {
        LogUtil.info(tag + "  " + msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogUtil.error(tag + "  " + msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtil.error(tag + "  " + msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        LogUtil.error(tag + "  " + msg + "  " + t);
    }
}
