/*
 * Drives a separate payment app and a device printer service on a point-of-sale terminal. Each
 * transaction method builds an explicit Intent to the payment app's main menu activity, with a
 * Bundle of string codes, and starts it without waiting for a result. For printing,
 * goToPrintSYTData turns marked-up text lines into strings and QR or barcode bitmaps on a
 * background thread, merges adjacent plain text, and hands the segments to doPrint. doPrint
 * forwards each segment to the shared LakalaPrinter. init must run before printing, because it
 * creates that printer and sets hasLakala.
 */
package com.yl.shuazhanggui.lakala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.velrorio.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.mdx.aidl.printer.PrintItemObj;
import com.velrorio.cloudpos.mdx.data.PrinterConstant;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class Lakala {


    /**
     * Stored by init; the methods below all use the Context passed to them rather than this field.
     */
    static Context context;
    /**
     * True only if the payment package was installed when init ran; it is not rechecked later.
     */
    public static boolean hasLakala;

    /**
     * Called on APOS models: the payment app decides hasLakala, and the printer binds the device
     * service that prints for it.
     */
    public static void init(Context context) {
        Lakala.context = context;
        hasLakala = checkApkExist(context, "com.velrorio.cloudpos.payment");
        // Creating the printer here starts the asynchronous service bind, so printing is only
        // possible some time after init returns.
        printer = new LakalaPrinter(context);
    }

    /**
     * Returns true when the package manager knows the package, and false when it is not installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // For a missing package, getPackageInfo throws NameNotFoundException rather than
            // returning null, so the catch below is the usual false path.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 1);
            if (packageInfo != null) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Asks the payment app to run its sign-in; unlike the other requests, it carries no pay_tp,
     * amount or order number.
     */
    public static void sign(Context context) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "100000");//签名登录
            data.putString("appid", context.getPackageName());
            // The current epoch milliseconds, as a decimal string, go through DateUtils.getMonth
            // and getDay, and the two results are concatenated into time_stamp.
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            // The request is fire-and-forget: no result comes back through this method, and
            // failures such as the payment app being absent are only printed, never reported to
            // the caller.
            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card sale: amtt and orderNoo are passed through unchanged, with no format or null check
     * here.
     */
    public static void swipeCardTrans(Context context, String amtt, String orderNoo) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "000000");//刷卡 消费000000
            data.putString("amt", amtt);
            data.putString("order_no", orderNoo);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡消费");
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Voids an earlier sale; the original order number and adddataword are sent together with the
     * amount.
     */
    public static void swipeCardRevoke(Context context, String amtt, String orderNoo, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "200000");//撤消
            data.putString("amt", amtt);
            data.putString("order_no", orderNoo);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("adddataword", adddataword);
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refund of an earlier sale, identified by its reference number and its transaction date.
     */
    public static void swipeCardRefund(Context context, String amtt, String orderNoo, String refernumberr, String transDate, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "050000");//刷卡退款
            data.putString("amt", amtt);
            data.putString("order_no", orderNoo);
            data.putString("refernumber", refernumberr);
            // transDate is reduced to month plus day by the same DateUtils helpers that build
            // time_stamp.
            data.putString("trans_date", DateUtils.getMonth(transDate) + DateUtils.getDay(transDate));
            data.putString("appid", context.getPackageName());
            data.putString("order_info", "刷卡退款");
            data.putString("adddataword", adddataword);
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-authorisation hold for amtt against orderNoo.
     */
    public static void preAuth(Context context, String amtt, String orderNoo) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "010000");//预授权
            data.putString("amt", amtt);
            data.putString("order_no", orderNoo);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡预授权");
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pre-authorisation; it sends the amount, the order number and adddataword.
     */
    public static void preAuthCancel(Context context, String amtt, String orderNoo, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "020000");//预授权撤消
            data.putString("amt", amtt);
            data.putString("order_no", orderNoo);

            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡预授权撤销");
            data.putString("adddataword", adddataword);
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a pre-authorisation for the final amount amtt.
     */
    public static void preAuthDone(Context context, String amtt, String orderNoo, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "040000");//预授权完成
            data.putString("order_no", orderNoo);
            data.putString("amt", amtt);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡预授权完成");
            data.putString("adddataword", adddataword);
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no amount, so this request carries no amt key.
     */
    public static void preAuthDoneCancel(Context context, String orderNoo, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "040000");//预授权完成撤销
            data.putString("order_no", orderNoo);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡预授权完成撤销");
            data.putString("adddataword", adddataword);
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重打印小票;orderNoo为原交易的订单号
    public static void reprintTicket(Context context, String orderNoo) {
        // Only the original order number identifies the receipt; no amount is sent.
        try {
            ComponentName componentName = new ComponentName("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle data = new Bundle();
            data.putString("msg_tp", "0200");
            data.putString("pay_tp", "0");
            data.putString("proc_tp", "00");
            data.putString("proc_cd", "700006");//重打印
            data.putString("order_no", orderNoo);
            data.putString("appid", context.getPackageName());
            String timeStamp = "" + System.currentTimeMillis();
            data.putString("time_stamp", DateUtils.getMonth(timeStamp) + DateUtils.getDay(timeStamp));

            data.putString("order_info", "刷卡预授权撤销");
            data.putString("return_type", "1");

            context.startActivity(intent.putExtras(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for receipt printing. It returns at once, and the callback fires later on a
     * worker thread.
     */
    public static void goToPrintSYTData(Context context, String[] lines, I9100Printer.PrintComlete callback) {
        goToPrintSYTData1(context, lines, callback);
    }

    /**
     * Each call starts its own thread, so two calls in quick succession are not serialised against
     * each other.
     */
    public static void goToPrintSYTData1(Context context, String[] lines, I9100Printer.PrintComlete callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Object> pqList = new ArrayList<>();
                    for (int i = 0; i < lines.length; i++) {
                        // The text after the marker is trimmed and encoded as a QR bitmap, and a
                        // newline follows it.
                        if (lines[i].startsWith("{qrcode}")) {
                            pqList.add(BarCodeGenerateUtils.generateQRCode(lines[i].replace("{qrcode}", "").trim()));
                            pqList.add("\n");
                        } else if (lines[i].startsWith("{barcode}")) {
                            String xx = lines[i];
                            // Barcodes get a newline both before and after them, which puts blank
                            // space around the image.
                            pqList.add("\n");

                            pqList.add(BarCodeGenerateUtils.generateBarCode(xx.replace("{barcode}", "").trim()));
                            pqList.add("\n");
                        } else if (lines[i].startsWith("{enlarge}")) {
                            // The marker is kept on the string so that the merge pass and doPrint
                            // can still recognise the line as enlarged.
                            pqList.add("{enlarge}" + lines[i].replace("{enlarge}", "").trim() + "\n");
                        } else {
                            pqList.add(lines[i]);
                            pqList.add("\n");
                        }
                    }

                    // 合并相邻的普通文本，图片和放大行单独成段
                    ArrayList<Object> pp = new ArrayList<>();
                    String s = "";
                    Iterator<Object> iterator = pqList.iterator();
                    // Example: lines A, B, {qrcode}x, {enlarge}T, C give segments "A\nB\n", the QR
                    // bitmap, "\n", "{enlarge}T\n" and "C\n".
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next instanceof Bitmap) {
                            // The pending text is flushed even when it is empty, for example when
                            // a bitmap comes first; doPrint skips such empty segments.
                            pp.add(s);
                            pp.add(next);
                            s = "";
                        } else if (((String) next).startsWith("{enlarge}")) {
                            pp.add(s);
                            pp.add(next);
                            s = "";
                        } else {
                            s += (next);
                        }
                    }
                    // Flushes any text left after the last bitmap or enlarged line.
                    if (s.length() > 0) {
                        pp.add(s);
                    }
                    // complete() follows as soon as doPrint returns. It does not wait for the
                    // listener's onPrintFinish, so only exceptions thrown by doPrint reach
                    // error().
                    doPrint(context, pp);
                    if (callback != null) {
                        callback.complete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // error() is only reached when the callback also implements PrintComleteErr; a
                    // plain PrintComlete hears nothing on failure.
                    if (callback != null && callback instanceof I9100Printer.PrintComleteErr) {
                        ((I9100Printer.PrintComleteErr) callback).error();
                    }
                }
            }
        }).start();
    }
    /**
     * Set only by init; doPrint before init throws a NullPointerException, which is wrapped and
     * reported through error().
     */
    static LakalaPrinter printer;
    static boolean printing = false;
    public static void doPrint(final Context context, final ArrayList<Object> pp) {
        // Print results reported asynchronously by the service are only logged, so they never
        // reach the caller's callback.
        AidlPrinterListener listener = new AidlPrinterListener() {
            @Override
            public void onError(int errorCode) throws RemoteException {
                Log.i("---", "onError" + errorCode);
            }

            @Override
            public void onPrintFinish() throws RemoteException {
                Log.i("---", "onPrintFinish");
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        try {
            // Each segment becomes a separate service call, sent in list order.
            for (Object i : pp) {
                if (i instanceof Bitmap) {
                    printer.printBitmap((Bitmap) i, listener);
                } else {
                    String s = (String) i;
                    // Empty segments come from the merge step and are not sent.
                    if (s.length() == 0) {
                        continue;
                    }
                    ArrayList<PrintItemObj> data = new ArrayList<PrintItemObj>();
                    if (s.startsWith("{enlarge}")) {
                        // 9 is the length of "{enlarge}", so only the marker is removed and the
                        // trailing newline stays.
                        s = s.substring(9);
                        // Enlarged and normal text differ only in font size; the other arguments
                        // are identical.
                        data.add(new PrintItemObj(s, PrinterConstant.FontSize.LARGE, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
                        printer.printText(data, listener);
                    } else {
                        data.add(new PrintItemObj(s, PrinterConstant.FontSize.NORMAL, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
                        printer.printText(data, listener);
                    }
                }
            }
            printer.feedLine(4);

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that the worker thread in goToPrintSYTData1 reaches its error path.
            throw new RuntimeException(e);
        }
    }
}
