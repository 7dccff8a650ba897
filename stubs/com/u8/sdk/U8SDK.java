// Stand-in for the channel SDK (not rebuilt): holds the application that U8Application registers.
package com.u8.sdk;

import android.app.Application;

public class U8SDK {
    private static final U8SDK INSTANCE = new U8SDK();
    private Application application;

    public static U8SDK getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
