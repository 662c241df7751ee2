// Stand-in for the AMap location SDK's AMapLocException, the error of a fix (outside SDK, no registry); 0 = no error.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
