// Stand-in for the game SDK (not rebuilt): the callback type the project hands on; it calls nothing on it.
package com.q1.sdk.callback;

public interface PrivacyPolicyCallback {
}
