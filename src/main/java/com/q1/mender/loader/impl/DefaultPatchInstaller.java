/*
 * Installs a parsed patch by first checking its dex and res files, then loading the resource, dex
 * and native-library parts in that fixed order through three loaders, stopping at the first part
 * whose code isn't 1. The outcome is kept in mPatchResult, which uninstall reads later. A patch
 * counts as succeeded only when every listed part loads; the result is then handed to PatchManager
 * and marked with code 1. uninstall does something only after a successful installParsedPatch, and
 * it unloads only through the dex loader.
 */
package com.q1.mender.loader.impl;

import android.content.Context;

import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.loader.IDexLoader;
import com.q1.mender.loader.IResLoader;
import com.q1.mender.loader.ISoLoader;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.manager.PatchManager;

import java.io.File;
import java.util.Set;

public class DefaultPatchInstaller implements PatchInstaller {

    private IDexLoader mDexLoader = new DexLoader();
    private IResLoader mResLoader = new ResLoader();
    private ISoLoader mSoLoader = new SoLoader();

    /**
     * Replaced on every installParsedPatch call, so uninstall only sees the outcome of the latest
     * install.
     */
    private PatchResult mPatchResult;

    // Returns 1 when the patch files are complete, 3 when a file is missing, 4 when a file has the wrong type
    private int checkPatchInfoComplete(PatchInfo patchInfo) {
        // Only the dex and res types are checked; an "so" directory goes straight to its loader.
        // Dex is checked first, so a patch whose dex and res files are both missing returns 3 from
        // the dex check.
        Set<String> types = patchInfo.getType();
        if (types.contains("dex")) {
            String dexPatchPath = patchInfo.getDexPatchPath();
            File dexFile = new File(dexPatchPath);
            if (!dexFile.exists()) {
                return 3;
            }
            // The test is on the file name alone and is case-sensitive: "patch.DEX" gives 4.
            if (!dexFile.getName().endsWith(".dex")) {
                return 4;
            }
        }
        if (types.contains("res")) {
            String resPatchPath = patchInfo.getResPatchPath();
            File resFile = new File(resPatchPath);
            if (!resFile.exists()) {
                return 3;
            }
            if (!resFile.getName().endsWith(".apk")) {
                return 4;
            }
        }
        return 1;
    }

    private DexPatchResult installDex(Context context, String dexPatchPath) {
        DexPatchResult result = mDexLoader.load(context, dexPatchPath);
        // A null from the loader becomes code 15, so the caller can always read getCode.
        if (result == null) {
            result = new DexPatchResult();
            result.setCode(15);
        }
        return result;
    }

    private ResPatchResult installRes(Context context, String resPatchPath) {
        ResPatchResult result = mResLoader.load(context, resPatchPath);
        // Same null handling as installDex, but with code 14.
        if (result == null) {
            result = new ResPatchResult();
            result.setCode(14);
        }
        return result;
    }

    private SoPatchResult installSo(Context context, String soPatchPath) {
        return mSoLoader.load(context, soPatchPath);
    }

    @Override
    public PatchResult installParsedPatch(Context context, PatchInfo patchInfo) {
        // A fresh result per call, so nothing from an earlier install leaks into this one.
        mPatchResult = new PatchResult();
        if (patchInfo == null) {
            // A null patch gives code 12 with no menderId set.
            mPatchResult.setCode(12);
            return mPatchResult;
        }
        // Set before any check so that failure results still carry the id.
        mPatchResult.setMenderId(patchInfo.getMenderId());

        final int patchInfoStatus = checkPatchInfoComplete(patchInfo);
        if (patchInfoStatus != 1) {
            mPatchResult.setCode(patchInfoStatus);
            return mPatchResult;
        }

        Set<String> patchTypes = patchInfo.getType();

        // Order matters for partial failures: if res loads and dex then fails, the returned result
        // keeps the res part and the dex code, and succeed stays false, so uninstall will skip it.
        if (patchTypes.contains("res")) {
            ResPatchResult resPatchResult = installRes(context, patchInfo.getResPatchPath());
            if (resPatchResult.getCode() != 1) {
                mPatchResult.setCode(resPatchResult.getCode());
                return mPatchResult;
            }
            mPatchResult.setResPatchResult(resPatchResult);
        }

        if (patchTypes.contains("dex")) {
            DexPatchResult dexPatchResult = installDex(context, patchInfo.getDexPatchPath());
            if (dexPatchResult.getCode() != 1) {
                mPatchResult.setCode(dexPatchResult.getCode());
                return mPatchResult;
            }
            mPatchResult.setDexPatchResult(dexPatchResult);
        }

        if (patchTypes.contains("so")) {
            SoPatchResult soPatchResult = installSo(context, patchInfo.getSoPatchDir());
            if (soPatchResult.getCode() != 1) {
                mPatchResult.setCode(soPatchResult.getCode());
                return mPatchResult;
            }
            mPatchResult.setSoPatchResult(soPatchResult);
        }

        // Reached only when every listed part returned code 1.
        PatchManager.getInstance(context).saveLoadedPatchResult(mPatchResult);
        mPatchResult.setPatchVersion(patchInfo.getPatchVersionCode());
        mPatchResult.setCode(1);
        mPatchResult.setSucceed(true);
        return mPatchResult;
    }

    @Override
    public void uninstall() {
        if (mPatchResult == null) {
            //还未执行patch, 不需要uninstall
            return;
        }

        if (!mPatchResult.isSucceed()){
            //patch未成功安装, 不需要进行uninstall
            return;
        }

        // Only the dex part is unloaded; loaded resources and native libraries are left as they
        // are.
        mDexLoader.unload();
    }

}
