// Stand-in for the Newland ME SDK result of a contactless card power-on or activation.
package com.newland.mtype.module.common.rfcard;

public class RFResult {
    public final RFCardType cardType;
    public final byte[] cardSerialNo;
    public final byte[] cardData;

    public RFResult(RFCardType cardType, byte[] cardSerialNo, byte[] cardData) {
        this.cardType = cardType;
        this.cardSerialNo = cardSerialNo;
        this.cardData = cardData;
    }
}
