/*
 * Contract for adding a patch's resource package to the app's assets.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.ResPatchResult;

public interface IResLoader {
    ResPatchResult load(Context context, String resPatchPath);
}
