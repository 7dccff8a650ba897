/*
 * Loads patch resources by calling AssetManager's hidden addAssetPath on the context's assets. It
 * keeps no state, so nothing here takes the path back out.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.loader.IResLoader;
import com.q1.mender.util.LogUtils;

import java.lang.reflect.Method;

/**
 * Adds the patch apk to the app's AssetManager. Codes: 31 the apk was not added (zero cookie), 32
 * reflection failed.
 */
public class ResLoader implements IResLoader {

    @Override
    public ResPatchResult load(Context context, String resPatchPath) {
        ResPatchResult result = new ResPatchResult();
        try {
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            // The result is the cookie the asset manager assigns to the new path, boxed as an
            // Integer. MenderTest gets 0 here for a file holding a few plain bytes instead of a
            // package.
            int cookie = (Integer) addAssetPath.invoke(context.getAssets(), resPatchPath);
            result.setCode(cookie != 0 ? 1 : 31);
        } catch (ReflectiveOperationException e) {
            LogUtils.e("res loader exception:" + e);
            result.setCode(32);
        }
        return result;
    }
}
