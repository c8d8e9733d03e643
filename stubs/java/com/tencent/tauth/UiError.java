package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error (the SDK is not served by any registry): called members
 * only.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError(" + errorCode + "): " + errorMessage;
    }
}
