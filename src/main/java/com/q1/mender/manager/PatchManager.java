/*
 * Holds one process-wide PatchService that stores patch infos and load results keyed by menderId.
 * The service is read back from a ".menderInfo" file in the mender cache directory when the
 * singleton is built, and written back by commit. saveParsedPatchInfo and uninstall both commit.
 * saveLoadedPatchResult only updates the in-memory service, so the file reflects that change only
 * after a later commit.
 */
package com.q1.mender.manager;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.FileUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.util.Map;

public class PatchManager {

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile PatchManager sInstance;
    private Context mContext;
    PatchService mPatchService;

    private PatchManager(Context context) {
        mContext = context;
        mPatchService = (PatchService) MenderFileUtils.readObjectFromFile(getMenderCacheFile(mContext));
        // A null read, for example on first run when the cache file was just created empty, starts
        // with a new empty service.
        if (mPatchService == null) {
            mPatchService = new PatchServiceImpl();
        }
    }

    private void commit() {
        File menderCacheFile = getMenderCacheFile(mContext);
        MenderFileUtils.writeObject2File(mPatchService, menderCacheFile);
    }

    /**
     * The first caller's context is kept for the process; contexts passed on later calls are
     * ignored.
     */
    public static PatchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PatchManager.class) {
                if (sInstance == null) {
                    sInstance = new PatchManager(context);
                }
            }
        }
        return sInstance;
    }

    private File getMenderCacheFile(Context context) {
        File menderCacheDir = MenderFileUtils.getMenderCacheDir(context);
        File file = new File(menderCacheDir, ".menderInfo");
        // Makes sure the file exists so that reads and writes always have a target.
        MenderFileUtils.createFileIfNotExist(file);
        return file;
    }

    public Map<String, PatchInfo> currentPatchInfo() {
        return mPatchService.currentPatchInfo();
    }

    public PatchResult getLoadedPatchResult(String menderId) {
        return mPatchService.getPatchResult(menderId);
    }

    public PatchInfo getPatchInfo(String menderId) {
        return mPatchService.getPatchInfo(menderId);
    }

    public void saveLoadedPatchResult(PatchResult result) {
        mPatchService.savePatchResult(result);
    }

    public void saveParsedPatchInfo(PatchInfo patchInfo) {
        mPatchService.put(patchInfo.getMenderId(), patchInfo);
        commit();
    }

    public void uninstall(String menderId) {
        PatchInfo patchInfo = getPatchInfo(menderId);
        // An unknown menderId is a no-op: nothing is committed and no files are touched.
        if (patchInfo == null) {
            return;
        }

        // Records are removed and committed before files are deleted, so a failed delete leaves
        // files on disk but no record of the patch.
        mPatchService.removePatchInfo(menderId);
        mPatchService.removePatchResult(menderId);
        commit();

        String basePatchDir = patchInfo.getBasePatchDir();
        if (TextUtils.isEmpty(basePatchDir)) {
            return;
        }

        // The delete outcome is only logged; the caller gets no result.
        boolean result = FileUtils.deleteDir(new File(basePatchDir));
        LogUtils.d("uninstall " + menderId + ", result: " + result);
    }


}
