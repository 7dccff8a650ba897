// Stand-in for the game SDK (not rebuilt): the fields of a tracking event.
package com.q1.sdk.entity;

public class EventParams {
    public String userId;
    public String roleId;
    public int serverId;
    public String roleName;
    public int roleLevel;
    public String action;
    public String extra;
    public String orderNo;
    public String amount;
    public String payCurrencyType;

    @Override
    public String toString() {
        return "EventParams{userId=" + userId + ", roleId=" + roleId + ", serverId=" + serverId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", action=" + action + ", extra=" + extra + ", orderNo=" + orderNo
                + ", amount=" + amount + ", payCurrencyType=" + payCurrencyType + "}";
    }

    public static class Builder {
        private final EventParams params = new EventParams();

        public Builder userId(String userId) {
            params.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            params.roleId = roleId;
            return this;
        }

        public Builder serverId(int serverId) {
            params.serverId = serverId;
            return this;
        }

        public Builder roleName(String roleName) {
            params.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            params.roleLevel = roleLevel;
            return this;
        }

        public Builder action(String action) {
            params.action = action;
            return this;
        }

        public Builder extra(String extra) {
            params.extra = extra;
            return this;
        }

        public Builder orderNo(String orderNo) {
            params.orderNo = orderNo;
            return this;
        }

        public Builder amount(String amount) {
            params.amount = amount;
            return this;
        }

        public Builder payCurrencyType(String payCurrencyType) {
            params.payCurrencyType = payCurrencyType;
            return this;
        }

        public EventParams build() {
            return params;
        }
    }
}
