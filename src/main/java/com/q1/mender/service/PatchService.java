/*
 * Lets callers read, add and drop a patch's record and its install result separately, so one can
 * go while the other stays.
 */
package com.q1.mender.service;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

import java.util.Map;

/** Patch infos and install results by mender id. */
public interface PatchService {
    Map<String, PatchInfo> currentPatchInfo();

    PatchInfo getPatchInfo(String menderId);

    void put(String menderId, PatchInfo patchInfo);

    void removePatchInfo(String menderId);

    PatchResult getPatchResult(String menderId);

    void savePatchResult(PatchResult result);

    void removePatchResult(String menderId);
}
