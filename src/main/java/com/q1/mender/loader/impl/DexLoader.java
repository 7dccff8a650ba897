/*
 * Patches classes through reflection. load builds a throwaway PathClassLoader over the patch dex
 * only to get the dex elements the platform makes for it. It then replaces the app loader's
 * element array with those elements followed by the old ones. Only a successful load stores the
 * path list and the old array. unload writes that array back and then forgets both, and a failed
 * load leaves any earlier stored state as it was.
 */
package com.q1.mender.loader.impl;

import android.content.Context;

import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.loader.IDexLoader;
import com.q1.mender.util.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

/**
 * Puts the patch dex in front of the app class loader's dex elements, so that its classes are found
 * first. Codes: 21 the class loader is no dex class loader, 22 the patch gave no dex element, 23
 * reflection failed.
 */
public class DexLoader implements IDexLoader {

    /**
     * Both fields are null until a load succeeds and again after unload, so null means there is
     * nothing to undo.
     */
    private Object mPathList;
    private Object mOldElements;

    @Override
    public DexPatchResult load(Context context, String dexPatchPath) {
        DexPatchResult result = new DexPatchResult();
        ClassLoader classLoader = context.getClassLoader();
        if (!(classLoader instanceof BaseDexClassLoader)) {
            LogUtils.e("dex loader: no dex class loader: " + classLoader);
            result.setCode(21);
            return result;
        }
        try {
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Field elementsField = pathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object oldElements = elementsField.get(pathList);
            // The loader is made only to read its private path list. Its parent is the app
            // loader's parent, so the patch loader does not include the app's own dex.
            Object patchPathList = pathListField.get(new PathClassLoader(dexPatchPath, classLoader.getParent()));
            Object patchElements = elementsField.get(patchPathList);
            int patchCount = Array.getLength(patchElements);
            // An empty array means the patch path gave nothing to load. The method returns before
            // touching the app loader, so nothing changes and there is nothing to undo.
            if (patchCount == 0) {
                result.setCode(22);
                return result;
            }
            int oldCount = Array.getLength(oldElements);
            // The new array has the old array's element type, so the private field accepts it. For
            // example, one patch element and one old element give a length of 2, with the patch at
            // index 0 and the old element at index 1.
            Object elements = Array.newInstance(oldElements.getClass().getComponentType(), patchCount + oldCount);
            System.arraycopy(patchElements, 0, elements, 0, patchCount);
            System.arraycopy(oldElements, 0, elements, patchCount, oldCount);
            elementsField.set(pathList, elements);
            mPathList = pathList;
            mOldElements = oldElements;
            result.setCode(1);
        } catch (ReflectiveOperationException e) {
            LogUtils.e("dex loader exception:" + e);
            result.setCode(23);
        }
        return result;
    }

    @Override
    public void unload() {
        // With nothing loaded, or after an earlier unload, the call does nothing, so repeated
        // calls are harmless.
        if (mPathList == null) {
            return;
        }
        try {
            Field elementsField = mPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            // If reflection fails here, the saved fields stay set, so a later unload can try
            // again.
            elementsField.set(mPathList, mOldElements);
            mPathList = null;
            mOldElements = null;
        } catch (ReflectiveOperationException e) {
            LogUtils.e("dex unload exception:" + e);
        }
    }
}
