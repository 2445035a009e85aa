package com.yl.shuazhanggui.dykq;

/**
 * 确认弹框的结果：true 确定，false 取消
 */
public interface Callback {
    void call(boolean ok);
}
