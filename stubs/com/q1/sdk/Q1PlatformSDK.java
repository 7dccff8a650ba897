// Stand-in for the game SDK (sign-in, billing, tracking; not rebuilt): every call logs its name and
// arguments under the tag "Q1PlatformSDK". It signs nobody in and takes no payment: getIdAuth is 0
// unless a test sets it. The configuration holds what it was given, and the app id and pid from the
// manifest's Q1_AppId and Q1_Pid meta-data.
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;

import java.util.Arrays;

public class Q1PlatformSDK {
    private static final Q1Configuration configuration = new Q1Configuration();
    private static Activity activity;
    private static int idAuth;

    private static void log(String name, Object... args) {
        String text = Arrays.deepToString(args);
        Log.d("Q1PlatformSDK", name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    public static void init(Activity act, SdkConfig config) {
        log("init", config);
        activity = act;
        configuration.environment = config.environment;
        try {
            Bundle meta = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA).metaData;
            configuration.appId = String.valueOf(meta.get("Q1_AppId"));
            configuration.pid = meta.getInt("Q1_Pid");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Q1PlatformSDK", "no meta-data", e);
        }
    }

    /** Set by tests only: the stand-in verifies nobody. */
    public static void setIdAuth(int value) {
        idAuth = value;
    }

    public static int getIdAuth() {
        log("getIdAuth");
        return idAuth;
    }

    public static void authentication() {
        log("authentication");
    }

    public static Q1Configuration getConfiguration() {
        return configuration;
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        log("setRadidAndRsid", radid, rsid);
        configuration.radid = radid;
        configuration.rsid = rsid;
    }

    public static void setEnvironment(int environment) {
        log("setEnvironment", environment);
        configuration.environment = environment;
    }

    public static void login() {
        log("login");
    }

    public static void logout() {
        log("logout");
    }

    public static void switchAccount() {
        log("switchAccount");
    }

    public static void register() {
        log("register");
    }

    public static void pay(PayParams payParams) {
        log("pay", payParams);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        log("shouldShowChannelPrivacyPolicy");
        return false;
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        log("showChannelPrivacyPolicy", callback);
    }

    public static void showPrivacyPolicyView() {
        log("showPrivacyPolicyView");
    }

    public static boolean hasPermission(String... permissions) {
        log("hasPermission", (Object) permissions);
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        log("requestRecordPermissionIfNeed", callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        log("requestReadPhoneStatePermissionIfNeed", callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        log("requestSdcardPermissionIfNeed", callback);
    }

    public static void openPermissionSetting(int height) {
        log("openPermissionSetting", height);
    }

    public static boolean isSimulator() {
        log("isSimulator");
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.equals("robolectric");
    }

    public static void openLink(String url, boolean useBrowser) {
        log("openLink", url, useBrowser);
        if (useBrowser) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onWindowFocusChanged(boolean isForegroundApp) {
        log("onWindowFocusChanged", isForegroundApp);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void trackSdkLogin(EventParams params) {
        log("trackSdkLogin", params);
    }

    public static void trackSdkLoginError(EventParams params) {
        log("trackSdkLoginError", params);
    }

    public static void trackUserLogin(EventParams params) {
        log("trackUserLogin", params);
    }

    public static void trackUserLoginError(EventParams params) {
        log("trackUserLoginError", params);
    }

    public static void trackRoleLogin(EventParams params) {
        log("trackRoleLogin", params);
    }

    public static void trackRoleLoginError(EventParams params) {
        log("trackRoleLoginError", params);
    }

    public static void trackUserEvent(EventParams params) {
        log("trackUserEvent", params);
    }

    public static void trackSelectServer(EventParams params) {
        log("trackSelectServer", params);
    }

    public static void trackCreateRole(EventParams params) {
        log("trackCreateRole", params);
    }

    public static void trackLevelUp(EventParams params) {
        log("trackLevelUp", params);
    }

    public static void trackPayBegin(EventParams params) {
        log("trackPayBegin", params);
    }

    public static void trackPayCancel(EventParams params) {
        log("trackPayCancel", params);
    }

    public static void trackPayEnd(EventParams params) {
        log("trackPayEnd", params);
    }

    public static void trackPayError(EventParams params) {
        log("trackPayError", params);
    }

    public static void trackStartEvent(EventParams params) {
        log("trackStartEvent", params);
    }

    public static void trackUpdateBegin(String extra) {
        log("trackUpdateBegin", extra);
    }

    public static void trackUpdateEnd(String extra) {
        log("trackUpdateEnd", extra);
    }

    public static void trackUpdateError(String extra) {
        log("trackUpdateError", extra);
    }
}
