/*
 * Checks that the RF card module reports the card held by the reader connection. The test sets the
 * connection's card type, serial number and data fields and builds the module on that connection.
 * It then calls powerOn and then activateRFCard, and compares each RFResult with those fields.
 */
package com.newland.me.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceConnection;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class K21RFCardModuleImplTest {

    @Test
    public void powerOnAndActivateReturnTheCardInTheField() {
        DeviceConnection reader = new DeviceConnection();
        reader.cardType = RFCardType.M1;
        reader.cardSerialNo = new byte[]{0x1A, 0x2B, 0x3C, 0x4D};
        reader.cardData = new byte[]{0x08, 0x04, 0x00};
        K21RFCardModuleImpl module = new K21RFCardModuleImpl(reader);

        // The requested types include M1 alongside TYPE_A, and the result carries M1, the type set
        // on the connection.
        RFResult powered = module.powerOn(new RFCardType[]{RFCardType.TYPE_A, RFCardType.M1}, 10, TimeUnit.SECONDS, (byte) 0);
        assertEquals(RFCardType.M1, powered.cardType);
        assertArrayEquals(reader.cardSerialNo, powered.cardSerialNo);
        assertArrayEquals(reader.cardData, powered.cardData);

        RFResult active = module.activateRFCard();
        assertEquals(RFCardType.M1, active.cardType);
        assertArrayEquals(reader.cardSerialNo, active.cardSerialNo);
        // Unlike power-on, activation returns the type and serial number but leaves the card data
        // null.
        assertNull(active.cardData);
    }
}
