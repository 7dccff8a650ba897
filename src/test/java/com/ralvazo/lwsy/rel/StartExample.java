package com.ralvazo.lwsy.rel;

import android.app.Activity;

import com.q1.sdk.callback.Q1Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Robolectric starts the app from its manifest, then this plays the game
 * engine's part and prints what the app and the stand-ins logged. It asserts nothing and is kept
 * out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1SdkHelper.init(activity, 1, new Q1Callback() { });
        Q1SdkHelper.login();
        Q1SdkHelper.setRadidAndRsid("radid1", "rsid1");
        Q1SdkHelper.trackUserLogin("user1");
        Q1SdkHelper.trackCreateRole(3, "user1", "role1", "Hero", 1);
        Q1SdkHelper.pay(3, "role1", "user1", "A1", "6", "gem", "sig", "CNY");
        Q1SdkHelper.trackPayEnd(3, "user1", "6", "role1", "Hero", 1, "A1", "gem", "sig", "CNY");
        Q1SdkHelper.trackStartEvent("updateError", "no space");
        System.out.println("pid=" + Q1SdkHelper.getPid() + " appId=" + Q1SdkHelper.getAppId() + " rsid=" + Q1SdkHelper.getRsid());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
