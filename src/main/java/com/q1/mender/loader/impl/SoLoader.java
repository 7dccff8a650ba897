/*
 * Patches native library lookup through reflection. It picks the first ABI, in the device's order
 * of preference, that has a folder under the patch directory. That folder goes first in the class
 * loader's app library directories. The path elements are then rebuilt from those directories plus
 * the system ones. It keeps no state and has no undo.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.os.Build;

import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.loader.ISoLoader;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.BaseDexClassLoader;

/**
 * Puts the patch's native library folder for the device's ABI (jni/&lt;abi&gt;) in front of the app
 * class loader's, so that its libraries are found first. Codes: 41 the class loader is no dex class
 * loader, 42 the patch has no folder for the device's ABI, 43 reflection failed.
 */
public class SoLoader implements ISoLoader {

    @Override
    @SuppressWarnings("unchecked")
    public SoPatchResult load(Context context, String soPatchDir) {
        SoPatchResult result = new SoPatchResult();
        ClassLoader classLoader = context.getClassLoader();
        if (!(classLoader instanceof BaseDexClassLoader)) {
            LogUtils.e("so loader: no dex class loader: " + classLoader);
            result.setCode(41);
            return result;
        }
        File libDir = null;
        // For example, with supported ABIs arm64-v8a then armeabi-v7a and only an armeabi-v7a
        // folder, the loop picks soPatchDir/armeabi-v7a.
        for (String abi : Build.SUPPORTED_ABIS) {
            File dir = new File(soPatchDir, abi);
            if (dir.isDirectory()) {
                libDir = dir;
                break;
            }
        }
        if (libDir == null) {
            result.setCode(42);
            return result;
        }
        try {
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Class<?> pathListClass = pathList.getClass();
            Field dirsField = pathListClass.getDeclaredField("nativeLibraryDirectories");
            dirsField.setAccessible(true);
            // The loader's list is copied, not changed in place. Removing the folder before adding
            // it at index 0 stops a second load from adding a duplicate, since File equality
            // compares paths: [libDir, appLib] stays [libDir, appLib].
            List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
            dirs.remove(libDir);
            dirs.add(0, libDir);
            dirsField.set(pathList, dirs);
            Field systemDirsField = pathListClass.getDeclaredField("systemNativeLibraryDirectories");
            systemDirsField.setAccessible(true);
            // App directories come first, then system ones, for example [libDir, appLib,
            // systemLib].
            List<File> all = new ArrayList<>(dirs);
            all.addAll((List<File>) systemDirsField.get(pathList));
            Method makePathElements = pathListClass.getDeclaredMethod("makePathElements", List.class);
            makePathElements.setAccessible(true);
            Field elementsField = pathListClass.getDeclaredField("nativeLibraryPathElements");
            elementsField.setAccessible(true);
            // makePathElements is static, so it is invoked with a null receiver. Its array
            // replaces the one the loader built earlier, so the elements match the new directory
            // order.
            elementsField.set(pathList, makePathElements.invoke(null, all));
            result.setCode(1);
        } catch (ReflectiveOperationException e) {
            LogUtils.e("so loader exception:" + e);
            result.setCode(43);
        }
        return result;
    }
}
