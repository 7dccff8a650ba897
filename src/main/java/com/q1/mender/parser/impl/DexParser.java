package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.util.MenderFileUtils;

import java.io.File;

/** Takes the dex part (classes.dex) out of a patch zip. */
public class DexParser extends BaseParser {

    @Override
    protected File getPatchDirectory(Context context, String menderId) {
        return MenderFileUtils.getDexPatchDirectory(context, menderId);
    }

    @Override
    protected String getPatchName() {
        return "classes.dex";
    }
}
