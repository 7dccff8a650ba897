package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.util.MenderFileUtils;

import java.io.File;

/** Takes the res part (resources.apk) out of a patch zip. */
public class ResParser extends BaseParser {

    @Override
    protected File getPatchDirectory(Context context, String menderId) {
        return MenderFileUtils.getResPatchDirectory(context, menderId);
    }

    @Override
    protected String getPatchName() {
        return "resources.apk";
    }
}
