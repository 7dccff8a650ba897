// Stand-in for the game SDK (not rebuilt): the configuration Q1PlatformSDK holds; the device ids
// stay empty, as no device is read.
package com.q1.sdk.entity;

public class Q1Configuration {
    public String appId;
    public int pid;
    public String rsid;
    public String radid;
    public int environment;
    public String imei;
    public String imeiMd5;
    public String uuid;

    public String getAppId() {
        return appId;
    }

    public int getPid() {
        return pid;
    }

    public String getRsid() {
        return rsid;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getRadid() {
        return radid;
    }

    public String getImei() {
        return imei;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public String getUuid() {
        return uuid;
    }
}
