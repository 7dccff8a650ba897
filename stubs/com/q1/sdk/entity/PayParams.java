// Stand-in for the game SDK (not rebuilt): the order the project hands to Q1PlatformSDK.pay.
package com.q1.sdk.entity;

public class PayParams {
    public int serverId;
    public String roleId;
    public String userId;
    public String orderNo;
    public String money;
    public String orderItem;
    public String orderSign;
    public String currencyType;

    @Override
    public String toString() {
        return "PayParams{serverId=" + serverId + ", roleId=" + roleId + ", userId=" + userId + ", orderNo=" + orderNo
                + ", money=" + money + ", orderItem=" + orderItem + ", orderSign=" + orderSign
                + ", currencyType=" + currencyType + "}";
    }
}
