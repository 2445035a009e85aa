// Stand-in for the Newland ME SDK contactless card module of the K21 security chip.
package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;

public interface K21RFCardModule {

    RFResult activateRFCard();

    RFResult powerOn(RFCardType type, int timeout);

    RFResult powerOn(RFCardType type, int timeout, String sector);

    RFResult powerOn(RFCardType[] types, int timeout, TimeUnit timeUnit, byte tradeType);

    byte[] getCardATS();
}
