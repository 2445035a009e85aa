package com.yl.shuazhanggui.json;

/**
 * 收银员管理接口的返回: code 为 "SUCCESS" 时成功, message 为提示信息
 */
public class Result3 {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
