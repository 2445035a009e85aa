package com.yl.shuazhanggui.json;

/**
 * 带 code 的返回, 数据在子类的 data 中
 */
public class CodeResult {
    private String code;

    public String getCode() {
        return code;
    }
}
