/*
 * Builds the hot fix's folder paths under the app's files directory. It also offers small helpers
 * that create folders and files, copy streams, and save or load one serialized object per file.
 * Errors are logged or ignored rather than thrown, except in the stream copy.
 */
package com.q1.mender.util;

import android.content.Context;

import com.q1.common.util.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Folders of the hot fix: files/mender holds the cache file and one base folder per mender id,
 * which holds that patch's dex, res and so folders.
 */
public class MenderFileUtils {

    /**
     * Creates the mender folder on every call if it is missing, so every path built from it has an
     * existing parent.
     */
    public static File getMenderCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "mender");
        createDirIfNotExist(dir);
        return dir;
    }

    /**
     * Builds a path only: for id m1 this is files/mender/m1, and the dex, res and so folders below
     * it are not created here.
     */
    public static File getBasePatchDirectory(Context context, String menderId) {
        return new File(getMenderCacheDir(context), menderId);
    }

    public static File getDexPatchDirectory(Context context, String menderId) {
        return new File(getBasePatchDirectory(context, menderId), "dex");
    }

    public static File getResPatchDirectory(Context context, String menderId) {
        return new File(getBasePatchDirectory(context, menderId), "res");
    }

    public static File getSoPatchDirectory(Context context, String menderId) {
        return new File(getBasePatchDirectory(context, menderId), "so");
    }

    public static void createDirIfNotExist(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The parent folders are made first because createNewFile does not create them.
     */
    public static void createFileIfNotExist(File file) {
        if (file.exists()) {
            return;
        }
        createDirIfNotExist(file.getParentFile());
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("create file failed:" + file + ", " + e.getMessage());
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller still owns both.
     */
    public static void writeOutputStreamByIs(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    public static void writeObject2File(Object object, File file) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream opens the file truncated, so the new object replaces the old
            // contents rather than being appended.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
        } catch (IOException e) {
            LogUtils.e("write object failed:" + e.getMessage());
        } finally {
            // Closing the object stream also closes the file stream under it.
            ObjectUtils.closeQuietly(oos);
        }
    }

    /** Returns null when the file is empty or can't be read. */
    public static Object readObjectFromFile(File file) {
        // An empty file would make ObjectInputStream fail on its missing header. A file that does
        // not exist also has length 0, so it returns null here too.
        if (file.length() == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e("read object failed:" + e.getMessage());
            return null;
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
    }
}
