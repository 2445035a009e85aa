// Stand-in for the Newland ME SDK command that activates the powered-on contactless card.
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;

public class ActivateRFCardCommand {

    public static class Response {
        private final RFCardType cardType;
        private final byte[] cardSerialNo;

        public Response(RFCardType cardType, byte[] cardSerialNo) {
            this.cardType = cardType;
            this.cardSerialNo = cardSerialNo;
        }

        public RFCardType getCardType() {
            return cardType;
        }

        public byte[] getCardSerialNo() {
            return cardSerialNo;
        }
    }
}
