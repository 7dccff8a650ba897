/*
 * Called with the application at start. It walks the saved patch records, installs each one with a
 * new DefaultPatchInstaller, and only logs each outcome.
 */
package com.q1.sdk.mender;

import android.app.Application;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.loader.impl.DefaultPatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.util.LogUtils;

/**
 * Starts the hot fix: installs every patch that PatchManager holds.
 */
public class MenderHelper {

    public static void init(Application application) {
        PatchManager patchManager = PatchManager.getInstance(application);
        // The records come from a map, so patches are installed in no defined order.
        for (PatchInfo patchInfo : patchManager.currentPatchInfo().values()) {
            // The application itself is the context, so the parts act on its own class loader and
            // assets.
            PatchResult result = new DefaultPatchInstaller().installParsedPatch(application, patchInfo);
            LogUtils.d("install " + patchInfo.getMenderId() + ", code: " + result.getCode()
                    + ", succeed: " + result.isSucceed());
        }
    }
}
