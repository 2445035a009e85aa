// Stand-in for the Newland ME SDK connection to the K21 security chip, with the contactless reader behind it: the card
// in the reader's field is cardType / cardSerialNo / cardData (cardType null: no card); it answers the RF commands.
package com.newland.mtypex;

import com.newland.me.command.rfcard.ActivateRFCardCommand;
import com.newland.me.command.rfcard.PowerOnCommand;
import com.newland.mtype.module.common.rfcard.RFCardType;

public class DeviceConnection {
    public volatile RFCardType cardType;
    public volatile byte[] cardSerialNo;
    public volatile byte[] cardData;
    private RFCardType powered;

    /** Answers a command, or null when no card fits it. */
    public synchronized Object send(Object command) {
        if (command instanceof PowerOnCommand) {
            powered = null;
            for (RFCardType type : ((PowerOnCommand) command).types) {
                if (type != null && type == cardType) {
                    powered = cardType;
                    return new PowerOnCommand.Response(cardType, cardSerialNo, cardData);
                }
            }
        } else if (command instanceof ActivateRFCardCommand && powered != null && powered == cardType) {
            return new ActivateRFCardCommand.Response(cardType, cardSerialNo);
        }
        return null;
    }
}
