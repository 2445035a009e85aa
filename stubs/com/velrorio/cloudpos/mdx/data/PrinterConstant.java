// Stand-in for the velrorio cloudpos printer constants.
package com.velrorio.cloudpos.mdx.data;

public class PrinterConstant {

    public enum FontSize { NORMAL, LARGE }
}
