/*
 * Copies one named entry out of a patch zip into a per-patch directory, for subclasses that supply
 * the directory and the name. The same name serves as both the zip entry name and the destination
 * file name. parse returns the extracted file's absolute path, or null when the entry is missing
 * or an I/O error occurs.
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
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BaseParser implements IParser {

    protected abstract File getPatchDirectory(Context context, String menderId);
    protected abstract String getPatchName();

    @Override
    public String parse(Context context, File srcPatch, String menderId) {
        // The destination file is created before the zip is opened, so a missing entry or a read
        // error still leaves an empty file behind.
        File destFile = getDestFile(context, menderId);
        return parseInternal(srcPatch, destFile, getPatchName());
    }

    protected File getDestFile(Context context, String menderId) {
        File directory = getPatchDirectory(context, menderId);
        String patchName = getPatchName();
        File destFile = new File(directory, patchName);
        MenderFileUtils.createFileIfNotExist(destFile);
        return destFile;
    }

    protected String parseInternal(File srcPatch, File dstPatch, String entryName) {
        InputStream is = null;
        OutputStream os = null;
        ZipFile zf = null;

        try {
            zf = new ZipFile(srcPatch);
            ZipEntry entry = zf.getEntry(entryName);
            // A zip without the entry yields null.
            if (entry == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zf.getInputStream(entry);
            // Opening the stream truncates any content already in the destination file, so a
            // re-parse overwrites the earlier copy.
            os = new FileOutputStream(dstPatch);
            MenderFileUtils.writeOutputStreamByIs(is, os);
            return dstPatch.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(zf);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
        return null;
    }
}
