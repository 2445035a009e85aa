// Stand-in for the Newland ME SDK printer font (word stock) size.
package com.newland.mtype.module.common.printer;

public enum WordStockType { PIX_24 }
