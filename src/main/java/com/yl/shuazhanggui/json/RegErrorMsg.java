/*
 * Wraps a single message string behind a getter and a setter.
 */
package com.yl.shuazhanggui.json;

public class RegErrorMsg {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
