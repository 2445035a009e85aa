/*
 * Result of a block read or write: an int code and message, the card serial, the data read and the
 * block operated on.
 */
package com.dallanex.payplugin.bean;

public class M1Response {
    public int code;
    public String message;
    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from block 0.
     */
    public int operaBlk = -1;
    public String readInfo;
    public String serialNum;

    @Override
    public String toString() {
        return "M1Response{code=" + this.code + ", message='" + this.message + "', serialNum='" + this.serialNum + "', readInfo='" + this.readInfo + "', operaBlk=" + this.operaBlk + '}';
    }
}
