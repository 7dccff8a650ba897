/*
 * Serializable record that the installer fills and PatchServiceImpl keeps by mender id. Only the
 * id, code and success flag can be read back; the other fields have setters alone.
 */
package com.q1.mender.entity;

import java.io.Serializable;

/**
 * The outcome of installing one patch: code 1 and succeed when every part loaded.
 */
public class PatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String menderId;
    /**
     * 1 on success. Otherwise the failing part's code passes through, such as 21 or 31 from the
     * loaders, or the installer's own, such as 12 for a null patch info, as the tests show.
     */
    private int code;
    private boolean succeed;
    private int patchVersion;
    private DexPatchResult dexPatchResult;
    private ResPatchResult resPatchResult;
    private SoPatchResult soPatchResult;

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setDexPatchResult(DexPatchResult dexPatchResult) {
        this.dexPatchResult = dexPatchResult;
    }

    public void setResPatchResult(ResPatchResult resPatchResult) {
        this.resPatchResult = resPatchResult;
    }

    public void setSoPatchResult(SoPatchResult soPatchResult) {
        this.soPatchResult = soPatchResult;
    }
}
