// Stand-in for the Newland ME SDK print result.
package com.newland.mtype.module.common.printer;

public enum PrinterResult { SUCCESS, FAILED }
