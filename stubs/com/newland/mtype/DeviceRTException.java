// Stand-in for the Newland ME SDK's runtime device error.
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {

    public DeviceRTException(int code, String msg) {
        super(code + ": " + msg);
    }
}
