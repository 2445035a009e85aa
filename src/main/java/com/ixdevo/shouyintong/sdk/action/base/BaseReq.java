package com.ixdevo.shouyintong.sdk.action.base;

/**
 * 请求基类：getType() 为 ActionType 中的 action，checkArgs() 不通过时不发送。
 */
public abstract class BaseReq {

    public abstract String getType();

    public abstract boolean checkArgs();
}
