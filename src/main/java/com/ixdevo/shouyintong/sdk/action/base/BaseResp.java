package com.ixdevo.shouyintong.sdk.action.base;

import com.ixdevo.shouyintong.sdk.Constants;

/**
 * 应答基类。字段名即结果广播中的 key，DefaultApiImpV1 按名填入。
 */
public abstract class BaseResp {
    //应答码
    public String answerCode;
    //错误信息
    public String errorMsg;

    public boolean isSuccessful() {
        // Calling equals on the constant keeps a null answerCode from throwing; it simply counts
        // as failure.
        return Constants.ANSWER_CODE_SUCCESS.equals(answerCode);
    }

    public String getCode() {
        return answerCode;
    }

    public String getMsg() {
        return errorMsg;
    }
}
