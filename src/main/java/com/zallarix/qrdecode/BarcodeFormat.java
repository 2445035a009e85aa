/*
 * Collects the barcode formats a scan should recognise into one zxing EnumSet, chosen by integer
 * codes. Callers add codes and then pass formats() on as the possible-formats hint.
 */
package com.zallarix.qrdecode;

import java.util.Collection;
import java.util.EnumSet;

/**
 * 扫码界面要识别的码制：add(1) 加二维码，add(2) 加一维条码
 */
public class BarcodeFormat {
    private final EnumSet<com.google.zxing.BarcodeFormat> formats = EnumSet.noneOf(com.google.zxing.BarcodeFormat.class);

    /**
     * Any code other than 1 or 2 is ignored; adding the same code twice changes nothing, since the
     * set keeps each format once.
     */
    public void add(int type) {
        if (type == 1) {
            formats.add(com.google.zxing.BarcodeFormat.QR_CODE);
        } else if (type == 2) {
            // Code 2 brings in nine one-dimensional formats at once.
            formats.addAll(EnumSet.of(com.google.zxing.BarcodeFormat.CODE_128, com.google.zxing.BarcodeFormat.CODE_39,
                    com.google.zxing.BarcodeFormat.CODE_93, com.google.zxing.BarcodeFormat.EAN_13, com.google.zxing.BarcodeFormat.EAN_8,
                    com.google.zxing.BarcodeFormat.UPC_A, com.google.zxing.BarcodeFormat.UPC_E, com.google.zxing.BarcodeFormat.ITF,
                    com.google.zxing.BarcodeFormat.CODABAR));
        }
    }

    /** 交给 zxing 的 DecodeHintType.POSSIBLE_FORMATS */
    public Collection<com.google.zxing.BarcodeFormat> formats() {
        // Returns the field itself, not a copy, so later add calls show up in a collection already
        // handed out.
        return formats;
    }
}
