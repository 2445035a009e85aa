/*
 * Formats receipts and order slips as text, QR codes, barcodes and bitmaps, and hands them to the
 * printer as commands through WorkService.workThread. Most print methods log the available
 * charsets and return at once when workThread reports no connection. They then fill one Bundle per
 * command and call handleCmd in a fixed order: charset and code page, alignment, right space, line
 * height, text, then a write or picture command. The private static layout fields are shared by
 * every text method, so a change to them affects all printouts. goToPrintBlueData1 and doPrint
 * split tagged lines into text, QR, barcode and enlarged parts and reuse goToPrintSting,
 * goToPrintQrCode and printBitmap. Each activity instance registers a handler with WorkService
 * while it lives and shows a toast for two result message codes.
 */
package com.yl.shuazhanggui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.Global;
import com.yl.shuazhanggui.mytools.WorkService;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FormatTextActivity extends BaseActivity {

	/**
	 * Static, so it refers to the handler of the most recently created instance; onDestroy clears
	 * it only while that instance's handler is still the one stored.
	 */
	private static Handler mHandler;

	/**
	 * This instance's handler, created in onCreate and removed from WorkService in onDestroy.
	 */
	private Handler mOwnHandler;

	private static String TAG = "FormatTextActivity";
	/**
	 * Line height sent with CMD_POS_SETLINEHEIGHT by most methods; goToPrintSting sends 32
	 * directly instead of reading this field.
	 */
	private static int nLineHeight = 32; // Line space
	/**
	 * Alignment, scale, font size, right space and style are private and never assigned in this
	 * class, so every print that reads them sends 0.
	 */
	private static int nTextAlign = 0;
	private static int nScaleTimesWidth = 0;
	private static int nScaleTimesHeight = 0;
	private static int nFontSize = 0;
	private static int nRightSpace = 0;
	private static int nFontStyle = 0;
	/**
	 * Public and static, so any class can read or set these without an activity instance.
	 */
	public static int nQrcodeWidth = 4;
	public static int nErrorCorrectionLevel = 3;
	public static int nQrcodetype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new handler per instance that holds the activity only through a WeakReference, so a
		// queued message does not keep a destroyed activity reachable.
		mOwnHandler = new MHandler(this);
		// The static field now refers to this instance's handler, replacing any earlier one.
		mHandler = mOwnHandler;

		// Paired with delHandler in onDestroy, so each onCreate registration is removed once.
		WorkService.addHandler(mOwnHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregister this instance's own handler; clear the shared field only if it still holds it.
		WorkService.delHandler(mOwnHandler);
		if (mHandler == mOwnHandler) {
			mHandler = null;
		}
	}

	/**
	 * Keeps the activity only weakly; get() returns null once the activity has been collected.
	 */
	static class MHandler extends Handler{
	    WeakReference<BaseActivity> mActivity;

	    MHandler(BaseActivity activity) {
	    	mActivity = new WeakReference<BaseActivity>(activity);
	    }

	    @Override
		public void handleMessage(Message msg) {
			BaseActivity theActivity = mActivity.get();
	    	switch (msg.what) {
			// Print result messages
			case 100101:
			// Both codes are handled alike: arg1 equal to 1 shows the success toast, and any other
			// value, such as 0 or -1, shows the failure toast. Other message codes fall to default
			// and are ignored.
			case 100111: {
				int result = msg.arg1;
				BToast.show(result == 1 ? Global.toast_success : Global.toast_fail);
				Log.v(TAG, "Result: " + result);
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Prints the merchant copy of a payment slip. sCount is placed before the heading, and the
	 * text ends with a signature area and a confirmation line between dashed rules. Returns
	 * without printing when the printer is not connected.
	 */
	public static void goToScanPrintData(String sMerchantName, String sOrderNo, String sCardNo,
			String sDateTime, String sTransType, String sTotalAmount, String sRealAmount, String sCount) {

		String sHead = sCount + "支付签购单(商户存根)  \n";
		String sMerchantNameValue = "商户名称:" + sMerchantName + "\n";
		// Merchant number, the value of CacheInstance.getImieNumber() and the cashier number are
		// read from CacheInstance when the method runs, not passed in.
		String sMerchantCodeValue = "商户编号:"+CacheInstance.getInstance().getMerchant_num()+"\n";
		String sTerminalCodeValue = "终端编号:"+CacheInstance.getImieNumber()+"  \n操作员号:"+CacheInstance.getInstance().getCashier_num()+"\n";
		String sTradeCodeValue = "订单编号:"+sOrderNo+"\n交易类型:"+sTransType+"\n";
		String sPAYMode = "支付卡号:"+sCardNo+"\n";
		String sDateTimeValue = "日期时间:"+sDateTime+"\n";
		// For sTotalAmount "10.00" and sRealAmount "9.50" this yields two amount lines, the due
		// amount and then the received amount, followed by a dashed rule.
		String sRealAmountValue = "应收金额(元):"+sTotalAmount+"\n实收金额(元):"+sRealAmount+"\n-------------------------";
		// Logs the display name of every charset the runtime offers at verbose level. This runs
		// before the connection check, so it also happens when nothing is printed.
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}

		// With no connection nothing is queued and the caller gets no signal, because the method
		// returns void.
		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		// An empty array, so the final CMD_POS_WRITE carries a zero-length slice at offset 0.
		byte[] bStr = new byte[0];
		String ciString ="支付签购单(持卡人存根) 请妥善保管\n";
		String zhifuString ="请使用";
		String zhifuString2 ="扫码:\n";
		String jiaoStr = sCount+ciString+zhifuString+sCount+ zhifuString2
				+ sMerchantNameValue + sMerchantCodeValue + sTerminalCodeValue + sTradeCodeValue + sPAYMode +
				sDateTimeValue + sRealAmountValue +
				"\n\n\n\n";
		// The merchant copy: heading, shared fields, signature line and confirmation line between
		// dashed rules, then blank lines.
		String shangStr = sHead+ sMerchantNameValue + sMerchantCodeValue + sTerminalCodeValue + sTradeCodeValue + sPAYMode +
				sDateTimeValue + sRealAmountValue + "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n";

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data
		// Every method that sends the charset and code page command sends these same two values,
		// 15 and 255.
		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		// strpara2 names GBK as the text encoding, so the Chinese labels and any passed-in text
		// must be representable in GBK.
		bundleOption4.putString("strpara1", shangStr);
		bundleOption4.putString("strpara2", "GBK");
		// intpara1 is 0, and the scale, font size and style slots take the static fields, all 0
		// here.
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		// Commands reach handleCmd in this order: the four settings first, then the text, then the
		// raw write.
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	/**
	 * Uses the same settings and command order as goToScanPrintData but prints the cardholder
	 * copy. The text has a cardholder heading, a scan instruction line, the shared fields and
	 * blank lines, with no signature area.
	 */
	public static void goToScanPrintData2(String sMerchantName, String sOrderNo, String sCardNo,
			String sDateTime, String sTransType, String sTotalAmount, String sRealAmount, String sCount) {

		String sHead = sCount + "支付签购单(商户存根)  \n";
		String sMerchantNameValue = "商户名称:" + sMerchantName + "\n";
		String sMerchantCodeValue = "商户编号:"+CacheInstance.getInstance().getMerchant_num()+"\n";
		String sTerminalCodeValue = "终端编号:"+CacheInstance.getImieNumber()+"  \n操作员号:"+CacheInstance.getInstance().getCashier_num()+"\n";
		String sTradeCodeValue = "订单编号:"+sOrderNo+"\n交易类型:"+sTransType+"\n";
		String sPAYMode = "支付卡号:"+sCardNo+"\n";
		String sDateTimeValue = "日期时间:"+sDateTime+"\n";
		String sRealAmountValue = "应收金额(元):"+sTotalAmount+"\n实收金额(元):"+sRealAmount+"\n-------------------------";
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}

		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		byte[] bStr = new byte[0];
		String ciString ="支付签购单(持卡人存根) 请妥善保管\n";
		String zhifuString ="请使用";
		String zhifuString2 ="扫码:\n";
		// sCount appears twice, before the cardholder heading and inside the scan line. With
		// sCount "X", the text starts with X, then the heading, then the scan line with X between
		// its two fixed parts.
		String jiaoStr = sCount+ciString+zhifuString+sCount+ zhifuString2
				+ sMerchantNameValue + sMerchantCodeValue + sTerminalCodeValue + sTradeCodeValue + sPAYMode +
				sDateTimeValue + sRealAmountValue +
				"\n\n\n\n";

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data
		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		// Here the cardholder text jiaoStr is the string sent with CMD_POS_STEXTOUT.
		bundleOption4.putString("strpara1", jiaoStr);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//打印餐饮数据
	public static void goToPrintRepastData(String[] repastList,ArrayList<RepastDetailsPageResult.RepastList> orderlist ) {
		// repastList must hold at least six entries: indices 0 to 4 fill the header lines and
		// index 5 the total. A shorter array throws ArrayIndexOutOfBoundsException before the
		// connection check, so nothing prints.
		String sTradeCodeValue = "欢迎您订餐\n\n"+"收银编号:"+repastList[0];
		String sOrderNumer = "\n订单号:"+repastList[1]+"\n点餐方式:"+repastList[2];
		String sKeGuanRen = "\n就餐人数:"+repastList[3]+"\n付款状态:"+repastList[4];
		// One line per item, with fields separated by four spaces. An item with name "A", price 12
		// and num 2 adds "A    12    2份" and a newline. An empty orderlist leaves only the column
		// heading and the total.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i <orderlist.size() ; i++) {
			stringBuffer.append(orderlist.get(i).getName()+"    ");
			stringBuffer.append(orderlist.get(i).getPrice()+"    ");
			stringBuffer.append(orderlist.get(i).getNum()+"份\n");
		}
		String caiTotola = "\n-------------------------------\n\n合计："+repastList[5]+"元\n\n\n";
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}


		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		byte[] bStr = new byte[0];
		// Header lines, a column heading between dashed rules, the item lines, then the total and
		// trailing blank lines.
		String jiaoStr = sTradeCodeValue+
				sOrderNumer+sKeGuanRen+"\n\n-------------------------------\n菜品     单价（元）    数量\n-------------------------------\n"+stringBuffer.toString()+caiTotola;

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data
		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", jiaoStr);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//Print hotel data
	public static void goToPrintHotelData(String[] bookingList ) {

		// bookingList must have at least 11 entries, indices 0 to 10. A null entry prints as the
		// text "null" because string concatenation converts it.
		String sOrderNumer = "订单号:"+bookingList[0]+"\n";
		String sKeGuanRen = "姓名:"+bookingList[1]+"\n";
		String sTotal = "电话:"+bookingList[2]+"\n房间类型:"+bookingList[3]+"\n";
		String sbacthID = "房间数量:"+bookingList[4]+"\n总价:"+bookingList[5]+"\n";
		String sPretime = "入住时间:"+bookingList[6]+"\n";
		String setSendtime = "退房时间:"+bookingList[7]+"\n";
		String setpattern = "付款方式:"+bookingList[8]+"\n状态:"+bookingList[9]+"\n下单渠道:"+bookingList[10];


		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}


		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		byte[] bStr = new byte[0];
		// Heading, then the fields in array order, each on its own line, then a dashed rule and
		// blank lines.
		String jiaoStr = "收单宝云酒店订单详情(商户存根)\n"+
				sOrderNumer+
				sKeGuanRen+
				sTotal+ sbacthID +
				sPretime +setSendtime+setpattern+
				"\n\n-------------------------\n\n";

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data
		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", jiaoStr);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//Print mall data
	public static void goToPrintStoreData(String[] shopList ) {

		// shopList needs at least 13 entries, indices 0 to 12. Index 10 is placed as is, so any
		// newline inside it starts a new printed line.
		String sOrderNumer = "订单号:"+shopList[0]+"\n";
		String sKeGuanRen = "姓名:"+shopList[1]+"\n";
		String sTotal = "电话:"+shopList[2]+"\n数量:"+shopList[3]+"\n";
		String sbacthID = "总价:"+shopList[4]+"\n付款状态:"+shopList[5]+"\n";
		String sPretime = "发货状态:"+shopList[6]+"\n";
		String setSendtime = "付款方式:"+shopList[7]+"\n";
		String setpattern = "取货方式:"+shopList[8]+"\n状态:"+shopList[9]+"\n买家留言:"+shopList[10];
		String setpattern1 = "\n下单时间：" + shopList[11]+"\n发货时间:" + shopList[12]+ "\n\n-------------------------\n\n";


		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}


		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		byte[] bStr = new byte[0];
		// Unlike the hotel slip, the dashed rule and blank lines come from setpattern1 at the end
		// of the text.
		String jiaoStr = "收单宝云商城订单详情(商户存根)\n"+
				sOrderNumer+
				sKeGuanRen+
				sTotal+ sbacthID +
				sPretime +setSendtime+setpattern+setpattern1;

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data
		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", jiaoStr);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//打印智慧数据
	public static void goToPrintWisdomData(String[] repastList,ArrayList<WisdomDetailsPageResult.WisdomList> orderlist ) {
		// Builds the same text and sends the same commands as goToPrintRepastData, only from
		// WisdomDetailsPageResult.WisdomList items; repastList again needs at least six entries.
		String sTradeCodeValue = "欢迎您订餐\n\n"+"收银编号:"+repastList[0];
		String sOrderNumer = "\n订单号:"+repastList[1]+"\n点餐方式:"+repastList[2];
		String sKeGuanRen = "\n就餐人数:"+repastList[3]+"\n付款状态:"+repastList[4];
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i <orderlist.size() ; i++) {
			stringBuffer.append(orderlist.get(i).getName()+"    ");
			stringBuffer.append(orderlist.get(i).getPrice()+"    ");
			stringBuffer.append(orderlist.get(i).getNum()+"份\n");
		}
		String caiTotola = "\n-------------------------------\n\n合计："+repastList[5]+"元\n\n\n";
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}


		if( !WorkService.workThread.isConnected() ) {
			return;
		}


		byte[] bStr = new byte[0];
		String jiaoStr = sTradeCodeValue+
				sOrderNumer+sKeGuanRen+"\n\n-------------------------------\n菜品     单价（元）    数量\n-------------------------------\n"+stringBuffer.toString()+caiTotola;

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", jiaoStr);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//Print self-pay data
	public static void goToPrintIndependentPayData(String merchantname, String merchant_num,String orderNum ,
												   String count,String type,String trans_time,String total){
		// Every argument is printed as given: count fills the operator line and total the received
		// amount. No CacheInstance values are read here.
		String s_merchant_name = "商户名称:"+merchantname+"\n";
		String s_merchantid = "商户编号:"+merchant_num+"\n";
		String s_orderNumer = "订单号:"+orderNum+"\n";
		String s_id = "操作员:"+count+"\n";
		String s_type = "交易类型:"+type+"\n";
		String s_pattern = "日期时间:"+trans_time+"\n";
		String s_srcTotal = "实收金额(元):"+total;

		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}
		if( !WorkService.workThread.isConnected() ) {
			return;
		}

		// Heading, seven fields, then a dashed rule and blank lines.
		String print_str = "自助支付订单(商户存根)请妥善保管\n"+s_merchant_name+s_merchantid+s_orderNumer+s_id+
				s_type+s_pattern+s_srcTotal+"\n\n-------------------------\n\n";

		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", print_str);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//Print order details with refunded amount
	public static void goToPrintChargeListDetailsData(String orderNumer,String merchantname,String merchant_num,String count,String type,
													  String qrcode,String trans_time,String total,String srcTotal){
		// Parameter names and labels do not line up. orderNumer starts the heading, count fills
		// the order-number line, type the operator line and qrcode the transaction-type line, so
		// callers must pass values by position.
		String s_orderNumer = orderNumer+"订单(商户存根)请妥善保管\n";
		String s_merchant_name = "商户名称:"+merchantname+"\n";
		String s_merchantid = "商户编号:"+merchant_num+"\n";
		String s_id = "订单号:"+count+"\n";
		String s_pattern = "操作员:"+type+"\n";
		String s_batchnumber = "交易类型:"+qrcode+"\n";
		String s_time = "日期时间:"+trans_time+"\n";
		// total and srcTotal print as the received amount and the already refunded amount, in that
		// order.
		String s_srcTotal = "实收金额(元):"+total+"\n已退款金额(元):"+srcTotal;

		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}
		if( !WorkService.workThread.isConnected() ) {
			return;
		}

		String print_str = s_orderNumer+s_merchant_name+s_merchantid+s_id+
				s_pattern+s_batchnumber+s_time+s_srcTotal+
				"\n\n-------------------------\n\n";

		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", print_str);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	//The fixed collection code prints
	public static void goToPrintFixedReceivingQrCodeData(String url) {
		// Prints a QR image generated from url through the bitmap command, after an empty text
		// command that carries the shared settings.
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}
		if( !WorkService.workThread.isConnected() ) {
			return;
		}

		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", "");
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position

		// An empty url returns here, after the bundles are built but before any command is sent,
		// so the printer receives nothing. A null url throws NullPointerException.
		if (url.length() == 0) {
			return;
		}

		Bundle bundleOption6 = new Bundle();// QR Code
		// BarCodeGenerateUtils.generateQRCode turns the url into the Parcelable image; 380 and 400
		// fill the two int slots of the bitmap command.
		bundleOption6.putParcelable("parce1", BarCodeGenerateUtils.generateQRCode(url));
		bundleOption6.putInt("intpara1", 380);
		bundleOption6.putInt("intpara2", 400);

		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_PRINT_BITMAP, bundleOption6);
	}

	/**
	 * Prints one text string with the shared settings; doPrint(String) calls it once for each
	 * line.
	 */
	public static void goToPrintDailyListingData(String values) {
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}
		if( !WorkService.workThread.isConnected() ) {
			return;
		}

		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", values);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_WRITE, bundleOption5);
	}

	/**
	 * Prints one block of text at the given size, which goes in the font-size slot: doPrint passes
	 * 48 for {enlarge} parts and 24 for plain text. Unlike most print methods it skips the charset
	 * log and sends no CMD_POS_WRITE.
	 */
	public static void  goToPrintSting(String values,int size){
		if( !WorkService.workThread.isConnected() ) {
			return;
		}
		byte[] bStr = null;
		try {
			// getBytes with a charset name throws UnsupportedEncodingException when the name is
			// unknown; the exception is caught and printed here.
			bStr = values.getBytes("GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		// Line height 32 is fixed here rather than taken from the static field.
		bundleOption3.putInt("intpara1", 32);
		bundleOption4.putString("strpara1", values);
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", size);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
	}

	/**
	 * Prints url as a QR image through CMD_POS_PRINT_PICTURE, with the raw url also in strpara1
	 * and 240 and 400 in the int slots. doPrint calls it for {qrcode} parts.
	 */
	public static void  goToPrintQrCode(String url ){
		if( !WorkService.workThread.isConnected() ) {
			return;
		}
		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		bundleOption1.putInt("intpara1", nTextAlign);
		bundleOption2.putInt("intpara1", nRightSpace);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", "");
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position

		// As in goToPrintFixedReceivingQrCodeData, an empty url sends no command at all, not even
		// the settings.
		if (url.length() == 0) {
			return;
		}

		Bundle bundleOption8 = new Bundle();// QR Code
		bundleOption8.putString("strpara1", url);
		bundleOption8.putParcelable("parce1", BarCodeGenerateUtils.generateQRCode(url));
		bundleOption8.putInt("intpara1", 240);
		bundleOption8.putInt("intpara2", 400);

		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETCHARSETANDCODEPAGE, bundleOption0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETLINEHEIGHT, bundleOption3);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_STEXTOUT, bundleOption4);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_PRINT_PICTURE, bundleOption8);
	}

	//Print a bitmap
	public static void goToPrintBitmapData(Bitmap values) {
		// Prints a bitmap supplied by the caller; values goes into the picture bundle as given,
		// with 60 and 0 in its int slots.
		Collection<Charset> charsetValues = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charsetValues.iterator();
		for (int i = 0; i < charsetValues.size(); i++) {
			Charset c = iterator.next();
			Log.v(TAG, c.displayName());
		}
		if( !WorkService.workThread.isConnected() ) {
			return;
		}

		byte[] bStr = new byte[0];

		Bundle bundleOption0 = new Bundle();
		Bundle bundleOption1 = new Bundle();// Set alignment
		Bundle bundleOption2 = new Bundle();// Right space
		Bundle bundleOption3 = new Bundle();// Line height
		Bundle bundleOption4 = new Bundle();// String
		Bundle bundleOption5 = new Bundle();// Print byte array data

		bundleOption0.putInt("intpara1", 15);
		bundleOption0.putInt("intpara2", 255);
		// Alignment 50 and right space 100 replace the shared fields for this print.
		bundleOption1.putInt("intpara1", 50);
		bundleOption2.putInt("intpara1", 100);
		bundleOption3.putInt("intpara1", nLineHeight);
		bundleOption4.putString("strpara1", "预授权签购单");
		bundleOption4.putString("strpara2", "GBK");
		bundleOption4.putInt("intpara1", 0);
		bundleOption4.putInt("intpara2", nScaleTimesWidth);
		bundleOption4.putInt("intpara3", nScaleTimesHeight);
		bundleOption4.putInt("intpara4", nFontSize);
		bundleOption4.putInt("intpara5", nFontStyle);
		bundleOption5.putByteArray("bytespara1", bStr);// byte array
		bundleOption5.putInt("intpara1", 0);// Began intercepting position of data
		bundleOption5.putInt("intpara2", bStr.length);// Intercepted specifies the length of the data from the beginning position

		Bundle bundleOption6 = new Bundle();// Picture
		bundleOption6.putParcelable("parce1", values);
		bundleOption6.putInt("intpara1", 60);
		bundleOption6.putInt("intpara2", 0);

		// Only alignment, right space and the picture are sent
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SALIGN, bundleOption1);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_SETRIGHTSPACE, bundleOption2);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_PRINT_BITMAP, bundleOption6);
	}

	/**
	 * Turns each char into one byte, so the result length always equals values.length(). Chars
	 * 1040 to 1087 map to 128 to 175 and 1088 to 1103 map to 224 to 239. Six single chars map to
	 * 240, 241 and 244 to 247, and any other char keeps only its low 8 bits.
	 */
	static byte[] EncodeToCP866(String values) {
		char[] cArr = values.toCharArray();
	    byte[] bArr = new byte[cArr.length];

	    for (int i = 0; i < cArr.length; i++) {
	        char ch = cArr[i];

	        // For example, char 1050 gives 1050 - 1040 + 128 = 138 and char 1090 gives 1090 - 1088
	        // + 224 = 226. 'A' (65) stays 65, and char 300 falls to the last branch and becomes
	        // 44.
	        if ((int) ch >= 1040 && (int) ch <= 1087)
	            bArr[i] = (byte) (((int) ch - 1040) + 128);

	        else if ((int) ch >= 1088 && (int) ch <= 1103)
	            bArr[i] = (byte) (((int) ch - 1088) + 224);

	        else if ((int) ch == 1025) // Ё
	            bArr[i] = (byte) 240;

	        else if ((int) ch == 1105) // ё
	            bArr[i] = (byte) 241;

	        else if ((int) ch == 1031) // Ї
	            bArr[i] = (byte) 244;

	        else if ((int) ch == 1111) // ї
	            bArr[i] = (byte) 245;

	        else if ((int) ch == 1038) // Ў
	            bArr[i] = (byte) 246;

	        else if ((int) ch == 1118) // ў
	            bArr[i] = (byte) 247;

	        else
	            bArr[i] = (byte) (int) ch;
	    }

	    return bArr;
	}

	// Prints the lines; text before each {qrcode} line is printed as one block, then the QR code
	public static void goToPrintBlueData(String[] values, I9100Printer.PrintComlete comlete) {
		// Delegates unchanged, so completion and error reporting are those of goToPrintBlueData1.
		goToPrintBlueData1(values, comlete);

	}
	/**
	 * Splits the lines into text blocks and tagged lines and sends them in order. If the printer is
	 * not connected it returns without calling comlete. Any exception is printed and reported
	 * through error() only when comlete is a PrintComleteErr; a plain PrintComlete gets no call on
	 * failure.
	 */
	public static void goToPrintBlueData1(String[] values, I9100Printer.PrintComlete comlete) {
		// A null values array or a null entry throws NullPointerException inside the try, which is
		// reported through error() the same way as any other failure.
		try{
			if( !WorkService.workThread.isConnected() ) {
				return;
			}

			ArrayList<String> data = new ArrayList<String>();
			for(int i = 0; i < values.length; i++) {
				// Only a tag at the start of a line counts. replace then removes every occurrence
				// of the tag in that line and trim drops the spaces around the rest, so "{qrcode}
				// abc " becomes "{qrcode}abc" plus a newline.
				if( values[i].startsWith("{qrcode}") ) {
					String tmp = values[i].replace("{qrcode}", "").trim() + "\n";
					data.add("{qrcode}" + tmp);
				}else if( values[i].startsWith("{barcode}") ) {
					String tmp = values[i].replace("{barcode}", "").trim() + "\n";
					data.add("{barcode}" + tmp);
				}else if( values[i].startsWith("{enlarge}") ) {
					String tmp = values[i].replace("{enlarge}", "").trim() + "\n";
					data.add("{enlarge}" + tmp);
				}else {
					// A plain line and its newline are separate entries; the loop below joins them
					// again into tmp.
					data.add(values[i]);
					data.add("\n");
				}
			}

			// Text collects in tmp until a tagged line. tmp is flushed first so the text before a code
			// prints before it. For {"A", "{qrcode} x", "B"}, data is "A", "\n", "{qrcode}x\n",
			// "B", "\n" and printData becomes "A\n", "{qrcode}x\n", "B\n".
			ArrayList<Object> printData = new ArrayList<Object>();
			String tmp = "";
			for(Object o:data) {
				String val = (String)o;
				if( val.startsWith("{qrcode}") || val.startsWith("{enlarge}") || val.startsWith("{barcode}") ) {
					// A tag on the first line or two tags in a row add an empty tmp; doPrint skips
					// empty strings, so no blank print is sent.
					printData.add(tmp);
					printData.add(o);
					tmp = "";
				}else {
					tmp += (String)o;
				}
			}

			// Without this, text after the last tag would never reach doPrint.
			if( tmp.length() > 0 ) {
				printData.add(tmp);
			}

			// complete() runs after doPrint has passed every part to the print methods; it does
			// not look at the result messages handled by MHandler.
			doPrint(printData);
			if( comlete != null ) {
				comlete.complete();
			}

		}catch(Exception e) {
			e.printStackTrace();
			if( comlete != null && comlete instanceof I9100Printer.PrintComleteErr ) {
				((I9100Printer.PrintComleteErr)comlete).error();
			}
		}
	}

	/**
	 * Sends each part in list order. An unchecked cast treats the list as strings, so any
	 * non-String element throws ClassCastException. Tags are stripped by fixed lengths: 9 for
	 * {enlarge} and {barcode}, 8 for {qrcode}.
	 */
	public static void doPrint(ArrayList<Object> printData) {
		for(String val:(ArrayList<String>)(ArrayList)printData) {
			if( val.length() == 0 )
				continue;
			String tmp;
			if( val.startsWith("{enlarge}") ) {
				tmp = val.substring(9);
				goToPrintSting(tmp, 48);
				continue;
			}else if( val.startsWith("{qrcode}") ) {
				// The QR text keeps the trailing newline added in goToPrintBlueData1, while the
				// barcode branch trims it before generating.
				tmp = val.substring(8);
				goToPrintQrCode(tmp);
				continue;
			}else if( val.startsWith("{barcode}") ) {
				// The barcode image goes through printBitmap, which sends the bitmap's own pixel
				// width.
				printBitmap(BarCodeGenerateUtils.generateBarCode(val.substring(9).trim()));
				continue;
			}

			// Untagged text prints at size 24, half of the {enlarge} size of 48.
			goToPrintSting(val, 24);
		}
	}

	/**
	 * Each line becomes its own text job through goToPrintDailyListingData. split drops trailing
	 * empty strings, so "a\nb\n" gives two jobs, while "" gives one job with empty text.
	 */
	public static void doPrint(String nDailyListingData) {
		String[] value = nDailyListingData.split("\n");
		for(int i = 0; i < value.length; i++) {
			goToPrintDailyListingData(value[i]);
		}
	}

	// Print pictures
	public static void printBitmap(Bitmap bitmap) {
		// Returns without sending when disconnected. Otherwise intpara1 is the bitmap's width in
		// pixels, for example 384 for a 384-pixel-wide image. A null bitmap throws
		// NullPointerException at getWidth.
		if( !WorkService.workThread.isConnected() ) {
			return;
		}
		int nPrintWidth = bitmap.getWidth();
		Bundle bundleOption0 = new Bundle();
		bundleOption0.putParcelable("parce1", bitmap);
		bundleOption0.putInt("intpara1", nPrintWidth);
		bundleOption0.putInt("intpara2", 0);
		WorkService.workThread.handleCmd(WorkService.CMD_POS_PRINT_PICTURE, bundleOption0);
	}

	/**
	 * Reports only the connection flag of workThread, the same flag the print methods test before
	 * sending.
	 */
	public static boolean checkprint() {
		return WorkService.workThread.isConnected();
	}

	/**
	 * Always returns false, so the long click is reported as not handled.
	 */
	public boolean onLongClick(View view) {
		return false;
	}

	/**
	 * Empty; seek bar tracking has no effect here.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
