/*
 * Keeps a WebSocket open to a push server for the cached merchant and cashier, and prints
 * self-service payment receipts when a print push arrives. onStartCommand opens the socket and
 * starts a 5-second timer. The timer's ticks go through the main-thread handler, which sends a
 * periodic status request and heartbeat and reopens the socket while it is down. A qualifying push
 * goes to goToGetPic, which fetches the receipt text, de-duplicates the order and hands the lines
 * to the printer path chosen by the device model cached in CacheInstance. That path's completion
 * callback records the order and reports the result, while onCreate prepares the printer handle
 * each model needs.
 */
package com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.PrintOrderDetailResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.PrintRecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.yl.shuazhanggui.syt.Syt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Started service whose onBind returns null, so binding yields no IBinder; its state lives in
 * fields that socket, timer, HTTP and printer callbacks read from different threads.
 */
public class VoiceRemindService extends Service {
	/**
	 * Set only when a receipt arrives while the screen is off; goToGetPic releases it 400 ms after
	 * acquiring it.
	 */
	PowerManager.WakeLock mWakeLock;
	private Timer timer;
	private TimerTask timerTask;
	public final static String ACTION = "com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService";
	static String lastOrderId = "";
	static String lastOrderId1 = "";
	/**
	 * Set true by onOpen and onMessage, and false by onClose, onError and a tick that finds the
	 * socket down; initSockect keeps the current client while it is true. Static, so every
	 * instance in the process shares it.
	 */
	private static boolean isalive;
	private WebSocketClient mWebSocketClient;
	/**
	 * Set just before initSockect closes an old client, so the onClose that close causes is
	 * swallowed once instead of posting a reconnect request; onClose clears it again.
	 */
	private static boolean close = false;
	private URI uri;
	private OkHttpHelper mHttpHelper;
	private static final String TAG = "===";// 标签
	public IWoyouService woyouService;
	/**
	 * Time of the last reconnect request posted from onClose; it starts at 0, so the first
	 * unexpected close is always far enough from it to qualify.
	 */
	private long nowTime;
	Calendar calendar = Calendar.getInstance();
	Date endDate = new Date();
	/**
	 * Day of month minus one, e.g. 14 on the 15th; startDate is endDate shifted back by that many
	 * days through Util.Date.getDate, and all four fields are evaluated once, when the service
	 * object is built.
	 */
	int nowDate = calendar.get(Calendar.DATE) - 1;
	Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
	private String merchant_num;
	private String cashier_num;
	/**
	 * Reused to start and then bind the woyou printer service in onCreate.
	 */
	private Intent intent = new Intent();
	/**
	 * Set in onDestroy; once true, neither onClose nor a failing timer tick starts a new
	 * connection.
	 */
	private boolean stopWebSocet = false;
	/**
	 * Timer tick counter that spaces out status requests, heartbeats and disconnect toasts; see
	 * handleMessage for the cycle.
	 */
	private int count = 1;
	private String ver = "";
	private N900Device n900Device;
	private Printer printer;
	private PrinterImpl printer2;
	/**
	 * lock guards the lastOrderId comparison in goToGetPic, and lock1 guards the lastOrderId1
	 * check and the print dispatch that follows it.
	 */
	private static Object lock = new Object();
	private static Object lock1 = new Object();

	/**
	 * Prepares the printer by model. Models matched by getmodel take their printer from
	 * N900Device, and the service stops itself if that throws. The listed brand models start and
	 * bind the woyou AIDL service unless the Syt or Lakala flag is set, and woyouService stays
	 * null until connService reports the connection. Other models need no setup here.
	 */
	@Override
	public void onCreate() {
		System.out.println("===onCreate invoke");
		ver = getVersionName(getApplicationContext());
		// Read once here; getAddress, the status URL, heartbeats and print requests all use these
		// copies, so a later change in CacheInstance is not seen until the service is created
		// again.
		merchant_num = CacheInstance.getInstance().getMerchant_num();
		cashier_num = CacheInstance.getInstance().getCashier_num();
		mHttpHelper = OkHttpHelper.getInstance();
		if (CacheInstance.getmodel().equals("N910")
				|| CacheInstance.getmodel().equals("N900")) {
			try {
				n900Device = N900Device.getInstance(this);
				if (n900Device != null) {
					printer = n900Device.getPrinter();
				}
			} catch (Exception e1) {
				stopSelf();
			}
		} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")
				|| CacheInstance.getBrandModel().equals("SUNMI-V2")
				|| CacheInstance.getBrandModel().equals("SUNMI-t1host")
				|| CacheInstance.getBrandModel().equals("SUNMI-P1")
				|| CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
			if (!Syt.hasSYT && !Lakala.hasLakala) {
				intent.setPackage("woyou.aidlservice.jiuiv5");
				intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
				startService(intent);
				bindService(intent, connService, Context.BIND_AUTO_CREATE);
			}
		}
		super.onCreate();
	}

	/**
	 * Sends one heartbeat-formatted line to a fixed host, then shuts down its output so the server
	 * sees end of input, and reads lines until the server closes. The lines are joined without
	 * separators and shown as a toast. It blocks the calling thread for the whole exchange, and an
	 * IOException is only printed.
	 */
	protected void TCPClient() {
		String IP = "192.168.3.176";
		int port = 8018;
		try {
			Socket s = new Socket(IP, port);
			// 客户端发送数据
			OutputStream os = s.getOutputStream();
			PrintWriter out = new PrintWriter(os);
			out.write("❤"+"android:" + CacheInstance.getBrandModel() + "_"
					+ merchant_num + "_" + cashier_num + "_" + getVersionName(getApplicationContext()));
			out.flush();
			s.shutdownOutput();
			// 从服务器接收数据
			// 获取服务器输入流
			InputStream is = s.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 累计收到的全部内容
			String info = "";
			String line;
			// 开始读
			while ((line = br.readLine()) != null) {
				System.out.println("客户端接收到服务器回应的数据：" + line);
				info = info + line;
			}
			BToast.show(info);
			s.shutdownInput();
			br.close();
			isr.close();
			is.close();
			out.close();
			os.close();
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收到推送要打印小票的消息后，执行的打印逻辑
	 */
	private void handlePrintRecord(String data) {
		// Same filter as the WebSocket onMessage path: print flag 1, self-service printing enabled
		// in stored data, a type other than heartbeat, and an order id different from the stored
		// one. Unlike that path, it stores the id as printed before the fetch starts.
		if (data.contains("print")) {
			Log.i(TAG, "print");
			Gson gs = new Gson();
			PrintRecordsResult res1 = gs.fromJson(data, PrintRecordsResult.class);
			// Concatenating with "" lets the flag be compared as text whatever its type; a null
			// flag becomes "null" and fails the test.
			if ("1".equals("" + res1.getPrint())) {
				if (!CacheInstance.getInstance().getStoredData(this, "self_help_pay_print").isEmpty()) {
					if (!res1.getMsgType().equals("headbeat")) {
						if (CacheInstance.getInstance().getStoredData(this,
								"trace_num_self_service") == null
								|| !CacheInstance.getInstance().getStoredData(this,
										"trace_num_self_service").equals(
										res1.getOrderid())) {
							CacheInstance.getInstance().setStoredData(this,
									"trace_num_self_service", res1.getOrderid());
							goToGetPic(res1.getOrderid());
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches and prints a fixed order number two seconds after the call, through the same
	 * goToGetPic path a push would take.
	 */
	private void test() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToGetPic("200974874272");
			}
		}, 2000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("===onStartCommand invoke");
		initSockect();// 长链接重试
		startTimer();
		return super.onStartCommand(intent, flags, startId);
	}

	// ======================= 打印机相关
	// ===============================
	public ServiceConnection connService = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			woyouService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			woyouService = IWoyouService.Stub.asInterface(service);
		}
	};

	/**
	 * Turns receipt lines into woyou calls in three passes. The first maps each line to items: QR
	 * and bar codes become bitmaps followed by a newline (a bar code also gets one before it),
	 * {enlarge} lines keep their marker, and other lines become text plus newline. The second
	 * joins runs of plain text into one string, flushing before each bitmap or enlarged line. The
	 * third prints them and skips the empty strings those flushes can add.
	 */
	private void goToPrintV1Data(String[] pstr) {
		try {
			woyouService.printerInit(mCallback);
			ArrayList<Object> tmps = new ArrayList<Object>();
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String tmpValue = pstr[i];
					Bitmap bitmap = BarCodeGenerateUtils
							.generateQRCode(tmpValue.replace("{qrcode}", "")
									.trim());
					tmps.add(bitmap);
					tmps.add("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String tmpValue = pstr[i];
					tmps.add("\n");
					Bitmap bitmap = BarCodeGenerateUtils
							.generateBarCode(tmpValue
									.replace("{barcode}", "").trim());
					tmps.add(bitmap);
					tmps.add("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					tmps.add("{enlarge}" + pstr[i].replace("{enlarge}", "").trim()
							+ "\n");
				} else {
					tmps.add(pstr[i]);
					tmps.add("\n");
				}
			}
			// Example: lines "a", "b", "{qrcode}x", "c" give the items a, \n, b, \n, bitmap, \n,
			// c, \n, which merge into "a\nb\n", bitmap, "\nc\n", so three print calls replace
			// eight.
			ArrayList<Object> tmps1 = new ArrayList<Object>();
			String sub = "";
			for (Object tmp : tmps) {
				if (tmp instanceof Bitmap) {
					tmps1.add(sub);
					sub = "";
					tmps1.add(tmp);
				} else {
					String string = (String) tmp;
					if (string.startsWith("{enlarge}")) {
						tmps1.add(sub);
						sub = "";
						tmps1.add(tmp);
					} else {
						sub += tmp;
					}
				}
			}
			if (sub.length() > 0) {
				tmps1.add(sub);
			}
			for (Object tmp : tmps1) {
				if (tmp instanceof Bitmap) {
					woyouService.printBitmap((Bitmap) tmp, mCallback);
				} else {
					String string = (String) tmp;
					if (string.length() == 0) {
						continue;
					}
					if (string.startsWith("{enlarge}")) {// 放大字号
						woyouService.setFontSize(32, mCallback);
						// 9 is the length of "{enlarge}", so only the text after the marker is
						// printed at size 32.
						String tmp1 = string.substring(9);
						woyouService.printText(tmp1, mCallback);
					} else {
						// The size is set back to 24 before each normal block because an enlarged
						// block leaves the printer at 32.
						woyouService.setFontSize(24, mCallback);
						woyouService.printText(string, mCallback);
					}
				}
			}
			woyouService.lineWrap(4, mCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same line markers as goToPrintV1Data, but each item goes straight into printer2's
	 * job, and nothing prints until start() runs after the loop; enlarged lines use addText2
	 * instead of a font size.
	 */
	private void goToPrintA8Data(String[] pstr) {
		try {
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String tmpValue = pstr[i];
					printer2
							.addQR(tmpValue.replace("{qrcode}", "")
									.trim());
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String tmpValue = pstr[i];
					printer2.addText("\n");
					printer2
							.addBR(tmpValue.replace("{barcode}", "").trim());
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					printer2.addText2(pstr[i].replace("{enlarge}", "").trim()
							+ "\n");
				} else {
					printer2.addText(pstr[i]);
					printer2.addText("\n");
				}
			}
			printer2.start();
			printer2.feedLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports this terminal's status with a GET carrying version, merchant, cashier, device serial
	 * and the socket state. The state is "error" when there is no client and otherwise the
	 * client's isOpen value. The reply is ignored; only a network failure shows a toast.
	 */
	private void sendMessageToServer() {
		String baseUrl = "https://ws.pay-platform.example/websocket/echo?version="
				+ ver + "&merchant_num=" + merchant_num + "&cashier_num="
				+ cashier_num + "&WebSocketClient_staus=error&SN="
				+ Build.SERIAL;
		if (mWebSocketClient != null) {
			baseUrl = "https://ws.pay-platform.example/websocket/echo?version=" + ver
					+ "&merchant_num=" + merchant_num + "&cashier_num="
					+ cashier_num + "&WebSocketClient_staus=isOpen:"
					+ mWebSocketClient.isOpen() + "&SN=" + Build.SERIAL;
		}
		if (HttpPath.isDebug) {
			Log.i(TAG, baseUrl);
		}
		mHttpHelper.get(baseUrl, false, this, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				e.printStackTrace();
				BToast.show("网络异常！");
			}

			@Override
			public void onError(Response response, int errorCode,
					String msg, Exception e) {
			}

			@Override
			public void onSuccess(Response response, Result object) {
			}
		});
	}

	/**
	 * Daemon timer with the first tick after 1 s and then one every 5 s; the old task is cancelled
	 * before the new one is scheduled, so ticks do not double up.
	 */
	public void startTimer() {
		if (null == timer) {
			timer = new Timer(true);
		}
		if (timer != null) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			timerTask = new MyTimeTask();
			timer.schedule(timerTask, 1000, 5000);
		}
	}

	/**
	 * A cancelled Timer drops all its tasks and ends its thread, so the next startTimer builds a
	 * new one through its null check.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Runs on the timer thread, so it only posts message 2 to handler; the socket and toast work
	 * then runs on the handler's thread.
	 */
	class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			Message m = new Message();
			m.what = 2;
			handler.sendMessage(m);
		}
	}

	int counter = 0;
	/**
	 * Created with the no-argument constructor while the service object is built, so it handles
	 * messages on the main looper. Message 1 is a reconnect request from onClose, and message 2 is
	 * a timer tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Reconnects only if the current client reports closed, so a request that arrives
				// after a reconnect has already succeeded does nothing.
				if (msg.what == 1
						&& mWebSocketClient.isClosed()) {
					initSockect();
				}
				if (msg.what == 2) {
					count++;
					// count starts at 1 and rises each tick, so the first status request and
					// heartbeat come at count 7, six ticks or about 30 s after start. While the
					// socket is open, count is reset to 1, keeping a 30 s cycle. While it is down,
					// count keeps rising, so the next multiple, 14, comes seven ticks later.
					if (count % 7 == 0) {
						sendMessageToServer();
						System.gc();
					}
					Log.i(TAG, "!!!");
					if (mWebSocketClient != null
							&& mWebSocketClient.isOpen()) {
						try {
							if (count % 7 == 0) {// 定期发送心跳消息，检查长连接状态
								mWebSocketClient
										.send("❤"
												+ "android:"
												+ CacheInstance.getBrandModel()
												+ "_"
												+ merchant_num
												+ "_"
												+ cashier_num
												+ "_"
												+ getVersionName(getApplicationContext()));
								count = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (count % 7 == 0) {// 定期提示一次异常
							BToast.show("与服务器断开连接，自助打印小票异常！");
						}
						// Clearing isalive makes initSockect below replace the client instead of
						// returning early, so each tick with the socket down starts one new
						// connection attempt.
						isalive = false;
						if (!stopWebSocet) {// 停止socket后的残留消息不在触发重连机制，避免无限重连bug
							initSockect();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * 打印详细的订单信息：根据检索号去获取详细的订单信息，再执行打印操作
	 */
	private void getDetailOrderInfoAndPrint(String traceNum) {
		// Looks up one order by trace number and, on a SUCCESS reply, prints a two-copy receipt if
		// self-service printing is still enabled. Failures and other result codes are dropped
		// silently. It builds the text for every printer type and lets goToPrintData pick which to
		// use.
		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.checkstand.print");
		params.put("late_print", "true");
		params.put("merchant_num", merchant_num);
		params.put("trace_num", traceNum);
		params.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(this));
		if (HttpPath.isDebug) {
			System.out.println("====" + "https://mapi.pay-platform.example/?" + params);
		}
		mHttpHelper.post("https://mapi.pay-platform.example/?", params,
				new FBSimpleCallBack<PrintOrderDetailResult>(this) {
					@Override
					public void onRequestBefore(Request request) {
					}

					@Override
					public void onFail(Request request, IOException e) {
					}

					@Override
					public void onError(Response response, int errorCode,
							String msg, Exception e) {
					}

					@Override
					public void onSuccess(Response response,
							PrintOrderDetailResult object) {
						if (object != null
								&& "SUCCESS".equals(object.getResult_code())) {
							if (CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "self_help_pay_print").isEmpty()) {
								return;
							}
							String transType = object.getTrans_type();
							// Only codes S1 and S5 get a label; any other code is printed as
							// received.
							if (transType.equals("S1")) {
								transType = "条码支付";
							} else if (transType.equals("S5")) {
								transType = "公众支付";
							}
							// pstr11 and pstr1 are the merchant-copy and cardholder-copy titles;
							// pstr2 is the shared body that is printed after each title.
							String pstr1 = "";
							String pstr11 = "";
							pstr11 += "自助支付订单(商户存根)";
							pstr1 += "自助支付订单(持卡人存根)";
							String pstr2 = "\n商户名称:"
									+ CacheInstance.getInstance()
											.getMerchant_name() + "\n商户编号:"
									+ object.getMerchant_num() + "\n" + "终端编号:"
									+ CacheInstance.getImieNumber() + "\n"
									+ "操作员号:" + object.getCashier_num() + "\n"
									+ "订单编号:" + object.getTrace_num() + "\n"
									+ "交易类型:" + transType + "\n" + "日期时间:"
									+ object.getTrans_time() + "\n"
									+ "实收金额(元):" + object.getTotal_fee() + "\n\n";
							pstr2 += "-------------------------\n\n\n\n\n";
							String from = object.getCashier_num();
							String cashier = "";
							// Operator numbers autowx and autoali mark the two payment channels;
							// any other operator leaves the payment method blank in str.
							if (from.equals("autowx")) {
								cashier = "微信";
							} else if (from.equals("autoali")) {
								cashier = "支付宝";
							}
							// 公众
							String str = "门店名称:"
									+ CacheInstance.getInstance()
											.getMerchant_name() + "\n"
									+ "订单类型:" + "公众支付" + "\n" + "支付方式:"
									+ cashier + "\n" + "交易时间:"
									+ object.getTrans_time()
									+ "\n=============================\n"
									+ "订单号:"
									+ object.getTrace_num()
									+ "\n"
									+ "-----------------------------\n"
									+ "实收金额(元):"
									+ object.getTotal_fee()
									+ "\n=============================";

							String str2 = "=============================\n"
									+ "收银员:"
									+ object.getCashier_num()
									+ "\n"
									+ "门店编号:"
									+ object.getMerchant_num()
									+ "\n"
									+ "打印时间:"
									+ DateFormat.getFakeStringDate() + "\n";
							goToPrintData(pstr11, pstr1, pstr2, "",
									CacheInstance.getInstance()
											.getMerchant_name(),
									object.getMerchant_num(),
									CacheInstance.getImieNumber(),
									object.getCashier_num(),
									object.getTrace_num(), transType,
									object.getTrans_time(),
									object.getTotal_fee(), str, str2);
						}
					}
				});
	}

	/**
	 * Picks the layout by model. The APOS group gets four blocks (merchant title, body, cardholder
	 * title, body) through Lakala or Syt. The brand-model group and P2000L get those four joined
	 * into one string, and the getmodel group from onCreate gets the separate fields. Any other
	 * model prints two copies through FormatTextActivity, each with a QR code of the trace number
	 * when print_qrcode_options is empty.
	 */
	private void goToPrintData(String pstr11, String pstr1, String pstr2,
			String a, String merchant_name, String merchant_num,
			String terminal_no, String operator_no, String trace_num,
			String trade_type, String trade_time, String total_fee,
			String str, String str2) {
		if (CacheInstance.getmodel().equals("APOS A7")
				|| CacheInstance.getmodel().equals("APOS A8")
				|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
			if (Lakala.hasLakala) {
				Lakala.goToPrintSYTData(this, new String[] { pstr11, pstr2, pstr1, pstr2 }, null);
			} else {
				Syt.goToPrintSYTData(this, new String[] { pstr11, pstr2, pstr1, pstr2 }, null);
			}
		} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")
				|| CacheInstance.getBrandModel().equals("SUNMI-V2")
				|| CacheInstance.getBrandModel().equals("SUNMI-t1host")
				|| CacheInstance.getBrandModel().equals("SUNMI-P1")
				|| CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
			goToPrintV1Data(pstr11 + pstr2 + pstr1 + pstr2);
		} else if (CacheInstance.getmodel().equals("N910")
				|| CacheInstance.getmodel().equals("N900")) {
			goToPrintN900Data2(a, merchant_name, merchant_num,
					terminal_no, operator_no, trace_num,
					trade_type, trade_time, total_fee, str, str2);
		} else if (CacheInstance.getmodel().equals("P2000L")) {
			goToPrintP2000LData(pstr11 + pstr2 + pstr1 + pstr2);
		} else {
			FormatTextActivity.goToPrintDailyListingData("自助支付订单");// pstr11Daily
			FormatTextActivity.goToPrintDailyListingData(str);
			if (CacheInstance.getInstance()
					.getStoredData(this, "print_qrcode_options").isEmpty()) {
				FormatTextActivity.goToPrintFixedReceivingQrCodeData(trace_num);
			}
			FormatTextActivity.goToPrintDailyListingData(str2);
			FormatTextActivity.goToPrintDailyListingData("自助支付订单");// pstr11Daily
			FormatTextActivity.goToPrintDailyListingData(str);
			if (CacheInstance.getInstance()
					.getStoredData(this, "print_qrcode_options").isEmpty()) {
				FormatTextActivity.goToPrintFixedReceivingQrCodeData(trace_num);
			}
			FormatTextActivity.goToPrintDailyListingData(str2);

		}
	}

	/**
	 * Prints on a new thread because each printer call can block for up to 60 s, and only when the
	 * status is NORMAL; otherwise nothing is printed and nothing is shown. It prints two identical
	 * copies, each made of a title script, a channel logo for autowx or autoali, the body, an
	 * optional QR code of the trace number and the footer. The first copy is followed by a
	 * one-line paper throw and the second by two lines.
	 */
	private void goToPrintN900Data2(final String strPrint,
			final String merchant_name, final String merchant_num,
			final String terminal_no, final String operator_no,
			final String trace_num, final String trade_type,
			final String trade_time, final String total_fee, final String str,
			final String str2)

	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() == PrinterStatus.NORMAL) {
					try {
						printer.init();
						{
							String tmpstr = "!hz l\n !asc l\n!yspace 10\n*text l      自助支付订单\n";
							// The script is sent as GBK bytes, the same encoding every script
							// print in this class uses.
							printer.printByScript(PrintContext.defaultContext(),
									tmpstr.getBytes("GBK"), 60, TimeUnit.SECONDS);
							if ("autowx".equals(operator_no)) {
								printer.print(160, BitmapFactory.decodeResource(
										getResources(), R.drawable.print_wei),
										60, TimeUnit.SECONDS);
							} else if ("autoali".equals(operator_no)) {
								printer.print(160, BitmapFactory.decodeResource(
										getResources(), R.drawable.print_zhi),
										60, TimeUnit.SECONDS);
							}
							// Set after the script and logo so that str and str2 print in the
							// 24-pixel font.
							printer.setWordStock(WordStockType.PIX_24);
							printer.print(str, 60, TimeUnit.SECONDS);
							if (CacheInstance.getInstance()
									.getStoredData(VoiceRemindService.this,
											"print_qrcode_options").isEmpty()) {
								printer.print(
										60,
										BarCodeGenerateUtils
												.generateQRCode(trace_num),
										60, TimeUnit.SECONDS);
							}
							printer.print(str2, 60, TimeUnit.SECONDS);
							printer.paperThrow(ThrowType.BY_LINE, 1);
						}
						{
							String tmpstr = "!hz l\n !asc l\n!yspace 10\n*text l      自助支付订单\n";
							printer.printByScript(PrintContext.defaultContext(),
									tmpstr.getBytes("GBK"), 60, TimeUnit.SECONDS);
							if ("autowx".equals(operator_no)) {
								printer.print(160, BitmapFactory.decodeResource(
										getResources(), R.drawable.print_wei),
										60, TimeUnit.SECONDS);
							} else if ("autoali".equals(operator_no)) {
								printer.print(160, BitmapFactory.decodeResource(
										getResources(), R.drawable.print_zhi),
										60, TimeUnit.SECONDS);
							}
							printer.setWordStock(WordStockType.PIX_24);
							printer.print(str, 60, TimeUnit.SECONDS);
							if (CacheInstance.getInstance()
									.getStoredData(VoiceRemindService.this,
											"print_qrcode_options").isEmpty()) {
								printer.print(
										60,
										BarCodeGenerateUtils
												.generateQRCode(trace_num),
										60, TimeUnit.SECONDS);
							}
							printer.print(str2, 60, TimeUnit.SECONDS);
							printer.paperThrow(ThrowType.BY_LINE, 2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Hands the whole text to printer2 in one startPrint call, with no line markers handled.
	 */
	private void goToPrintA8Data(final String strPrint) {
		printer2.startPrint(strPrint);
	}

	/**
	 * Prints the text as one block in the service's current font with no final feed; unlike the
	 * array variant, it catches only RemoteException.
	 */
	private void goToPrintV1Data(String strPrint) {
		try {
			woyouService.printerInit(mCallback);
			woyouService.printText(strPrint, mCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one script that holds both stubs. The trade type and the amount are wrapped in the
	 * "!hz l" header that marks enlarged text elsewhere in this class, and "!hz n" switches back
	 * after them. strPrint is placed before each stub title. The script prints in one call with a
	 * 60 s timeout, then two lines of paper are thrown.
	 */
	private void goToPrintN900Data(final String strPrint,
			final String merchant_name, final String merchant_num,
			final String terminal_no, final String operator_no,
			final String trace_num, final String trade_type,
			final String trade_time, final String total_fee) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() == PrinterStatus.NORMAL) {
					try {
						StringBuffer sb = new StringBuffer();
						sb.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l " + strPrint + "自助支付订单(商户存根)\n")
								.append("*text l 商户名称:" + merchant_name + "\n")
								.append("*text l 商户编号:" + merchant_num + "\n")
								.append("*text l 终端编号:" + terminal_no + "\n")
								.append("*text l 操作员号:" + operator_no + "\n")
								.append("*text l 订单编号:" + trace_num + "\n")
								.append("*text l 交易类型:\n").append("!hz l\n !asc l\n")
								.append("!yspace 10\n").append("*text l " + trade_type + "\n")
								.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l 日期时间:" + trade_time + "\n")
								.append("*text l 实收金额(元):\n").append("!hz l\n !asc l\n")
								.append("!yspace 10\n").append("*text l RMB " + total_fee + "\n")
								.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l \n").append("*text l -------------------------\n")
								.append("*text l \n").append("*text l \n")
								.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l " + strPrint + "自助支付订单(持卡人存根)\n")
								.append("*text l 商户名称:" + merchant_name + "\n")
								.append("*text l 商户编号:" + merchant_num + "\n")
								.append("*text l 终端编号:" + terminal_no + "\n")
								.append("*text l 操作员号:" + operator_no + "\n")
								.append("*text l 订单编号:" + trace_num + "\n")
								.append("*text l 交易类型:\n").append("!hz l\n !asc l\n")
								.append("!yspace 10\n").append("*text l " + trade_type + "\n")
								.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l 日期时间:" + trade_time + "\n")
								.append("*text l 实收金额(元):\n").append("!hz l\n !asc l\n")
								.append("!yspace 10\n").append("*text l RMB " + total_fee + "\n")
								.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l \n").append("*text l -------------------------\n");
						printer.printByScript(PrintContext.defaultContext(),
								sb.toString().getBytes("GBK"), 60,
								TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE, 2);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Wraps the whole text in a single "*text l" script entry after the normal header, on a worker
	 * thread and only when the status is NORMAL.
	 */
	private void goToPrintN900Data(String strPrint) {
		final String strPrintLocal = strPrint;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() == PrinterStatus.NORMAL) {
					try {
						StringBuffer sb = new StringBuffer();
						sb.append("!hz n\n !asc n\n").append("!yspace 10\n")
								.append("*text l " + strPrintLocal);
						printer.printByScript(PrintContext.defaultContext(),
								sb.toString().getBytes("GBK"), 60,
								TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE, 2);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 收银台类型为 ：P2000L 智能营业员 的机型
	 */
	private void goToPrintP2000LData(String strPrint) {
		// 打印数据处理
		JSONObject object = new JSONObject();
		// The whole receipt goes in as one content item of the "spos" array; if a JSONException is
		// thrown, the array is left out and the print call still goes ahead with whatever the
		// object holds.
		JSONArray array = new JSONArray();

		try {
			array.put(PrintUtils.setStringContent(strPrint, 1, 2));
			object.put("spos", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 打印相关配置
		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;
		printInfo.fontType = "simsun.ttc";
		printInfo.lineSpace = 4;
		// 打印灰度
		printInfo.printGary = 0;
		// json数据
		String printStr = object.toString();
		// Only onError reaches the user, as a toast; start, finish and rebind are just logged.
		DallaNex.getInstance().print(printStr, printInfo, new BasePrintCallback() {

			@Override
			public void onStart() {
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				System.out.println("onFinish");
			}

			@Override
			public void onError(int errorCode, String msg) {
				System.out.println("onError");
				BToast.show("打印失败：" + errorCode + " " + msg);
			}

			@Override
			public void onReBind(int code, String msg) {
				System.out.println("onReBind");
			}
		});
	}

	@Override
	public void onDestroy() {
		// stopWebSocet is set first so that neither the onClose that close() triggers nor a tick
		// already queued starts a new connection. removeMessages(1) drops queued reconnect
		// requests; queued ticks (message 2) stay in the queue.
		stopWebSocet = true;
		if (mWebSocketClient != null) {
			mWebSocketClient.close();
			handler.removeMessages(1);// 避免调用destroy之后，handler还在异步执行异常
			mWebSocketClient = null;
		}
		stopTimer();
		mHttpHelper = null;
		System.out.println("===onDestroy invoke");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns the 13 characters after the first "检索号：" marker, which is 4 characters long; e.g.
	 * "检索号：1234567890123 ..." yields "1234567890123". If fewer than 13 characters follow,
	 * substring throws StringIndexOutOfBoundsException, and without the marker a fixed message
	 * string is returned.
	 */
	public String getPrintOrderTracNum(String content) {
		int i = content.indexOf("检索号：");
		if (i != -1) {
			return content.substring(i + 4, i + 17);
		} else {
			return "未能正确获取数据";
		}
	}

	/**
	 * Keeps the current client while isalive is true. Otherwise it closes any old client, marking
	 * the close as intended so that onClose posts no reconnect, then builds a client for
	 * getAddress. connect() returns before the handshake, and onOpen sets isalive later.
	 */
	public void initSockect() {
		Log.i(TAG, "aaaaa");
		if (mWebSocketClient != null
				&& isalive) {
			return;
		}
		if (mWebSocketClient != null) {
			try {
				close = true;
				mWebSocketClient.close();
			} catch (Exception e) {
				e.printStackTrace();
			}// 避免异常
			mWebSocketClient = null;
		}
		try {
			// If the address does not parse, the exception is only printed and uri keeps its
			// previous value.
			uri = new URI(getAddress());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (mWebSocketClient == null) {
			Log.i(TAG, "bbbb");
			mWebSocketClient = new WebSocketClient(uri) {
				@Override
				public void onOpen(ServerHandshake arg0) {
					isalive = true;
					Log.i(TAG, "onOpen: ");
				}

				@Override
				public void onMessage(final String data) {
					// onMessage runs on the WebSocket client's own thread, not the main thread;
					// every incoming message, heartbeats included, marks the link alive.
					isalive = true;
					if (HttpPath.isDebug) {
						Log.i(TAG, "onMessage: " + data);
					}
					// Heartbeat echoes start with the same symbol the timer sends, and they are
					// only logged.
					if (data.startsWith("❤")) {
						Log.i(TAG, "❤");
					} else if (data.contains("print")) {
						Log.i(TAG, "print");
						PrintRecordsResult res1 = new Gson().fromJson(data, PrintRecordsResult.class);
						// Same filter as handlePrintRecord, but the stored id is not written here.
						// It is written only when a printer reports completion in goToGetPic, so a
						// push repeated before completion is stopped by lastOrderId instead.
						if ("1".equals("" + res1.getPrint())
								&& !CacheInstance.getInstance().getStoredData(VoiceRemindService.this,
										"self_help_pay_print").isEmpty()
								&& !res1.getMsgType().equals("headbeat")
								&& (CacheInstance.getInstance().getStoredData(VoiceRemindService.this,
										"trace_num_self_service") == null
										|| !CacheInstance.getInstance().getStoredData(VoiceRemindService.this,
												"trace_num_self_service").equals(res1.getOrderid()))) {
							goToGetPic(res1.getOrderid());
						}
					}
				}

				@Override
				public void onClose(int arg0, String arg1, boolean arg2) {
					isalive = false;
					Log.i(TAG, "onClose: ");
					// An intended close from initSockect is consumed here, and the flag is cleared
					// for the next client.
					if (close) {
						close = false;
						return;
					}
					if (!stopWebSocet) {// 停止socket后的残留消息不在触发重连机制，避免无限重连bug
						// Reconnect requests are limited to one per 5 s; a close inside that
						// window is left to the timer, which retries on its next tick while
						// isalive is false.
						if (System.currentTimeMillis() - nowTime >= 5000) {// 控制连接间频率
							nowTime = System.currentTimeMillis();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}
					}
				}

				@Override
				public void onError(Exception arg0) {
					arg0.printStackTrace();
					// Only marks the link dead; a reconnect comes from onClose or from the next
					// timer tick.
					isalive = false;
					Log.i(TAG, "onError: ");
				}
			};
			mWebSocketClient.connect();
		}
	}

	private String getAddress() {
		// The socket path is the merchant number and then the cashier number; if either is
		// missing, an empty string is returned instead of an address.
		if (merchant_num == null || cashier_num == null) {
			return "";
		}
		return "wss://ws.pay-platform.example/websocket/notify/" + merchant_num + "/"
				+ cashier_num;
	}

	/**
	 * 获取本地软件版本号名称
	 */
	public static String getVersionName(Context ctx) {
		// Falls back to 1.0.0 when the package lookup fails.
		String versionName = "1.0.0";
		PackageManager packageManager = ctx.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Two guards keep one order from printing twice. lastOrderId stops a second fetch for an id
	 * before the request goes out; a fetch that fails clears it, so a later push fetches again.
	 * lastOrderId1 is checked under lock1 after the response and stops a second print when two
	 * responses for the same id arrive. Both are static, so they hold across service instances in
	 * the same process.
	 */
	private void goToGetPic(final String orderNum) {
		synchronized (lock) {
			if (orderNum.equals(lastOrderId)) {
				return;
			}
		}
		lastOrderId = orderNum;
		String subUrl = HttpPath.httpPath5();
		String url = subUrl + "checkstand/v3/print";
		Map<String, String> params = new HashMap<>();
		params.put("merchantNum", merchant_num);
		params.put("orderNum", orderNum);
		params.put("type", "5");
		params.put("quickMark", "1");
		params.put("picturePrint", "1");
		params.put("machineType", "pos");
		if (HttpPath.isDebug) {
			Log.d(TAG, url + params);
		}
		mHttpHelper.post(url, params, new FBSimpleCallBack<PrintPictureResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				lastOrderId = "";
			}

			@Override
			public void onError(Response response, int errorCode,
								String msg, Exception e) {
				lastOrderId = "";
			}

			@Override
			public void onSuccess(Response response, PrintPictureResult object) {
				if (object != null
						&& object.getResultCode().equals("SUCCESS")) {
					if (object.getResultData() != null) {
						String printstr = object.getResultData().getPrintstr();
						// Keeps only the text before the first {split}, e.g. "A\r\nB{split}C"
						// becomes "A\r\nB" and splits into "A" and "B". When the marker is at
						// index 0, nothing is cut, and the replace below just removes every
						// marker.
						int idx = printstr.indexOf("{split}");
						if (idx > 0) {
							printstr = printstr.substring(0, idx);
						}
						// Lines are split on CRLF only, so a bare LF stays inside a line and
						// reaches the printer as is.
						String[] pstr = printstr.replace("{split}", "").split("\r\n");
						try {
							PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
							// Lights the screen briefly when a receipt arrives while it is off;
							// any failure here is printed and does not stop the print below.
							if (!pm.isScreenOn()) {
								mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getPackageName());
								mWakeLock.acquire();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mWakeLock.release();
									}
								},400);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						synchronized (lock1) {
							if (orderNum.equals(lastOrderId1)) {
								return;
							}
							lastOrderId1 = orderNum;
							// Each printer callback reports 1 on error and 0 on completion, and
							// only completion stores the order as trace_num_self_service, the
							// value onMessage compares against. The brand-model branch prints
							// without a callback, so it neither reports nor stores. The P2000L
							// model matches no branch and prints nothing here.
							if (CacheInstance.getmodel().equals("APOS A7")
									|| CacheInstance.getmodel().equals("APOS A8")
									|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
								if (Lakala.hasLakala) {
									Lakala.goToPrintSYTData(VoiceRemindService.this, pstr, new I9100Printer.PrintComleteErr() {
										@Override
										public void error() {
											reportPrint("1", orderNum);
										}

										@Override
										public void complete() {
											CacheInstance.getInstance().setStoredData(
													VoiceRemindService.this,
													"trace_num_self_service", orderNum);
											reportPrint("0", orderNum);
										}
									});
								} else {
									Syt.goToPrintSYTData(VoiceRemindService.this, pstr, new I9100Printer.PrintComleteErr() {
										@Override
										public void error() {
											reportPrint("1", orderNum);
										}

										@Override
										public void complete() {
											CacheInstance.getInstance().setStoredData(
													VoiceRemindService.this,
													"trace_num_self_service", orderNum);
											reportPrint("0", orderNum);
										}
									});
								}
							} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")
									|| CacheInstance.getBrandModel().equals("SUNMI-V2")
									|| CacheInstance.getBrandModel().equals("SUNMI-t1host")
									|| CacheInstance.getBrandModel().equals("SUNMI-P1")
									|| CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
								goToPrintV1Data(pstr);
							} else if (CacheInstance.getmodel().equals("N910")
									|| CacheInstance.getmodel().equals("N900")) {
								N900Printer.print(VoiceRemindService.this, pstr, printer, new N900Printer.PrintComleteErr() {
											@Override
											public void error() {
												reportPrint("1", orderNum);
											}

											@Override
											public void complete() {
												CacheInstance.getInstance().setStoredData(
														VoiceRemindService.this,
														"trace_num_self_service", orderNum);
												reportPrint("0", orderNum);
											}
										});
							} else if (CacheInstance.getmodel().equals("i9100")) {
								I9100Printer.goToPrintN900Data(pstr, new I9100Printer.PrintComleteErr() {
									@Override
									public void error() {
										reportPrint("1", orderNum);
									}

									@Override
									public void complete() {
										CacheInstance.getInstance().setStoredData(
												VoiceRemindService.this,
												"trace_num_self_service", orderNum);
										reportPrint("0", orderNum);
									}
								});
							} else if (!CacheInstance.getmodel().equals(
									"P2000L")) {
								FormatTextActivity.goToPrintBlueData(pstr, new I9100Printer.PrintComleteErr() {
									@Override
									public void error() {
										reportPrint("1", orderNum);
									}

									@Override
									public void complete() {
										CacheInstance.getInstance().setStoredData(
												VoiceRemindService.this,
												"trace_num_self_service", orderNum);
										reportPrint("0", orderNum);
									}
								});
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Posts a JSON body with the result code, order and merchant; every callback is empty, so a
	 * failed report is neither retried nor shown.
	 */
	private void reportPrint(String code, String orderNum) {
		JSONObject params = new JSONObject();
		try {
			params.put("code", code);
			params.put("orderNum", orderNum);
			params.put("merchantNum", merchant_num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (HttpPath.isDebug) {
			Log.d(TAG, "https://ws.pay-platform.example/mnsPush/result" + params);
		}
		mHttpHelper.post("https://ws.pay-platform.example/mnsPush/result", true, params.toString(), this,
				new FBSimpleCallBack<Result>(this) {
					@Override
					public void onSuccess(Response response, Result result) {
					}

					@Override
					public void onFail(Request request, IOException error) {
					}

					@Override
					public void onError(Response response, int errorCode,
										String msg, Exception e) {
					}

					@Override
					public void onRequestBefore(Request request) {
					}
				});
	}

	/**
	 * Checks the printer status and calls init() on a worker thread, showing a toast when the
	 * status is not NORMAL.
	 */
	private void goToPrintN900Data() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					BToast.show("打印机不正常！");
				} else {
					try {
						printer.init();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Runs the same three passes as goToPrintV1Data on a worker thread, using the printer from
	 * onCreate. Enlarged lines carry a script header and go through printByScript, after which
	 * init() resets the printer before the next text. Plain lines get a leading space.
	 */
	private void goToPrintN900Data(String[] pstr) {
		final String[] pstrLocal = pstr;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					// The toast is posted to handler so it is shown from the main thread rather
					// than this worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							BToast.show("打印机不正常！");
						}
					});
				} else {
					try {
						ArrayList<Object> tmps = new ArrayList<Object>();
						for (int i = 0; i < pstrLocal.length; i++) {
							if (pstrLocal[i].startsWith("{qrcode}")) {
								String tmpValue = pstrLocal[i];
								Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(tmpValue.replace("{qrcode}", "").trim());
								tmps.add(bitmap);
								tmps.add("\n");
							} else if (pstrLocal[i].startsWith("{barcode}")) {
								String tmpValue = pstrLocal[i];
								tmps.add("\n");
								Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(tmpValue.replace("{barcode}", "").trim());
								tmps.add(bitmap);
								tmps.add("\n");
							} else if (pstrLocal[i].startsWith("{enlarge}")) {
								tmps.add("{enlarge}!hz l\n !asc l\n!yspace 10\n*text l  "
										+ pstrLocal[i].replace("{enlarge}", "").trim()
										+ "\n");
							} else {
								tmps.add(" " + pstrLocal[i]);
								tmps.add("\n");
							}
						}
						ArrayList<Object> tmps1 = new ArrayList<Object>();
						String sub = "";
						for (Object tmp : tmps) {
							if (tmp instanceof Bitmap) {
								tmps1.add(sub);
								sub = "";
								tmps1.add(tmp);
							} else {
								String string = (String) tmp;
								if (string.startsWith("{enlarge}")) {
									tmps1.add(sub);
									sub = "";
									tmps1.add(tmp);
								} else {
									sub += tmp;
								}
							}
						}
						if (sub.length() > 0) {
							tmps1.add(sub);
						}
						printer.init();
						for (Object tmp : tmps1) {
							if (tmp instanceof Bitmap) {
								printer.print(65, (Bitmap) tmp, 60, TimeUnit.SECONDS);
							} else {
								String string = (String) tmp;
								if (string.length() == 0) {
									continue;
								}
								if (string.startsWith("{enlarge}")) {// 放大字号，按脚本打印
									String tmp1 = string.substring(9);
									printer.printByScript(PrintContext.defaultContext(), tmp1.getBytes("GBK"), 60, TimeUnit.SECONDS);
									printer.init();
								} else {
									printer.print(string, 60, TimeUnit.SECONDS);
								}
							}
						}
						printer.paperThrow(ThrowType.BY_LINE, 2);
						// After printing it sends message 2 with the lines attached; handleMessage
						// ignores obj and treats it as one more timer tick, so count advances.
						Message m = new Message();
						m.obj = pstrLocal;
						m.what = 2;
						handler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Passed to every woyou call; all three callbacks are empty, so print results and printer
	 * exceptions from that service are not acted on.
	 */
	public ICallback mCallback = new ICallback.Stub() {
		@Override
		public void onRunResult(boolean isSuccess) throws RemoteException {
		}

		@Override
		public void onReturnString(String result) throws RemoteException {
		}

		@Override
		public void onRaiseException(int code, String msg)
				throws RemoteException {
		}

	};
}
