/*
 * Checks start-up order and conditions through the captured log. The app built from the manifest
 * must log analytics init, then hot fix init, then advertiser init. Analytics must be skipped when
 * the Tea_Enabled switch is off or the process is not the main one, while the other two still run.
 */
package com.ralvazo.lwsy.rel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.u8.sdk.U8Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 1 and 2: the app starts from its manifest; analytics, hot fix and advertiser are set up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The exact message the analytics init must log; the test looks it up by equality, so any
     * change to its text breaks the check.
     */
    private static final String APP_LOG = "AppLog.init aid=1234 channel=8 uriConfig=0 enablePlay=true abEnable=true autoStart=true";

    /**
     * Messages of every captured log entry, in the order they were logged.
     */
    private static List<String> logs() {
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startSetsUpAnalyticsThenHotFixThenAdvertiser() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof U8Application);
        List<String> logs = logs();
        int appLog = logs.indexOf(APP_LOG);
        int mender = logs.indexOf("MenderHelper.init");
        int advertiser = logs.indexOf("init(com.ralvazo.lwsy.rel)");
        // indexOf gives -1 for a missing message, so a missing entry also fails the ascending
        // check. The full log is shown on failure.
        assertTrue(logs.toString(), 0 <= appLog && appLog < mender && mender < advertiser);
        assertEquals("TeaLog", ShadowLog.getLogs().get(appLog).tag);
    }

    @Test
    public void analyticsOnlyInTheMainProcessWithTheSwitchOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the manifest meta-data that the app reads at run time, through Robolectric's
        // package manager shadow.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("Tea_Enabled", false);
        ShadowLog.reset();
        // Calls the start-up hook directly, after the log reset, so only this run's messages
        // count.
        new BCSDKApplication().onProxyCreate();
        assertFalse(logs().contains(APP_LOG));
        assertTrue(logs().contains("init(com.ralvazo.lwsy.rel)"));

        metaData.putBoolean("Tea_Enabled", true);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        // The only listed process has this process id but a :push name, so the process-name lookup
        // yields a name other than the package.
        other.processName = app.getPackageName() + ":push";
        other.pid = Process.myPid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        ShadowLog.reset();
        new BCSDKApplication().onProxyCreate();
        assertFalse(logs().contains(APP_LOG));
        // Hot fix init still runs outside the main process; only analytics is skipped there.
        assertTrue(logs().contains("MenderHelper.init"));
    }
}
