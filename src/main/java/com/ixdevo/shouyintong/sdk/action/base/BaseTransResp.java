package com.ixdevo.shouyintong.sdk.action.base;

//交易类应答
public abstract class BaseTransResp extends BaseResp {
}
