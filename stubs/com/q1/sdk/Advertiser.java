// Stand-in for the game SDK's ad tracking (not rebuilt): init only logs.
package com.q1.sdk;

import android.app.Application;
import android.util.Log;

public class Advertiser {
    private static final Advertiser INSTANCE = new Advertiser();

    public static Advertiser getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Log.d("Advertiser", "init(" + application.getPackageName() + ")");
    }
}
