/*
 * Code -1 without one; toString gives "code: msg".
 */
package com.ec.union.ad.sdk.platform;

/**
 * Stand-in for the ad aggregator host's error type.
 */
public class ECAdError {

    private final int code;
    private final String msg;

    public ECAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ECAdError(String msg) {
        this(-1, msg);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
