/*
 * Extracts every non-directory zip entry whose name contains "jni" into the so directory for the
 * given menderId, keeping each entry's relative path. parse returns the path of the "jni" folder
 * inside that directory. Unlike the single-entry parsers, it copies many entries. Any IOException
 * makes the whole parse return null, even when some files have already been written.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoParser implements IParser {

    @Override
    public String parse(Context context, File srcPatch, String menderId) {
        File patchDirectory = MenderFileUtils.getSoPatchDirectory(context, menderId);
        MenderFileUtils.createDirIfNotExist(patchDirectory);
        // Null when the zip can't be read or extracted. Entries named "jni/..." end up under the
        // jni path.
        if (!parseInternal(srcPatch, patchDirectory)) {
            return null;
        }
        File jniDir = new File(patchDirectory, "jni");
        return jniDir.getAbsolutePath();
    }

    /**
     * Returns true once every entry has been visited, even if none matched; parse then returns the
     * jni path although that folder may not exist.
     */
    protected boolean parseInternal(File srcPatch, File destDir) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream os = null;

        try{
            zipFile = new ZipFile(srcPatch);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // Any part of the name matches. For example, "jni/arm64-v8a/a.so" and
                // "lib/jni/a.so" both pass but land in different folders. Directory entries are
                // skipped: each file's folders are made for it.
                if (!name.contains("jni") || zipEntry.isDirectory()){
                    continue;
                }
                // The entry name is resolved against destDir, so names containing ".." can point
                // elsewhere; the next check catches that.
                File file = new File(destDir, name);
                // For example, "jni/../../x.so" canonicalizes to a path above destDir, so it is
                // logged and not written.
                if (!isInsideDir(file, destDir)) {
                    LogUtils.e("so parser skip entry:" + name);
                    continue;
                }
                is = zipFile.getInputStream(zipEntry);
                MenderFileUtils.createFileIfNotExist(file);
                os = new FileOutputStream(file);
                MenderFileUtils.writeOutputStreamByIs(is, os);
                // Each entry's streams are closed inside the loop so open handles don't pile up
                // across entries; the finally block closes the last pair again.
                ObjectUtils.closeQuietly(is);
                ObjectUtils.closeQuietly(os);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(zipFile);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
        return false;
    }

    private static boolean isInsideDir(File file, File dir) throws IOException {
        // The trailing separator stops a sibling such as ".../so2" from matching a destDir of
        // ".../so". The canonical paths resolve ".." and symbolic links before the comparison.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
