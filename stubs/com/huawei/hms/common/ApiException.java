// Stand-in for Huawei HMS com.huawei.hms.common.ApiException.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * This takes a bare code, while the HMS class is built from a Status.
     */
    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
