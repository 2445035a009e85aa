// Stand-in for the Newland ME SDK print-script context.
package com.newland.mtype.module.common.printer;

public class PrintContext {

    public static PrintContext defaultContext() {
        return new PrintContext();
    }
}
