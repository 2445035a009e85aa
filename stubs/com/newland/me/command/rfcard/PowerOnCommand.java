// Stand-in for the Newland ME SDK command that powers on a contactless card of the given types.
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;

public class PowerOnCommand {
    public final RFCardType[] types;

    public PowerOnCommand(RFCardType type, int timeout) {
        this(new RFCardType[]{type}, timeout, (byte) 0);
    }

    /**
     * Only the card types are kept, and timeout and tradeType are ignored, so DeviceConnection
     * answers at once instead of waiting up to timeout for a card as the SDK's power-on does.
     */
    public PowerOnCommand(RFCardType[] types, int timeout, byte tradeType) {
        this.types = types;
    }

    public static class Response {
        private final RFCardType cardType;
        private final byte[] cardSerialNo;
        private final byte[] cardData;

        public Response(RFCardType cardType, byte[] cardSerialNo, byte[] cardData) {
            this.cardType = cardType;
            this.cardSerialNo = cardSerialNo;
            this.cardData = cardData;
        }

        public RFCardType getCardType() {
            return cardType;
        }

        public byte[] getCardSerialNo() {
            return cardSerialNo;
        }

        public byte[] getCardData() {
            return cardData;
        }
    }
}
