/*
 * Stand-in for Google Play billing (a billing service, not rebuilt): the store's answer.
 */
package com.jelly.hy.googleutil;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
