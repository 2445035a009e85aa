/*
 * Prints a list of text lines as one image on a device printer. print() hands off to print1(),
 * which on a new thread checks the printer status, lays the lines out as views with add(), renders
 * them to a bitmap with generatBitmap(), then prints that bitmap and feeds paper. The outcome is
 * reported through PrintComlete, or its error-aware subtype, from that worker thread.
 */
package com.yl.shuazhanggui.n900;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import java.util.concurrent.TimeUnit;

public class N900Printer {
    /**
     * complete() is called on the worker thread after the image is printed and the paper fed.
     */
    public interface PrintComlete {
        void complete();
    }

    /**
     * Passing this subtype also gets error() when any printing step throws; a plain PrintComlete
     * gets no failure signal.
     */
    public interface PrintComleteErr extends PrintComlete {
        void error();
    }


    public static void print(Context context, String[] pstr, Printer printer, PrintComlete printComlete) {
        print1(context, pstr, printer, printComlete);
    }

    /**
     * Main-looper handler so the worker thread can show the toast on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    public static void print1(final Context context, final String[] pstr, final Printer printer, final PrintComlete printComlete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the status is not NORMAL neither callback runs, so a caller waiting on
                // complete() or error() hears nothing.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                    return;
                }
                try {
                    LinearLayout linearLayout = add(context, pstr);
                    Bitmap bitmap = generatBitmap(linearLayout);
                    printer.init();
                    printer.autoSetThreshold(false);
                    // The whole receipt goes as a single bitmap, waiting up to 120 seconds.
                    printer.print(0, bitmap, 120, TimeUnit.SECONDS);
                    printer.paperThrow(ThrowType.BY_LINE, 2);
                    // Reached only if every printer call above returned without throwing.
                    if (printComlete != null)
                        printComlete.complete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from layout, rendering or the printer, such as a null element
                    // in pstr, lands here.
                    if (printComlete != null && printComlete instanceof PrintComleteErr)
                        ((PrintComleteErr) printComlete).error();
                }
            }
        }).start();
    }

    /**
     * Builds a white vertical column with one child per line, tested in this order: a {qrcode} or
     * {barcode} prefix becomes a centred code image, an {enlarge} prefix 15-size text, a line
     * containing === 11-size text, anything else 12-size text. Prefixes win, so '{enlarge}====='
     * prints at 15.
     */
    private static LinearLayout add(Context context, String[] pstr) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < pstr.length; i++) {
            if (pstr[i].startsWith("{qrcode}")) {
                // replace strips every occurrence of the tag, not only the prefix, then trim drops
                // spaces: '{qrcode} ABC123' encodes 'ABC123'.
                String code = pstr[i].replace("{qrcode}", "").trim();
                Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(code);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // The full-width wrapper is what lets the image be centred horizontally.
                linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView img = new ImageView(context);
                img.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeLayout.addView(img, layoutParams);
            } else if (pstr[i].startsWith("{barcode}")) {
                String code = pstr[i].replace("{barcode}", "").trim();
                Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(code);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView img = new ImageView(context);
                img.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeLayout.addView(img, layoutParams);
            } else if (pstr[i].startsWith("{enlarge}")) {
                TextView textView = new TextView(context);
                textView.setText(pstr[i].replace("{enlarge}", "").trim());
                textView.setTextColor(Color.GRAY);
                textView.setTextSize(15);
                // Text rows are fixed at 370 pixels wide, so longer text wraps onto more lines.
                linearLayout.addView(textView, new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if(pstr[i].contains("===")){
                TextView textView = new TextView(context);
                textView.setText(pstr[i]);
                textView.setTextColor(Color.GRAY);
                textView.setTextSize(11);
                linearLayout.addView(textView, new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                TextView textView = new TextView(context);
                textView.setText(pstr[i]);
                textView.setTextColor(Color.GRAY);
                textView.setTextSize(12);
                linearLayout.addView(textView, new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return linearLayout;
    }

    /**
     * UNSPECIFIED specs let the column measure at its content size, layout() gives it those
     * bounds, and the cache is copied before it is disabled and destroyed, so the returned bitmap
     * outlives it.
     */
    private static Bitmap generatBitmap(LinearLayout linearLayout) {
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        linearLayout.buildDrawingCache();
        // 把一个View转换成图片
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.setDrawingCacheEnabled(false);
        linearLayout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The same NORMAL test print1() applies, for callers that want to check before printing.
     */
    public static boolean checkprint(Printer printer) {
        return printer.getStatus() == PrinterStatus.NORMAL;
    }


}
