/*
 * A plain serializable record with one getter and one setter per field and no checks. The test
 * fills it from the three parsers' output, and PatchServiceImpl keeps it by mender id, so it is
 * written out whenever that service is.
 */
package com.q1.mender.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * What parsing a patch produced: its mender id, the parts it holds ("dex", "res", "so") and where
 * each part was put.
 */
public class PatchInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String menderId;
    /**
     * Starts as an empty set, so getType is null only after setType(null). setType keeps the
     * caller's own set, so later changes to that set show up here.
     */
    private Set<String> type = new HashSet<>();
    private String dexPatchPath;
    private String resPatchPath;
    /**
     * Folder with one subfolder named after each ABI; SoLoader looks for the device's ABI folder
     * inside it.
     */
    private String soPatchDir;
    private int patchVersionCode;
    /**
     * Holds the dex, res and so folders; the test takes it as the grandparent of the so folder.
     */
    private String basePatchDir;

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public Set<String> getType() {
        return type;
    }

    public void setType(Set<String> type) {
        this.type = type;
    }

    public String getDexPatchPath() {
        return dexPatchPath;
    }

    public void setDexPatchPath(String dexPatchPath) {
        this.dexPatchPath = dexPatchPath;
    }

    public String getResPatchPath() {
        return resPatchPath;
    }

    public void setResPatchPath(String resPatchPath) {
        this.resPatchPath = resPatchPath;
    }

    public String getSoPatchDir() {
        return soPatchDir;
    }

    public void setSoPatchDir(String soPatchDir) {
        this.soPatchDir = soPatchDir;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public void setPatchVersionCode(int patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }

    public String getBasePatchDir() {
        return basePatchDir;
    }

    public void setBasePatchDir(String basePatchDir) {
        this.basePatchDir = basePatchDir;
    }
}
