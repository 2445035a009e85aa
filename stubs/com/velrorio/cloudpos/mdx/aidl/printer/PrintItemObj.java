// Stand-in for the velrorio cloudpos print item: one text block with its size and alignment.
package com.velrorio.cloudpos.mdx.aidl.printer;

import com.velrorio.cloudpos.mdx.data.PrinterConstant;

public class PrintItemObj {

    public enum ALIGN { LEFT, CENTER, RIGHT }

    public final String text;
    public final PrinterConstant.FontSize fontSize;
    public final ALIGN align;

    public PrintItemObj(String text, PrinterConstant.FontSize fontSize, boolean bold, ALIGN align, boolean underline,
                        boolean wrap, int lineHeight, int letterSpacing, int lineSpacing) {
        this.text = text;
        this.fontSize = fontSize;
        this.align = align;
    }
}
