/*
 * Contract for putting a patch's native libraries ahead of the app's.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.SoPatchResult;

public interface ISoLoader {
    /** Never returns null. */
    SoPatchResult load(Context context, String soPatchDir);
}
