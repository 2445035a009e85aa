/*
 * Shared status codes: 0 for success and 255 for failure.
 */
package com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.data;

public interface BaseError {
    int SUCCESS = 00;
    int FAIL = 0xFF;

}
