/*
 * A static facade over Q1PlatformSDK that covers setup, login and account actions, payment,
 * permissions, privacy policy, activity lifecycle forwarding and event tracking. It holds no state
 * of its own: the configuration getters call Q1PlatformSDK.getConfiguration() on every call.
 * Tracking methods build EventParams with the builder. Error events add the message to extra as
 * "msg=...". Payment events also pack the order details into one extra string through
 * wrapperPayExtra, so begin, cancel, end and error all report the same order in the same format.
 */
package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;

/**
 * Q1SDK封装
 */
public class Q1SdkHelper {
    private static final String TAG = "Q1SdkHelper";
    private static final String FILE_NAME_PROPERTIES = "longwu.properties";
    /**
     * Integer codes for the three SDK types. init does not use them; it passes SdkTypeEnum.Glacier
     * directly.
     */
    private static final int SDK_TYPE_GLACIER = 1;
    private static final int SDK_TYPE_VEST = 2;
    private static final int SDK_TYPE_CHANNEL = 3;

    public static void init(Activity activity, int environment, Q1Callback q1Callback) {
        // The SDK type is always Glacier and logcat output is always on. Only the environment and
        // the callback come from the caller.
        SdkConfig config = new SdkConfig.Builder()
                .sdkType(SdkTypeEnum.Glacier)
                .environment(environment)
                .logcat(true)
                .callback(q1Callback)
                .build();
        Q1PlatformSDK.init(activity, config);
    }

    public static int getIdAuth() {
        return Q1PlatformSDK.getIdAuth();
    }

    public static void idAuth(boolean cache) {
        // Delegates to the SDK's authentication call with no arguments.
        Q1PlatformSDK.authentication();
    }

    public static boolean isIdAuth() {
        // Any nonzero auth state counts as authenticated; only 0 gives false.
        return getIdAuth() != 0;
    }

    /***
     * 获取Q1SDK配置项
     */
    public static Q1Configuration getConfiguration() {
        return Q1PlatformSDK.getConfiguration();
    }

    /***
     * Q1SDK配置的ID Key
     */
    public static String getAppId() {
        // Every getter below calls getConfiguration again, so it returns whatever the SDK's
        // configuration holds at call time.
        return getConfiguration().getAppId();
    }

    public static String getPid() {
        // The pid is turned into a String by concatenation; for example, a pid of 12 becomes "12".
        return getConfiguration().getPid() + "";
    }

    public static String getRsid() {
        return getConfiguration().getRsid();
    }

    public static int getEnvironment() {
        return getConfiguration().getEnvironment();
    }

    public static String getRadid() {
        return getConfiguration().getRadid();
    }

    public static String getImei() {
        return getConfiguration().getImei();
    }

    public static String getImeiMd5() {
        return getConfiguration().getImeiMd5();
    }

    public static String getUuid() {
        return getConfiguration().getUuid();
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    public static void switchAccount() {
        Q1PlatformSDK.switchAccount();
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    public static void register() {
        Q1PlatformSDK.register();
    }

    /***
     * 订单参数
     *
     * @param serverId 区服ID
     * @param roleId 角色ID
     * @param userId 用户ID
     * @param orderNo 订单号
     * @param money 金额
     * @param orderItem 订单商品信息
     * @param orderSign 订单签名
     * @param currencyType 货币类型
     */
    public static void pay(int serverId, String roleId, String userId, String orderNo, String money, String orderItem, String orderSign, String currencyType) {
        // Copies each argument into the matching PayParams field. The money string is passed on as
        // is, without parsing.
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.orderItem = orderItem;
        payParams.money = money;
        payParams.roleId = roleId;
        payParams.userId = userId;
        payParams.orderNo = orderNo;
        payParams.orderSign = orderSign;
        payParams.currencyType = currencyType;

        Q1PlatformSDK.pay(payParams);
    }

    /***
     * 设置RADID和RSID
     */
    public static void setRadidAndRsid(String radid, String rsid) {
        Q1PlatformSDK.setRadidAndRsid(radid, rsid);
    }

    /***
     * 判断渠道是否需要弹窗显示渠道自己的隐私政策
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        return Q1PlatformSDK.shouldShowChannelPrivacyPolicy();
    }

    /***
     * 调用Q1SDK里面的渠道隐私政策
     */
    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1PlatformSDK.showChannelPrivacyPolicy(callback);
    }

    public static void showPrivacyPolicyView() {
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    /***
     * 检测是否具备指定权限
     *
     * @param permissions 权限数组
     */
    public static boolean hasPermission(String... permissions) {
        // The varargs array is passed straight through, so one call can check several permissions.
        return Q1PlatformSDK.hasPermission(permissions);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestRecordPermissionIfNeed(callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestSdcardPermissionIfNeed(callback);
    }

    public static void openPermissionSetting(int height) {
        Q1PlatformSDK.openPermissionSetting(height);
    }

    /***
     * 切换Q1SDK访问环境
     */
    public static void setEnvironment(int environment) {
        Q1PlatformSDK.setEnvironment(environment);
    }

    public static boolean isSimulator() {
        return Q1PlatformSDK.isSimulator();
    }

    /***
     * 打开外链
     *
     * @param url 链接
     */
    public static void openLink(String url, boolean useBrowser) {
        Q1PlatformSDK.openLink(url, useBrowser);
    }

    /**
     * The lifecycle methods here forward the host activity's callbacks to the SDK unchanged.
     */
    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onWindowFocusChanged(boolean isForegroundApp) {
        Q1PlatformSDK.onWindowFocusChanged(isForegroundApp);
    }

    /**
     * Forwarded with the same arguments the host activity receives.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /***
     * 埋点：渠道登录
     *
     * @param userId 渠道用户ID
     */
    public static void trackSdkLogin(String userId) {
        Q1PlatformSDK.trackSdkLogin(new EventParams.Builder().userId(userId).build());
    }

    /***
     * 埋点：渠道登录错误
     *
     * @param msg 错误信息
     */
    public static void trackSdkLoginError(String msg) {
        // The message gets a "msg=" prefix; for example, "timeout" is sent as extra "msg=timeout".
        Q1PlatformSDK.trackSdkLoginError(new EventParams.Builder().extra("msg=" + msg).build());
    }

    /***
     * 埋点：用户登录服务器
     */
    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder().userId(userId).build());
    }

    /***
     * 埋点：用户登录服务器错误
     */
    public static void trackUserLoginError(String userId, String msg) {
        // Sends both the user id and the prefixed message in one event.
        Q1PlatformSDK.trackUserLoginError(new EventParams.Builder().userId(userId).extra("msg=" + msg).build());
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).build());
    }

    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String msg) {
        Q1PlatformSDK.trackRoleLoginError(new EventParams.Builder().serverId(serverId).userId(userId).roleId(roleId).roleName(roleName).roleLevel(roleLevel).extra("msg=" + msg).build());
    }

    /***
     * 埋点：自定义用户事件
     */
    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String event, String extra) {
        // Unlike the error events, extra is passed as given with no prefix, and the event name is
        // sent as the action.
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).action(event).extra(extra).roleLevel(roleLevel).build());
    }

    /***
     * 埋点：选择服务器
     */
    public static void trackSelectServer(int serverId, String userId) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder().userId(userId).serverId(serverId).build());
    }

    /***
     * 埋点：创建角色
     */
    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).build());
    }

    /***
     * 埋点：角色升级
     */
    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).build());
    }

    /***
     * 埋点：支付开始
     */
    public static void trackPayBegin(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        // Order number, amount and currency go into both the builder fields and the extra string,
        // so the extra holds the full order record, including item and signature.
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayBegin(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).orderNo(orderNo).amount(amount).payCurrencyType(currencyType).extra(extra).build());
    }

    /***
     * 埋点：支付取消
     */
    public static void trackPayCancel(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayCancel(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).orderNo(orderNo).amount(amount).payCurrencyType(currencyType).extra(extra).build());
    }

    /***
     * 埋点：支付结束
     */
    public static void trackPayEnd(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        Q1PlatformSDK.trackPayEnd(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).orderNo(orderNo).amount(amount).payCurrencyType(currencyType).extra(extra).build());
    }

    /***
     * 埋点：支付错误
     */
    public static void trackPayError(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType, String errorMsg) {
        // The seven-argument wrapper appends the error message to the same order record that the
        // other pay events use.
        String extra = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId, errorMsg);
        Q1PlatformSDK.trackPayError(new EventParams.Builder().userId(userId).roleId(roleId).serverId(serverId).roleName(roleName).roleLevel(roleLevel).orderNo(orderNo).amount(amount).payCurrencyType(currencyType).extra(extra).build());
    }

    public static void trackStartEvent(String action, String msg) {
        // Three fixed action names go to the dedicated update-tracking methods, which add the
        // "msg=" prefix. Any other action goes to the generic start event with msg as extra and no
        // prefix. A null action throws NullPointerException, because a switch on a String
        // dereferences it.
        switch (action) {
            case "updateBegin":
                trackUpdateBegin(msg);
                break;
            case "updateEnd":
                trackUpdateEnd(msg);
                break;
            case "updateError":
                trackUpdateError(msg);
                break;
            default:
                Q1PlatformSDK.trackStartEvent(new EventParams.Builder().action(action).extra(msg).build());
        }
    }

    /***
     * 开始进入游戏更新阶段：Update Resource Begin
     */
    public static void trackUpdateBegin(String msg) {
        // For example, msg "v2" is sent as "msg=v2".
        Q1PlatformSDK.trackUpdateBegin("msg=" + msg);
    }

    /***
     * 游戏更新阶段完成：Update Resource End
     */
    public static void trackUpdateEnd(String msg) {
        Q1PlatformSDK.trackUpdateEnd("msg=" + msg);
    }

    /***
     * 埋点：游戏更新阶段错误：Update Resource Error
     */
    public static void trackUpdateError(String msg) {
        Q1PlatformSDK.trackUpdateError("msg=" + msg);
    }

    public static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId) {
        // Passes an empty message, which makes the seven-argument version leave out the msg
        // segment.
        return wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId, "");
    }

    public static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId, String msg) {
        // Example: orderNo "A1", orderItem "gem", orderSign "s", currencyType "USD", money "6",
        // serverId 3 give
        // "orderNo=A1;orderItem=gem;orderSign=s;currencyType=USD;serverId=3;money=6". Adding msg
        // "fail" appends ";msg=fail".
        StringBuilder sb = new StringBuilder();
        sb.append("orderNo=" + orderNo + ";");
        sb.append("orderItem=" + orderItem + ";");
        sb.append("orderSign=" + orderSign + ";");
        sb.append("currencyType=" + currencyType + ";");
        sb.append("serverId=" + serverId + ";");
        sb.append("money=" + money);
        // TextUtils.isEmpty treats null and "" alike, so neither adds a msg segment. A null in any
        // other field appears as the text "null" because of string concatenation.
        if (!TextUtils.isEmpty(msg)) {
            sb.append(";msg=" + msg);
        }
        return sb.toString();
    }
}
