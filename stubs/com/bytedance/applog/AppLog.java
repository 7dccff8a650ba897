// Stand-in for the analytics SDK (not rebuilt): init keeps the config and reports it through the
// config's logger; nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (config.logger != null) {
            config.logger.log("AppLog.init aid=" + config.aid + " channel=" + config.channel
                    + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay
                    + " abEnable=" + config.abEnable + " autoStart=" + config.autoStart, null);
        }
    }
}
