// Stand-in for the Newland ME SDK printer status.
package com.newland.mtype.module.common.printer;

public enum PrinterStatus { NORMAL, OUTOF_PAPER }
