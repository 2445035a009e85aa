/*
 * Holds the common part of an API reply; there are no setters, so the fields are filled only by
 * code that writes them directly.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回的公共部分: is_success 是否成功, result_code 结果码, result_msg 结果信息
 */
public class Result {
    private boolean is_success;
    private String result_code;
    private String result_msg;

    public boolean isSuccess() {
        return is_success;
    }

    /**
     * Returns the same field as isSuccess.
     */
    public boolean is_success() {
        return is_success;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }
}
