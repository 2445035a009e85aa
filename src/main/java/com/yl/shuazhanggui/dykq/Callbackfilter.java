/*
 * Callback interface through which a filter screen hands its chosen values back in one array.
 */
package com.yl.shuazhanggui.dykq;

/**
 * 筛选结果：开始日期、开始时间、结束日期、结束时间、状态、收银员编号；重置时为 null
 */
public interface Callbackfilter {
    void call(String[] data);
}
