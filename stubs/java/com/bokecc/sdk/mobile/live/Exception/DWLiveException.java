/*
 * Stand-in for DWLiveException of the CC live SDK: a failed live login or request.
 */
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
