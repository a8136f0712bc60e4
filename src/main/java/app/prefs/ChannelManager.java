/*
 * Caches the distribution channel read from the UMENG_CHANNEL manifest meta-data and reports an
 * empty one through CrashReporter. The channel lives in a static field, so it is shared whether or
 * not the singleton instance exists.
 */
package app.prefs;

import android.text.TextUtils;

import app.AppInitializer;
import app.utils.sdk.ChannelUtils;
import app.common.base.utils.report.CrashReporter;

public class ChannelManager {
    public boolean checked=false;
    private static ChannelManager instance = null;
    private static String channel;

    private ChannelManager() {}

    public static ChannelManager getInstance() {

        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }
    public static String getChannel() {
        // A null, empty or whitespace-only cached value triggers a fresh read on each call; a
        // missing value becomes "" and is reported every time getChannel runs.
        if(TextUtils.isEmpty(channel)||TextUtils.isEmpty(channel.trim())){
            channel = ChannelUtils.getMetaValue(AppInitializer.appContext, "UMENG_CHANNEL");
            if(channel==null){
                channel="";
            }

        }
        if(TextUtils.isEmpty(channel)){
            CrashReporter.report("渠道异常","重新复制 channel =="+channel);
        }
        return channel;
    }

}
