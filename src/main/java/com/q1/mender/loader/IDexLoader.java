package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.DexPatchResult;

public interface IDexLoader {
    DexPatchResult load(Context context, String dexPatchPath);

    /** Puts back the class loader as it was before the last successful load. */
    void unload();
}
