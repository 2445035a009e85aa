/*
 * Abstract base for print items that stores a type code, which subclasses set through setType.
 */
package com.ixdevo.shouyintong.sdk.printer;

/**
 * 打印项基类，type 为 IPrinterContent 中的类型码，随打印项一起序列化。
 */
public abstract class IPrintType {
    private int type;

    protected void setType(int type) {
        this.type = type;
    }
}
