// Stand-in for the game SDK (not rebuilt): the SDK type the project picks.
package com.q1.sdk.entity;

public enum SdkTypeEnum {
    Glacier
}
