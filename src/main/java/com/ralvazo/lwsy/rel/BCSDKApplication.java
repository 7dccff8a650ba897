/*
 * Handles the application lifecycle callbacks that U8SDK forwards through IApplicationListener,
 * and does work only on create. Each create starts the AppLog analytics SDK ("Headline"), then
 * MenderHelper, then Advertiser, all with the Application instance that U8SDK holds. AppLog starts
 * only in the main process and only when Utils.getTeaEnabled allows it. Each step has its own
 * try/catch, so a failure is logged under "LWTag" and does not stop later steps or crash the app.
 */
package com.ralvazo.lwsy.rel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.q1.sdk.Advertiser;
import com.q1.sdk.mender.MenderHelper;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

public class BCSDKApplication implements IApplicationListener {


    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate() {
        // onHeadline runs before the hotfix and advertiser setup. The outer catch handles only
        // exceptions thrown outside the inner try blocks, such as the U8SDK application lookup.
        try {
            Log.d("LWTag", "On Application Create");

            onHeadline();
            //热修复
            initQ1SDKHotfix();
        } catch (Exception e) {
            Log.e("LWTag", "OnProxyCreate failed!", e);
        }
    }

    private void initQ1SDKHotfix() {
        Application application = U8SDK.getInstance().getApplication();
        
        // MenderHelper and Advertiser each have their own try block, so a failing
        // MenderHelper.init still lets Advertiser.init run.
        try {
            Log.d("LWTag", "MenderHelper.init");
            MenderHelper.init(application);
        }catch (Exception e) {
            Log.e("LWTag", "MenderHelper.init failed", e);
        }

        try {
            Log.d("LWTag", "Advertiser.init");
            Advertiser.getInstance().init(application);
        }catch (Exception e) {
            Log.e("LWTag", "Advertiser.init failed", e);
        }
    }



    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    private void onHeadline() {
        Log.d("LWTag", "onHeadline!");

        Log.d("LWTag" , "Brand := " +  Build.BRAND + " , "
                + "Manu := " + Build.MANUFACTURER);

        final Application application = U8SDK.getInstance().getApplication();

        // The Application is created once per process. In any secondary process the process name
        // differs from the package name, so AppLog is not started there.
        try {
            // 只在主进程初始化
            if(!application.getPackageName().equals(Utils.getProcessName(application))) {
                return;
            }

            // When this flag is false, AppLog is never initialized and only the earlier log lines
            // appear.
            if(!Utils.getTeaEnabled(application)) {
                return;
            }
            Log.d("LWTag", "Headline Sdk Init!");
            Utils.getAppName(application);

            // The channel comes from the manifest meta-data key "Q1_Pid". The int app id is turned
            // into a String because InitConfig takes both as strings.
            String channel = Utils.getMetaValue(application, "Q1_Pid", 1);
            int appId = Utils.getAppID(application);

            InitConfig config = new InitConfig(String.valueOf(appId), channel);

            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            // Sends AppLog's internal messages, with any throwable, to logcat at debug level under
            // the tag "TeaLog".
            config.setLogger(new ILogger() {

                @Override
                public void log(String msg, Throwable e) {
                    Log.d("TeaLog", msg, e);
                }
            });
            // The options are set before this call because init takes the config as it stands
            // here.
            AppLog.init(application, config);
            Log.d("LWTag", "Headline AppLog.Init : " + appId + " , " + channel);
        } catch (Exception e) {
            Log.e("LWTag", "bytedance.applog init failed !", e);
        }
    }

}
