/*
 * Unchecked exception that getSytIml throws when handed an unusable context.
 */
package com.ixdevo.shouyintong.sdk.excep;

public class IllegalParameterException extends RuntimeException {


    public IllegalParameterException(String message) {
        super(message);
    }


}
