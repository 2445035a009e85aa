/*
 * Holds four String values, a request id, a message, a business id and a code, with no logic
 * beyond storing and returning them.
 */
package com.yl.shuazhanggui.json;

public class RemotePreResult {
    /**
     * The fields start with an uppercase letter while the accessors use bean casing, so the
     * setters can assign without this.
     */
    private String RequestId;
    private String Message;
    private String BizId;
    private String Code;

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getBizId() {
        return BizId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
