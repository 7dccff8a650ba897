package com.ralvazo.lwsy.rel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 8 to 19: each call reaches the game SDK stand-in with what Q1SdkHelper builds. */
@RunWith(RobolectricTestRunner.class)
public class Q1SdkHelperTest {
    /**
     * Rebuilt in every setUp, so no test reuses another test's activity.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start activities
        // and answer permission checks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1SdkHelper.init(activity, 1, null);
        // Drops the init line, so calls() starts at the test's own first call.
        ShadowLog.reset();
    }

    /**
     * Keeps only lines with the Q1PlatformSDK tag, in logging order, so lines logged under other
     * tags never show up here.
     */
    private static List<String> calls() {
        return ShadowLog.getLogsForTag("Q1PlatformSDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * With an empty log this calls get(-1) and throws, so it may only run after at least one call
     * has been logged.
     */
    private static String last() {
        List<String> calls = calls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void initHandsAGlacierConfigWithLogcatOn() {
        Q1Callback callback = new Q1Callback() { };
        Q1SdkHelper.init(activity, 2, callback);
        assertEquals("init(SdkConfig{sdkType=Glacier, environment=2, logcat=true, callback=" + callback + "})", last());
    }

    @Test
    public void identityCheck() {
        assertEquals(0, Q1SdkHelper.getIdAuth());
        assertFalse(Q1SdkHelper.isIdAuth());
        Q1PlatformSDK.setIdAuth(-1);
        // The expected result: -1 counts as verified and 0 does not.
        assertTrue(Q1SdkHelper.isIdAuth());
        Q1PlatformSDK.setIdAuth(0);
        // With idAuth at 0, the call is expected to end in authentication().
        Q1SdkHelper.idAuth(true);
        assertEquals("authentication()", last());
    }

    @Test
    public void configurationReturnsWhatWasGiven() {
        assertEquals("1234", Q1SdkHelper.getAppId());
        assertEquals("8", Q1SdkHelper.getPid());
        Q1SdkHelper.setRadidAndRsid("radid7", "rsid9");
        Q1SdkHelper.setEnvironment(3);
        assertEquals("radid7", Q1SdkHelper.getRadid());
        assertEquals("rsid9", Q1SdkHelper.getRsid());
        assertEquals(3, Q1SdkHelper.getEnvironment());
        assertNull(Q1SdkHelper.getImei());
    }

    @Test
    public void accountCalls() {
        Q1SdkHelper.login();
        Q1SdkHelper.logout();
        Q1SdkHelper.switchAccount();
        Q1SdkHelper.register();
        // An exact list, so any extra SDK call made in between would fail the test.
        assertEquals(Arrays.asList("login()", "logout()", "switchAccount()", "register()"), calls());
    }

    @Test
    public void payCopiesItsArguments() {
        Q1SdkHelper.pay(3, "role1", "user1", "A1", "6", "gem", "sig", "CNY");
        assertEquals("pay(PayParams{serverId=3, roleId=role1, userId=user1, orderNo=A1, money=6, orderItem=gem, "
                + "orderSign=sig, currencyType=CNY})", last());
    }

    @Test
    public void privacyPolicy() {
        PrivacyPolicyCallback callback = new PrivacyPolicyCallback() { };
        assertFalse(Q1SdkHelper.shouldShowChannelPrivacyPolicy());
        Q1SdkHelper.showChannelPrivacyPolicy(callback);
        Q1SdkHelper.showPrivacyPolicyView();
        assertEquals(Arrays.asList("shouldShowChannelPrivacyPolicy()", "showChannelPrivacyPolicy(" + callback + ")",
                "showPrivacyPolicyView()"), calls());
    }

    @Test
    public void permissions() {
        PermissionCallback callback = new PermissionCallback() { };
        // Robolectric grants nothing by default.
        assertFalse(Q1SdkHelper.hasPermission(Manifest.permission.RECORD_AUDIO));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Q1SdkHelper.hasPermission(Manifest.permission.RECORD_AUDIO));
        // Clears the two hasPermission lines, so the list below starts at the first request.
        ShadowLog.reset();
        Q1SdkHelper.requestRecordPermissionIfNeed(callback);
        Q1SdkHelper.requestReadPhoneStatePermissionIfNeed(callback);
        Q1SdkHelper.requestSdcardPermissionIfNeed(callback);
        // The 640 is expected to pass through unchanged as the height argument.
        Q1SdkHelper.openPermissionSetting(640);
        assertEquals(Arrays.asList("requestRecordPermissionIfNeed(" + callback + ")",
                "requestReadPhoneStatePermissionIfNeed(" + callback + ")",
                "requestSdcardPermissionIfNeed(" + callback + ")", "openPermissionSetting(640)"), calls());
    }

    @Test
    public void deviceAndLinks() {
        // True under Robolectric, because its Build.FINGERPRINT equals "robolectric".
        assertTrue(Q1SdkHelper.isSimulator());
        Q1SdkHelper.openLink("https://example.com/a", false);
        // With useBrowser false, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Q1SdkHelper.openLink("https://example.com/b", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/b", intent.getDataString());
    }

    @Test
    public void lifecycleIsForwarded() {
        Q1SdkHelper.onStart();
        Q1SdkHelper.onResume();
        Q1SdkHelper.onWindowFocusChanged(true);
        // Here -1 is Activity.RESULT_OK, and the null intent is printed as "null".
        Q1SdkHelper.onActivityResult(7, -1, null);
        Q1SdkHelper.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        Q1SdkHelper.onPause();
        Q1SdkHelper.onStop();
        Q1SdkHelper.onDestroy();
        // deepToString prints the array arguments as [p] and [0].
        assertEquals(Arrays.asList("onStart()", "onResume()", "onWindowFocusChanged(true)", "onActivityResult(7, -1, null)",
                "onRequestPermissionsResult(8, [p], [0])", "onPause()", "onStop()", "onDestroy()"), calls());
    }

    @Test
    public void eventTrackingBuildsTheFieldsAsWritten() {
        Q1SdkHelper.trackSdkLoginError("timeout");
        Q1SdkHelper.trackRoleLoginError(3, "u1", "r1", "Hero", 5, "full");
        Q1SdkHelper.trackUserEvent(3, "u1", "r1", "Hero", 5, "quest", "id=9");
        List<String> calls = calls();
        // Fields that are never set print as null or 0. The comma right after "msg=timeout" shows
        // that extra is exactly that string.
        assertTrue(calls.get(0).contains("userId=null, roleId=null, serverId=0, roleName=null, roleLevel=0, action=null, extra=msg=timeout,"));
        assertTrue(calls.get(1).startsWith("trackRoleLoginError(EventParams{userId=u1, roleId=r1, serverId=3, "
                + "roleName=Hero, roleLevel=5, action=null, extra=msg=full,"));
        assertTrue(calls.get(2).contains("roleLevel=5, action=quest, extra=id=9,"));
    }

    @Test
    public void payTrackingExtra() {
        // Expected format: key=value pairs joined by ';' in a fixed order. For example, serverId 3
        // becomes "serverId=3".
        String base = "orderNo=A1;orderItem=gem;orderSign=sig;currencyType=CNY;serverId=3;money=6";
        assertEquals(base, Q1SdkHelper.wrapperPayExtra("A1", "gem", "sig", "CNY", "6", 3));
        // A null seventh argument appends nothing, so the result equals base.
        assertEquals(base, Q1SdkHelper.wrapperPayExtra("A1", "gem", "sig", "CNY", "6", 3, null));
        Q1SdkHelper.trackPayError(3, "u1", "6", "r1", "Hero", 5, "A1", "gem", "sig", "CNY", "declined");
        // The error text is appended to the pay extra as ";msg=declined", and the order fields are
        // also set on the event.
        assertTrue(last().startsWith("trackPayError(EventParams{userId=u1, roleId=r1, serverId=3, roleName=Hero, roleLevel=5, "
                + "action=null, extra=" + base + ";msg=declined, orderNo=A1, amount=6, payCurrencyType=CNY}"));
        Q1SdkHelper.trackPayBegin(3, "u1", "6", "r1", "Hero", 5, "A1", "gem", "sig", "CNY");
        // With no message, extra is base alone, followed directly by ", orderNo".
        assertTrue(last().startsWith("trackPayBegin(") && last().contains("extra=" + base + ", orderNo=A1"));
    }

    @Test
    public void startEventsAreRouted() {
        Q1SdkHelper.trackStartEvent("updateBegin", "a");
        Q1SdkHelper.trackStartEvent("updateEnd", "b");
        Q1SdkHelper.trackStartEvent("updateError", "c");
        Q1SdkHelper.trackStartEvent("launch", "d");
        List<String> calls = calls();
        // The three update names go to their own methods, each with a "msg="-prefixed extra. For
        // example, ("updateBegin", "a") becomes trackUpdateBegin(msg=a).
        assertEquals(Arrays.asList("trackUpdateBegin(msg=a)", "trackUpdateEnd(msg=b)", "trackUpdateError(msg=c)"), calls.subList(0, 3));
        // Any other name goes to trackStartEvent, with the name as the action and the extra left
        // unprefixed.
        assertTrue(calls.get(3).startsWith("trackStartEvent(") && calls.get(3).contains("action=launch, extra=d,"));
    }
}
