/*
 * Prints receipts on the device printer reached through android.device.PrinterManager.
 * goToPrintN900Data1 starts a worker thread that turns each input line into content items: a QR or
 * bar code bitmap, an enlarged line, or plain text. It then merges runs of plain text, checks
 * printer status and hands the list to doPrint. doPrint stacks the items down a 384-wide page by
 * advancing a y offset, pads the end, prints and feeds paper. One opened PrinterManager is created
 * on first use and shared by every call.
 */
package com.yl.shuazhanggui.i9100;

import android.device.PrinterManager;
import android.graphics.Bitmap;

import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import java.util.ArrayList;

public class I9100Printer {
	
	/**
	 * Status value treated as ready; doPrint and checkprint both compare getStatus() against it.
	 */
	private static final int PRNSTS_OK = 0;
	
	/**
	 * Set once by getPrinterManager and never closed or reset here, so later calls reuse the same
	 * opened manager.
	 */
	private static PrinterManager printerManager;
	
	/**
	 * Synchronized so two threads cannot both see null and each create and open a manager.
	 */
	private static synchronized PrinterManager getPrinterManager(){
		if (printerManager == null) {
			printerManager = new PrinterManager();
			printerManager.open();
		}
		return printerManager;
	}
	
	/**
	 * 打印数据
	 */
	public static synchronized void doPrint(ArrayList<Object> listData) {
		// Items must be Bitmap or String; any other type fails the String cast. If the status is
		// not OK, the list is dropped without error.
		PrinterManager printerManager = getPrinterManager();
		if( printerManager.getStatus() == PRNSTS_OK){
			// y is the running top offset, starting 5 down; w and h go unchanged to setupPage and
			// to every drawTextEx call.
			int y = 5;
			int w = 384;
			int h = -1;
			int alignMode = 0;
			printerManager.setupPage(w, h);
			
			for (Object obj : listData) {
				if (obj instanceof Bitmap) {
					Bitmap image = (Bitmap) obj;
					if (image != null) {
						printerManager.drawBitmap(image, 30, y);
						// Advance by the bitmap height so the next item starts below it.
						y += image.getHeight();
					}
				} else {
					String text = ((String) obj);
					// Empty strings come from the merge step in goToPrintN900Data1 when a bitmap
					// or enlarged item arrives with no pending text.
					if (text.length() == 0) {
						continue;
					}
					if (text.startsWith("{enlarge}")) {
						// Drop the 9-character marker: "{enlarge}Total\n" becomes "Total\n", and
						// split yields ["Total"] because split drops trailing empty strings. It is
						// drawn at size 28 instead of 20.
						text = text.substring(9);
						for (String line : text.split("\n")) {
							int i = printerManager.drawTextEx(line,5, y, w, h, "simsun", 28, 0, 0, alignMode);
							// The value drawTextEx returns is added to y, so each line lands below
							// the previous one.
							y += i;
						}
					} else {
						for (String line : text.split("\n")) {
							int i = printerManager.drawTextEx(line,5, y, w, h, "simsun", 20, 0, 0, alignMode);
							y += i;
						}

					}
				}
			}	
			
			// Three lines of spaces leave blank space after the content before printPage.
			y += printerManager.drawText("                  ", 0, y,
					"simsun", 20, false, false, 0);
			y += printerManager.drawText("                  ", 0, y,
					"simsun", 20, false, false, 0);
			y += printerManager.drawText("                  ", 0, y,
					"simsun", 20, false, false, 0);
			printerManager.printPage(0);
			printerManager.paperFeed(16);
			}
	}
	
	/**
	 * Single-string variant: every line is drawn at size 24, with no markers or images.
	 */
	public static synchronized void doPrint(String datalist) {
		PrinterManager printerManager = getPrinterManager();
		if (printerManager.getStatus() == PRNSTS_OK) {
			int y = 5;
			int w = 384;
			int h = -1;
			int alignMode = 0;
			printerManager.setupPage(w, h);

			for (String line : datalist.split("\n")) {
				int i = printerManager.drawTextEx(line, 5, y, w, h,
						"simsun", 24, 0, 0, alignMode);
				y += i;

			}
			y += printerManager.drawText("                  ", 0, y, "simsun",
					24, false, false, 0);
			y += printerManager.drawText("                  ", 0, y, "simsun",
					24, false, false, 0);
			y += printerManager.drawText("                  ", 0, y, "simsun",
					24, false, false, 0);
			printerManager.printPage(0);
			printerManager.paperFeed(16);
		}
	}
	
	public static void goToPrintN900Data(String[] datalist,PrintComlete complete){
		goToPrintN900Data1(datalist,complete);
	}
	
	/**
	 * 打印相应数据
	 */
	public static void goToPrintN900Data1(final String[] datalist,
			final PrintComlete complete) {

		// Runs on a new thread, so the call returns at once and complete() or error() run on that
		// thread, not the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					ArrayList<Object> contentList;
					contentList = new ArrayList<Object>();
					for (int i = 0; i < datalist.length; i++) {

						// replace strips every occurrence of the marker, not just the prefix,
						// before trim; the bitmap is followed by a separate "\n" item.
						if (datalist[i].startsWith("{qrcode}")) {
							contentList.add(BarCodeGenerateUtils
									.generateQRCode(datalist[i].replace("{qrcode}", "")
									.trim()));
							contentList.add("\n");
						} else if (datalist[i].startsWith("{barcode}")) {
							String line = datalist[i];
							// Bar codes get a newline item both before and after the bitmap.
							contentList.add("\n");
							contentList.add(BarCodeGenerateUtils
									.generateBarCode(line.replace("{barcode}", "")
									.trim()));
							contentList.add("\n");
						} else if (datalist[i].startsWith("{enlarge}")) {
							// Enlarged lines keep the marker as a prefix so doPrint can recognise
							// them and size them up.
							contentList.add("{enlarge}" + datalist[i].replace("{enlarge}", "")
									.trim() + "\n");
						} else {
							contentList.add(datalist[i]);
							contentList.add("\n");
						}
					}
					// Merge pass: {"Shop","{qrcode}abc","Thanks"} becomes
					// ["Shop","\n",QR,"\n","Thanks","\n"], then ["Shop\n", QR, "\nThanks\n"]. A
					// bitmap or enlarged item first adds an empty string, which doPrint skips.
					String content = "";
					ArrayList<Object> curlist = new ArrayList<Object>();
					for (int i = 0; i < contentList.size(); i++) {
						Object listItem = contentList.get(i);
						if (listItem instanceof Bitmap) {

							curlist.add(content);
							curlist.add(listItem);
							content = "";
						} else if (((String) listItem).startsWith("{enlarge}")) {
							curlist.add(content);
							curlist.add(listItem);
							content = "";
						} else {
							content += (String) listItem;
						}
					}
					// Flush text still pending after the last bitmap or enlarged item.
					if (content.length() > 0) {
						curlist.add(content);
					}
					// A printer that is not ready (out of paper, busy) prints nothing and goes to
					// error() below.
					if (!checkprint()) {
						throw new IllegalStateException("printer not ready");
					}
					// doPrint checks status again and silently prints nothing if it is no longer
					// OK; complete() still runs in that case.
					I9100Printer.doPrint(curlist);
					if(complete!=null){
						complete.complete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Only callbacks that also implement PrintComleteErr hear about failures; a
					// plain PrintComlete gets no call.
					if (complete != null && complete instanceof PrintComleteErr) {
						PrintComleteErr err = (PrintComleteErr) complete;
						err.error();
					}
				}
			}
		}).start();
	}

	/**
	 * 检验是否支持打印
	 */
	public static boolean checkprint() {
		// Calling this also creates and opens the shared manager on first use.
		boolean res = false;
		if (getPrinterManager().getStatus() == PRNSTS_OK) {
			res = true;
		}
		return res;
	}
	
	public interface PrintComlete{
		/**
		 * 打印完成返回调用
		 */
		public void complete();
	}
	
	/**
	 * Callbacks that implement this also get error() when the printer is not ready or when
	 * building or printing throws.
	 */
	public interface PrintComleteErr extends PrintComlete{
		public void error();
	}
}
