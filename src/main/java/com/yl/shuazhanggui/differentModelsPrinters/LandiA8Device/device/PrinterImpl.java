/*
 * Queues text and barcode images and prints them in order through LakalaPrinter. init creates the
 * printer, and the add methods append to items. start takes the whole queue, sends each run of
 * consecutive texts as one printText call and each bitmap as its own printBitmap call. Subclasses
 * supply displayInfo to report results and onDeviceServiceCrash for when the printer or its
 * woyouService is missing. Calling start before init takes that crash path.
 */
package com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.mdx.aidl.printer.PrintItemObj;
import com.velrorio.cloudpos.mdx.data.PrinterConstant;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.data.PrinterError;
import com.yl.shuazhanggui.lakala.LakalaPrinter;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * APOS A8 打印机：init() 绑定设备打印服务（LakalaPrinter），addXxx 排好内容后 start() 一起打印。
 * 打印结果经 displayInfo 报出；打印时设备服务不在（未连上或已崩溃）则回调 onDeviceServiceCrash。
 */
public abstract class PrinterImpl implements PrinterError {
    private final Context context;
    private LakalaPrinter printer;
    /**
     * Holds only PrintItemObj and Bitmap entries; start casts every non-Bitmap entry to
     * PrintItemObj.
     */
    private final List<Object> items = new ArrayList<Object>();

    /**
     * One listener is passed to every print call, so errors and finishes from every batch are
     * reported through displayInfo.
     */
    private final AidlPrinterListener listener = new AidlPrinterListener() {
        @Override
        public void onError(int errorCode) {
            displayInfo("打印失败：" + errorCode);
        }

        @Override
        public void onPrintFinish() {
            displayInfo("打印结束：" + SUCCESS);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    public PrinterImpl(Context context) {
        this.context = context;
    }

    protected abstract void displayInfo(String info);

    protected abstract void onDeviceServiceCrash();

    public void init() {
        printer = new LakalaPrinter(context);
    }

    public void addText(String text) {
        // Same settings as addText2 except for the font size.
        items.add(new PrintItemObj(text, PrinterConstant.FontSize.NORMAL, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
    }

    /** 放大字体 */
    public void addText2(String text) {
        items.add(new PrintItemObj(text, PrinterConstant.FontSize.LARGE, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
    }

    public void addQR(String code) {
        Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(code);
        // If code generation returns null, the code is dropped and nothing is added to the queue.
        if (bitmap != null) items.add(bitmap);
    }

    public void addBR(String code) {
        Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(code);
        if (bitmap != null) items.add(bitmap);
    }

    /** 打印一段文字 */
    public void startPrint(String text) {
        addText(text);
        start();
    }

    /** 走纸 */
    public void feedLine() {
        // Prints the line feeds at once, together with anything already queued.
        addText("\n\n\n");
        start();
    }

    /** 按顺序打印排好的内容：相连的文字一次打印，图片单独打印 */
    public void start() {
        // The queue is copied and cleared before the service check, so when the service is missing
        // the queued content is discarded, not kept for a retry.
        List<Object> all = new ArrayList<Object>(items);
        items.clear();
        if (printer == null || printer.woyouService == null) {
            displayInfo("打印服务未连接：" + FAIL);
            onDeviceServiceCrash();
            return;
        }
        // Example: queue [text A, text B, QR, text C] becomes printText([A, B]), printBitmap(QR),
        // then printText([C]).
        List<PrintItemObj> texts = new ArrayList<PrintItemObj>();
        for (Object o : all) {
            if (o instanceof Bitmap) {
                if (!texts.isEmpty()) {
                    printer.printText(texts, listener);
                    texts = new ArrayList<PrintItemObj>();
                }
                printer.printBitmap((Bitmap) o, listener);
            } else {
                texts.add((PrintItemObj) o);
            }
        }
        if (!texts.isEmpty()) {
            printer.printText(texts, listener);
        }
    }
}
