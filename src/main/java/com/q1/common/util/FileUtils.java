package com.q1.common.util;

import java.io.File;

public class FileUtils {

    /** Deletes the folder and all it holds; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
