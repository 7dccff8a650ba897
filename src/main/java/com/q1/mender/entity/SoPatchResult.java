package com.q1.mender.entity;

import java.io.Serializable;

/** The code with which the so part of a patch loaded; 1 is success. */
public class SoPatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
