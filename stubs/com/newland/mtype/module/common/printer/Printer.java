// Stand-in for the Newland ME SDK printer of the N900/N910: keeps the text lines and images it printed in `printed`
// (one paper roll per device, so static); `status` is what getStatus() reports.
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Printer {

    public static final List<Object> printed = Collections.synchronizedList(new ArrayList<Object>());
    public static volatile PrinterStatus status = PrinterStatus.NORMAL;

    public PrinterStatus getStatus() {
        return status;
    }

    public void init() {
    }

    public void autoSetThreshold(boolean auto) {
    }

    public void setWordStock(WordStockType type) {
    }

    public PrinterResult print(String text, long timeout, TimeUnit unit) {
        if (status != PrinterStatus.NORMAL) {
            return PrinterResult.FAILED;
        }
        Collections.addAll(printed, text.split("\n"));
        return PrinterResult.SUCCESS;
    }

    public PrinterResult print(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        if (status != PrinterStatus.NORMAL) {
            return PrinterResult.FAILED;
        }
        printed.add(bitmap);
        return PrinterResult.SUCCESS;
    }

    /** Runs a print script: "!..." lines set the layout, "*text <align> <text>" lines print text. */
    public PrinterResult printByScript(PrintContext context, byte[] script, long timeout, TimeUnit unit) {
        if (status != PrinterStatus.NORMAL) {
            return PrinterResult.FAILED;
        }
        for (String line : new String(script, Charset.forName("GBK")).split("\n")) {
            line = line.trim();
            if (line.startsWith("*text ") && line.length() > 8) {
                printed.add(line.substring(8));
            }
        }
        return PrinterResult.SUCCESS;
    }

    public void paperThrow(ThrowType type, int lines) {
    }
}
