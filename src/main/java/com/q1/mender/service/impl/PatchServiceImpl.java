/*
 * Implements the store as two HashMaps in one Serializable object, so a single object write keeps
 * every record and result together. Each call acts on the maps directly.
 */
package com.q1.mender.service.impl;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Keeps both maps in memory; PatchManager writes the whole service to its cache file. */
public class PatchServiceImpl implements PatchService, Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, PatchInfo> patchInfos = new HashMap<>();
    private final HashMap<String, PatchResult> patchResults = new HashMap<>();

    @Override
    public Map<String, PatchInfo> currentPatchInfo() {
        // Returns the live map, not a copy, so a caller's changes to it change the service and
        // what gets written later.
        return patchInfos;
    }

    @Override
    public PatchInfo getPatchInfo(String menderId) {
        return patchInfos.get(menderId);
    }

    @Override
    public void put(String menderId, PatchInfo patchInfo) {
        // A second put with the same id replaces the earlier record.
        patchInfos.put(menderId, patchInfo);
    }

    @Override
    public void removePatchInfo(String menderId) {
        patchInfos.remove(menderId);
    }

    @Override
    public PatchResult getPatchResult(String menderId) {
        return patchResults.get(menderId);
    }

    @Override
    public void savePatchResult(PatchResult result) {
        // Keyed by the result's own mender id, so that id must be set first. A newer result for
        // the same id replaces the older one.
        patchResults.put(result.getMenderId(), result);
    }

    @Override
    public void removePatchResult(String menderId) {
        patchResults.remove(menderId);
    }
}
