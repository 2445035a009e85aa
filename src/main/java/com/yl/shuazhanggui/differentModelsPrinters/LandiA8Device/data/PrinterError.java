/*
 * Printer error codes, inheriting only SUCCESS and FAIL from BaseError.
 */
package com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.data;

public interface PrinterError extends BaseError {
}
