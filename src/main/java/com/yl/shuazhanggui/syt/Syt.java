/*
 * Wraps a payment terminal SDK in static methods that share one lazily created SytApi instance.
 * init activates the device with a stored or typed authorization code and signs in once per
 * calendar day. The trade methods each fill one request object from their arguments and send it
 * without reading the result. Printing turns tagged text lines into merged text blocks and bitmaps
 * on a background thread, then sends one print ticket and reports the outcome to the listener.
 */
package com.yl.shuazhanggui.syt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;

import com.ixdevo.shouyintong.sdk.action.PosActivate;
import com.ixdevo.shouyintong.sdk.action.PosSign;
import com.ixdevo.shouyintong.sdk.action.PreAuth;
import com.ixdevo.shouyintong.sdk.action.PreAuthCancel;
import com.ixdevo.shouyintong.sdk.action.PreAuthDone;
import com.ixdevo.shouyintong.sdk.action.PreAuthDoneCancel;
import com.ixdevo.shouyintong.sdk.action.PrinterTicket;
import com.ixdevo.shouyintong.sdk.action.QrPayBScanC;
import com.ixdevo.shouyintong.sdk.action.QueryBalanceInfo;
import com.ixdevo.shouyintong.sdk.action.ReprintTicket;
import com.ixdevo.shouyintong.sdk.action.SwipeCardRefund;
import com.ixdevo.shouyintong.sdk.action.SwipeCardRevoke;
import com.ixdevo.shouyintong.sdk.action.SwipeCardTrans;
import com.ixdevo.shouyintong.sdk.api.SytApi;
import com.ixdevo.shouyintong.sdk.api.SytFactory;
import com.ixdevo.shouyintong.sdk.printer.PrinterContent;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.util.ArrayList;

public class Syt {
	/**
	 * Refreshed on every init call from the SDK's installed check, before any early return.
	 */
	public static boolean hasSYT = false;
	/**
	 * Becomes true only when an activation request succeeds; after that, init returns early unless
	 * active is set.
	 */
	private static boolean inited = false;
	/**
	 * When true, init skips its early return, signs in again even if today's sign-in is recorded,
	 * and shows the result toast; init sets it back to false at the end unless an exception skips
	 * that step.
	 */
	public static boolean active = false;
	/**
	 * A code already held in memory, such as one typed by hand, wins over the cached copy.
	 */
	public static String authorizeCode = null;
	static Context context = null;
	static SytApi sytApi = null;
	/**
	 * The SDK instance is built from whatever context is stored when this first runs, and is then
	 * reused by every request method.
	 */
	public static SytApi ins(){
		if(sytApi==null){
			sytApi = SytFactory.createSytIml(context);
		}
		return sytApi;
	}
	/**
	 * Shared by all init calls for the life of the process, so no more than three recursive
	 * retries ever happen in total.
	 */
	static int retry = 3;
	public static void init(Context context){
		try{
			// The SDK gets the application context, while cache reads and writes below still use
			// the caller's context.
			Syt.context = SdbApplication.getInstance();
			SytApi sytApi = ins();
			hasSYT = sytApi.isSytInstalled();
			if(inited && !active){return;}
			if(!hasSYT){return;}
			
			String ac = CacheInstance.getInstance().getStoredData(context, "authorizeCode");
			if(ac!=null && authorizeCode==null){
				authorizeCode = ac;
			}
			// The SDK's version and feature checks are read here only for logging.
			Log.i(hasSYT+"===",sytApi.getSdkVersion()+"==="+sytApi.getSytAppVersion()+"==="+sytApi.isSDKFeatureSupported());
	
			PosActivate.Req req = new  PosActivate.Req();
	        req.authorizeCode = authorizeCode;
			if(req.authorizeCode!=null){
				// The code is cached only after the SDK accepts the activation, so a failed code
				// is never stored.
				inited = sytApi.sendReq(req); //初始化返回
				if(inited){
					Log.i("===", "syt初始化成功");
					CacheInstance.getInstance().setStoredData(context, "authorizeCode",authorizeCode);					
					// The success toast shows on first activation, when nothing was cached, or on
					// a forced one.
					if(ac==null || active)
						BToast.show("激活成功！");
				}else{
					Log.i("===", "syt初始化失败");
					// A failed activation re-runs the whole of init, including its sign-in step,
					// before this call goes on to its own sign-in.
					if(retry>0){
						retry--;
						init(context);
					}
					if(active)
						BToast.show("激活失败！");
				}
			}
			// ls_sign holds the date of the last successful sign-in; a stored yesterday's date
			// differs from today's, so the terminal signs in again. This runs even when no code
			// was available to activate.
			String ls_sign = CacheInstance.getInstance().getStoredData(context, "ls_sign");
			String date = DateUtils.getCurrentDate();
			if(ls_sign==null || !ls_sign.equals(date) || active){
				if(sign(context)){
					CacheInstance.getInstance().setStoredData(context, "ls_sign",date);
				}
			}
			
			active = false;
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	//手动输入激活码，激活硬件
	public static void inputauthorizeCode(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText input = new EditText(context);
        input.setHeight(96);
        input.setWidth(600);
        input.setBackgroundColor(Color.WHITE);
		builder.setTitle("请输入激活码！").setView(input);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String res = input.getText().toString();
				if(res!=null){
					// The trimmed input replaces any code in memory, and init then sends it for
					// activation.
					authorizeCode = res.trim();
					init(context);
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	
	
	
	//签到
	public static boolean sign(Context context){
		SytApi sytApi = ins();
		PosSign.Req req = new  PosSign.Req();
		return sytApi.sendReq(req);
	}
	
	//手机扫码支付
	public static void qrPayBScanC(Context context,int amount,String customOrderId){
		SytApi sytApi = ins();
		QrPayBScanC.Req req = new QrPayBScanC.Req();
        req.amount = amount;
        req.customOrderId = customOrderId;
        sytApi.sendReq(req);
	}
	
	//刷卡支付
	public static void swipeCardTrans(Context context,int amount,String customOrderId){
		SytApi sytApi = ins();
		SwipeCardTrans.Req req = new SwipeCardTrans.Req();
        req.amount = amount;
        req.customOrderId = customOrderId;
        sytApi.sendReq(req);
	}
	
    //刷卡撤销
	public static void swipeCardRevoke(Context context,int amount,String oriOrderId,String customOrderId,String referenceNo,String r1,String r2){
		SytApi sytApi = ins();
		SwipeCardRevoke.Req req = new SwipeCardRevoke.Req();
        req.oriOrderId = oriOrderId;
        req.referenceNo=referenceNo;
        req.customOrderId=customOrderId;
        sytApi.sendReq(req);
	}
	
	//刷卡退款
	public static void swipeCardRefund(Context context,int amount,String oriOrderId,String customOrderId,String referenceNo,String r1,String r2){
		SytApi sytApi = ins();
		SwipeCardRefund.Req req = new SwipeCardRefund.Req();
        req.amount = amount;
        req.oriOrderId=oriOrderId;
        req.referenceNo=referenceNo;
        req.customOrderId=customOrderId;
        sytApi.sendReq(req);
	}
	
	//预授权
	public static void preAuth(Context context,int amount,String customOrderId){
		SytApi sytApi = ins();
		PreAuth.Req req = new PreAuth.Req();
        req.amount = amount;
        req.customOrderId = customOrderId;
        sytApi.sendReq(req);
	}
	
	//预授权撤销
	public static void preAuthCancel(Context context,int amount,String authCode,String customOrderId){
		SytApi sytApi = ins();
		PreAuthCancel.Req req = new PreAuthCancel.Req();
        req.amount = amount;
        req.authCode = authCode;
        req.customOrderId = customOrderId;
        sytApi.sendReq(req);
	}
	
	//预授权完成
	public static void preAuthDone(Context context,int amount,String authCode,String customOrderId){
		SytApi sytApi = ins();
		PreAuthDone.Req req = new PreAuthDone.Req();
        req.amount = amount;
        req.authCode = authCode;
        req.customOrderId = customOrderId;
        sytApi.sendReq(req);
	}
	
	//预授权完成撤销
	public static void preAuthDoneCancel(Context context,String flowId,String authCode,String customOrderId){
		SytApi sytApi = ins();
		PreAuthDoneCancel.Req req = new PreAuthDoneCancel.Req();
		req.flowId=flowId;
        req.authCode=authCode;
        req.customOrderId=customOrderId;
        sytApi.sendReq(req);
	}
	
    //重打印小票
	public static void reprintTicket(Context context,String orderId,String transactionId,String flowId,int tradeType){
		int transType=21;
		switch (tradeType) {
		case 1:
			transType=5;
			break;
		case 2:
			transType=4;
			break;
		case 3:
			transType=3;
			break;
		case 4:
			transType=10;
			break;
		case 5:
		case 6:
			transType=11;
			break;
		case 7:
			transType=20;
			break;
		case 8:
		case 9:
			break;
		case 10:
			transType=24;
			break;
		default:
			// Any unknown tradeType gives -1, and the check below then leaves transType unset on
			// the request.
			transType=-1;
			break;
		}
		
		SytApi sytApi = ins();
		ReprintTicket.Req req = new ReprintTicket.Req();
	    req.orderId = orderId;
	    
	    if(transType>0){
	    	req.transType = transType;
	    }
	    req.flowId = flowId;
	    req.transactionId = transactionId;
	    sytApi.sendReq(req);
	}
	
	//查询余额
	public static void queryBalanceInfo(Context context){
		SytApi sytApi = ins();
		QueryBalanceInfo.Req req = new QueryBalanceInfo.Req();
		sytApi.sendReq(req);
	}
    
	//锁定POS机
	public static void lockPos(){
	}
	
	public static void posDeviceLoginSetting(SytApi sytApi,boolean loginEnabled){
	}
	
	//打印(String[],PrintComlete)
	public static void goToPrintSYTData(Context activity,String[] lines,I9100Printer.PrintComlete listener){
		goToPrintSYTData1(activity,lines,listener);
	}
	
	//打印接口(String[])
	public static void goToPrintSYTData1(final Context context,final String[] lines,final I9100Printer.PrintComlete listener){
		// QR and barcode generation and the print request run off the caller's thread, so the
		// listener is called on this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					ArrayList<Object> list = new ArrayList<Object>();
		    		for (int i = 0; i < lines.length; i++) {
		    			// First pass: a QR line becomes a bitmap plus a newline, and a barcode
		    			// line becomes a newline, a bitmap and a newline. An enlarged line stays
		    			// one tagged string with its own newline, and any other line is followed
		    			// by a newline.
		    			if(lines[i].startsWith("{qrcode}")){
		    				Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(lines[i].replace("{qrcode}", "").trim());
		    				list.add(bitmap);
		    				list.add("\n");
		    			}else if(lines[i].startsWith("{barcode}")){
		    				String ln = lines[i];
		    				list.add("\n");
		    				Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(ln.replace("{barcode}", "").trim());
		    				list.add(bitmap);
		    				list.add("\n");
		    			}else if(lines[i].startsWith("{enlarge}")){
		    				list.add("{enlarge}"+lines[i].replace("{enlarge}", "").trim()+"\n");
		    			}else{
		    				list.add(lines[i]);
		    				list.add("\n");
		    			}
					}
		    		// Second pass joins consecutive plain strings into one block and flushes the
		    		// block before each bitmap or enlarged line. For example, "a", "\n", "b", "\n"
		    		// followed by a bitmap becomes the block "a\nb\n" and then the bitmap. A flush
		    		// can add an empty string, which doPrint skips.
		    		ArrayList<Object> list1 = new ArrayList<Object>();
		    		String s = "";
		    		for(Object a : list){
		    			if(a instanceof Bitmap){
		    				list1.add(s);
		    				s="";
		    				list1.add(a);
		    				continue;
		    			}else if(((String)a).startsWith("{enlarge}")){
		    				list1.add(s);
		    				s="";
		    				list1.add(a);
		    				continue;
		    			}
		    			s+=a;
		    		}
		    		// Flushes any text left after the last bitmap or enlarged line.
		    		if(s.length()>0){list1.add(s);}
		    		
		    		boolean moniOK = doPrint(context,list1);
		    		// Errors are reported only to listeners that also implement PrintComleteErr;
		    		// other listeners hear only of success.
		    		if(moniOK){
		    			if(listener!=null)listener.complete();
		    		}else if(listener!=null && listener instanceof I9100Printer.PrintComleteErr)
		    			((I9100Printer.PrintComleteErr)listener).error();
				}catch(Exception e){
					e.printStackTrace();
					if(listener!=null && listener instanceof I9100Printer.PrintComleteErr)
	    				((I9100Printer.PrintComleteErr)listener).error();
				}
			}
		}).start();
	}
	
	//执行打印
	public static boolean doPrint(Context context,ArrayList<Object> list){		
		posDeviceLoginSetting(Syt.sytApi,false);
	    PrinterContent printerContent = new PrinterContent();
	    for (Object s:list) {
	    	if(s instanceof Bitmap){
	    		printerContent.setAlignment(1);
		        Bitmap b = (Bitmap)s;
	    		if(b!=null){
	    			 printerContent.printBitmap(b);
	    		 }
	    		continue;
	    	}
	    	printerContent.setAlignment(0);
    		String a = (String)s;
    		// Skips the empty blocks left by flushes in goToPrintSYTData1.
    		if(a.length()==0){continue;}
    		if(a.startsWith("{enlarge}")){
    			printerContent.setFontSize(2);
    			printerContent.printText(a.substring("{enlarge}".length()));
    		}else{
    			printerContent.setFontSize(1);
    			printerContent.setAlignment(0);
			    printerContent.printText(a);
    		}
		}
	    // Adds five blank lines after all the content, before the ticket is sent.
	    printerContent.printBlankLine(5);
		
		SytApi sytApi = ins();
		PrinterTicket.Req req = new PrinterTicket.Req();
	    req.printerContent = printerContent;
	   
	    //执行打印
	    return sytApi.sendReq(req);
	}
	
}
