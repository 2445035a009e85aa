/*
 * Sends RF card commands over the connection given to AbstractRFCardModule and turns each response
 * into an RFResult. A null response from execute raises NullPointerException. Power-on calls wait
 * three seconds longer than the card timeout they send.
 */
package com.newland.me.rfcard;

import com.newland.me.command.rfcard.ActivateRFCardCommand;
import com.newland.me.command.rfcard.PowerOnCommand;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceConnection;

import java.util.concurrent.TimeUnit;

public class K21RFCardModuleImpl extends AbstractRFCardModule implements K21RFCardModule {

    public K21RFCardModuleImpl(DeviceConnection port){
        super(port);
    }

    @Override
    public RFResult activateRFCard() {
        ActivateRFCardCommand.Response result = (ActivateRFCardCommand.Response) super
                .execute(new ActivateRFCardCommand());
        if (null == result) {
            throw new NullPointerException("response is null!");
        }
        // Activation carries no card data, so the third RFResult argument is null.
        return new RFResult(result.getCardType(), result.getCardSerialNo(),null);
    }

    @Override
    public RFResult powerOn(RFCardType type,
                            int timeout) {
        // Delegates with a null sector.
        return this.powerOn(type, timeout,null);
    }

    @Override
    public RFResult powerOn(RFCardType type,
                            int timeout, String sector) {
        PowerOnCommand.Response result = (PowerOnCommand.Response) super
                .execute(new PowerOnCommand(type, timeout) , timeout + 3, TimeUnit.SECONDS);
        if (null == result) {
            throw new NullPointerException("response is null!");
        }
        return new RFResult(result.getCardType(), result.getCardSerialNo(),result.getCardData());
    }

    @Override
    public RFResult powerOn(RFCardType[] types, int timeout, TimeUnit timeUnit, byte tradeType) {
        // Converted to whole seconds before use, so 2500 ms becomes 2 and the execute wait is then
        // 5 seconds.
        timeout = (int) timeUnit.toSeconds(timeout);
        PowerOnCommand.Response result = (PowerOnCommand.Response) super
                .execute(new PowerOnCommand(types, timeout, tradeType) , timeout + 3, TimeUnit.SECONDS);
        if (null == result) {
            throw new NullPointerException("response is null!");
        }
        return new RFResult(result.getCardType(), result.getCardSerialNo(),result.getCardData());
    }

    @Override
    public byte[] getCardATS() {
        throw new UnsupportedOperationException("not supported this method!");
    }
}
