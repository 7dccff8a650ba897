package com.q1.mender.parser;

import android.content.Context;

import java.io.File;

public interface IParser {
    /** Takes this parser's part out of the patch zip and returns where it was put. */
    String parse(Context context, File srcPatch, String menderId);
}
