/*
 * A single static flag, written and read by other code.
 */
package app.utils.sdk;

/**
 * enabled is set once UMConfigure.init has run; page statistics are sent only after that.
 */
public class UmengConfig {
    public static boolean enabled = false;
}
