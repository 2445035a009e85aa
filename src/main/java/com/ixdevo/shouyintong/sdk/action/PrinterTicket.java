/*
 * Carries no Resp, and DefaultApiImpV1 registers none for PRINT_TICKET, so a print result is only
 * the accepted flag.
 */
package com.ixdevo.shouyintong.sdk.action;

import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.printer.PrinterContent;

/**
 * 打印小票，打印结果即 sendReq 的返回值
 */
public class PrinterTicket {
    public static class Req extends BaseReq {
        /**
         * DefaultApiImpV1's Gson adapter writes this field as a JSON string, not as a nested
         * object.
         */
        public PrinterContent printerContent;

        @Override
        public String getType() {
            return ActionType.PRINT_TICKET;
        }

        @Override
        public boolean checkArgs() {
            return printerContent != null;
        }
    }
}
