/*
 * Runs a scan screen that reads a code through the device's built-in barcode scanner on N900/N910
 * models, or through the camera decoder on other models, and then acts on the decoded text. In
 * most modes the text is handed to another screen or broadcast, and the process then exits. When
 * fixedOronce is set, the text is instead sent to the server as a payment. That payment is polled
 * every 5 s while the server reports PAYING, races a 60 s spoken countdown, and ends with a
 * printed receipt. Network callbacks, polling ticks and scanner restarts all meet in newhandler,
 * whose message 3 re-arms `first` and the scanner for the next customer. close() releases the
 * decoder handler, scanner, camera driver and device, and is called on pause, on destroy and
 * before each exit.
 */
package com.zallarix.provider.qrscan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.provider.qrscan.decoding.CaptureActivityHandler;
import com.zallarix.provider.qrscan.decoding.InactivityTimer;
import com.zallarix.provider.qrscan.view.ViewfinderView;
import com.zallarix.qrdecode.BarcodeFormat;
import com.newland.me.module.scanner.BarcodeScannerImpl;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.ScannerListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.gaofubao.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Serves two scan paths at once. It hosts the camera decoder through SurfaceHolder.Callback,
 * handleDecode and getHandler, and it listens to the built-in scanner through onResponse and
 * onFinish. CacheInstance.getmodel() picks the path in onCreate and again in onResume.
 */
public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, ScannerListener {

	/**
	 * Extra key under which the cleaned decoded text is put in every outgoing intent and
	 * broadcast.
	 */
	public static final String DECODED_CONTENT_KEY = "codedContent";

	/**
	 * Created in initCamera only after the camera driver opens, and set back to null by close(),
	 * so getHandler can return null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Lets onResume open the camera at once when the preview surface still exists, instead of
	 * waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Beep volume applied to both channels, and vibration length in milliseconds.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	private OkHttpHelper mHttpHelper;

	private ImageView scan_border;
	private View scan_line;
	private SurfaceHolder surfaceHolder;

	private LinearLayout capture_back;
	private TextView capture_price;
	private ImageView im_fixed_bg;
	/**
	 * Filled with two format codes in onCreate and passed to CaptureActivityHandler when the
	 * camera opens.
	 */
	private BarcodeFormat barcodeFormat;
	private String characterSet;
	/**
	 * Set only on N900/N910 models, so null here means the camera path; close() and onResume check
	 * it.
	 */
	private N900Device n900Device;
	/**
	 * One intent reused by every navigation branch, so extras from an earlier use stay on it.
	 */
	private Intent intent = new Intent();
	/**
	 * All copied from the launching intent's extras in onCreate. A null total_fee selects the
	 * lookup layout and branches, a non-null fixedOronce selects fixed-amount payment, and state
	 * picks the destination screen.
	 */
	private String total_fee, merchant_num, terminal_unique_no, cashier_num,
			room_num, payOrthawing, popt, state, fixedOronce;
	private TextView textView_title, countdown_tv;
	public static ImageView sss;
	private BarcodeScanner scanner;

	private Printer printer;
	/**
	 * Receipt text for the amount due: the server's trans_amount divided by 100, for example
	 * "1250" becomes "12.5".
	 */
	private String trans_amount;
	private String transType;
	private String Dynamic_type;
	private static int RESULT_LOAD_IMAGE = 1000;
	private String trace_num;
	private int scan_time = 0;

	// 1: poll the order status, 2: pay with the scanned code, 3: restart the scanner
	private Handler newhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Sent by the TimerTask every 5 s after the server answered PAYING.
				case 1:
					getQueryStatusData();
					break;
				// Sent by onResponse in fixed mode; the scanned text is trimmed before it is used
				// as dynamic_id.
				case 2:
					BToast.show(msg.obj.toString());
					getCreateAndPayData(msg.obj.toString().trim());
					break;
				// Re-arms `first` so the next scan result is accepted, using the same 24 h (86400
				// s) timeout that fixed mode starts with in onResume.
				case 3:
					first = true;
					if (scanner != null) {
						scanner.startScan(24 * 60 * 60, TimeUnit.SECONDS, MipcaActivityCapture.this);
					}
			}
		}
	};

	/**
	 * Seconds left to finish a payment; getCreateAndPayData resets it to 60 before each attempt.
	 */
	private int time = 60;
	// Payment countdown, ticking once per second
	private Runnable myRunnale = new Runnable() {
		@Override
		public void run() {
			// The count drops before it is shown. The first run displays "59s", the 59th shows
			// "1s", and the 60th reaches 0 and times out about 59 s after the start.
			time--;
			countdown_tv.setVisibility(View.VISIBLE);
			if (time > 0) {
				newhandler.postDelayed(myRunnale, 1000);
				countdown_tv.setText(time + "s");
			} else {
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款超时");
				ShutHintDialog();
				countdown_tv.setVisibility(View.GONE);
				newhandler.sendEmptyMessage(3);
				stopTimer();
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).stop();
			}
		}
	};

	/**
	 * Asks the server for the state of the order in trace_num; it runs on each 5 s timer tick. On
	 * success it speaks the amount, maps the codes to labels and prints a receipt. FAIL, errors
	 * and network failures stop the polling and the countdown and restart the scanner.
	 */
	private void getQueryStatusData() {
		String url = HttpPath.httpPath() + "?";
		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.acquire.query");
		params.put("merchant_num", merchant_num);
		params.put("trace_num", trace_num);
		params.put("terminal_unique_no", terminal_unique_no);
		mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, PayResult payResult) {
				// Success: polling stops and the order is labelled, converted and printed.
				if (payResult != null && payResult.isSuccess()) {
					stopTimer();
					ShutHintDialog();
					// The server's trace number replaces the one saved from the PAYING answer and
					// goes on the receipt.
					trace_num = payResult.getTrace_num();
					BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款" + payResult.getTotal_fee() + "元成功");
					countdown_tv.setVisibility(View.GONE);
					// Codes 1 to 3 map to payment channel labels. Any other code keeps the label
					// from the previous payment, which also decides which logo is printed.
					switch (payResult.getDynamic_type()) {
						case "1":
							Dynamic_type = "微信";
							break;
						case "2":
							Dynamic_type = "支付宝";
							break;
						case "3":
							Dynamic_type = "百度";
							break;
					}
					transType = payResult.getTrans_type();
					// S1 to S7 become the order-type text printed on the receipt; an unmatched
					// code is printed as the raw code.
					switch (transType) {
						case "S1":
							transType = "条码支付";
							break;
						case "S2":
							transType = "撤销订单";
							break;
						case "S3":
							transType = "退款";
							break;
						case "S4":
							transType = "扫码支付";
							break;
						case "S5":
							transType = "公众支付";
							break;
						case "S6":
							transType = "刷脸支付";
							break;
						case "S7":
							transType = "刷卡支付";
							break;
					}
					// The amount arrives in cents. Float.parseFloat throws on non-numeric text,
					// and 1250 becomes 12.5.
					float trans_amount_float = Float.parseFloat(payResult.getTrans_amount());
					trans_amount = String.valueOf(trans_amount_float / 100);
					// Printing runs on its own thread, so this callback returns while the receipt
					// is still printing.
					goToPrintQueryN900Data(payResult);
				}else if (payResult != null && payResult.getResult_code().equals("FAIL")){
					stopTimer();
					ShutHintDialog();
					BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
					newhandler.removeCallbacks(myRunnale);
					newhandler.sendEmptyMessage(3);
				}
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).stop();
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				stopTimer();
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
				newhandler.removeCallbacks(myRunnale);
				newhandler.sendEmptyMessage(3);
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).stop();
			}

			@Override
			public void onFail(Request request, IOException e) {
				stopTimer();
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
				newhandler.removeCallbacks(myRunnale);
				newhandler.sendEmptyMessage(3);
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).stop();
			}
		});
	}

	/**
	 * Sends the scanned code to the server as a payment and starts the 60 s countdown at the same
	 * time. A PAYING answer hands over to 5 s polling through startTimer, success prints a
	 * receipt, and any other answer or failure ends the attempt and restarts the scanner through
	 * message 3.
	 */
	private void getCreateAndPayData(String dynamic_id) {
		StartHintDialog("正在发起支付，请稍候。。。");
		waiting_time = System.currentTimeMillis();
		time = 60;
		// Runs the countdown's first tick on the next pass of the queue; it then reposts itself
		// every second.
		newhandler.post(myRunnale);
		String url = HttpPath.httpPath() + "?";
		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.acquire.createandpay");
		params.put("total_fee", total_fee);
		params.put("dynamic_id", dynamic_id);
		params.put("merchant_num", merchant_num);
		params.put("terminal_unique_no", terminal_unique_no);
		params.put("cashier_num", cashier_num);
		params.put("check_code", "");
		if (HttpPath.isDebug) {
			System.out.println("===" + url + params);
		}
		mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, PayResult payResult) {
				// An UNKNOWN result is treated as a failed collection.
				if (payResult.getResult_code() != null && payResult.getResult_code().equals("UNKNOWN")) {
					ShutHintDialog();
					BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
					newhandler.removeCallbacks(myRunnale);
					countdown_tv.setVisibility(View.GONE);
					newhandler.sendEmptyMessage(3);
				}
				// While PAYING, the trace number is kept for getQueryStatusData. The countdown
				// keeps running, so the attempt ends at whichever comes first: a polled success, a
				// polled FAIL, or time running out.
				if (payResult.getResult_code()!=null && payResult.getResult_code().equals("PAYING")) {
					trace_num = payResult.getTrace_num();
					startTimer();
					return;
				} else if (payResult.isSuccess()) {
					ShutHintDialog();
					trace_num = payResult.getTrace_num();
					BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款" + payResult.getTotal_fee() + "元成功");
					newhandler.removeCallbacks(myRunnale);
					countdown_tv.setVisibility(View.GONE);
					// The scanner restarts at once while the receipt prints on its own thread.
					newhandler.sendEmptyMessage(3);
					switch (payResult.getDynamic_type()) {
						case "1":
							Dynamic_type = "微信";
							break;
						case "2":
							Dynamic_type = "支付宝";
							break;
						case "3":
							Dynamic_type = "百度";
							break;
					}
					transType = payResult.getTrans_type();
					switch (transType) {
						case "S1":
							transType = "条码支付";
							break;
						case "S2":
							transType = "撤销订单";
							break;
						case "S3":
							transType = "退款";
							break;
						case "S4":
							transType = "扫码支付";
							break;
						case "S5":
							transType = "公众支付";
							break;
						case "S6":
							transType = "刷脸支付";
							break;
						case "S7":
							transType = "刷卡支付";
							break;
					}
					float trans_amount_float = Float.parseFloat(payResult.getTrans_amount());
					trans_amount = String.valueOf(trans_amount_float / 100);
					goToPrintQueryN900Data(payResult);
					// Has no effect when polling was never started, because stopTimer checks both
					// fields for null.
					stopTimer();
				} else {
					ShutHintDialog();
					BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
					newhandler.removeCallbacks(myRunnale);
					countdown_tv.setVisibility(View.GONE);
					newhandler.sendEmptyMessage(3);
				}
			}

			// HTTP errors and network failures end the attempt the same way as a failed result.
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				ShutHintDialog();
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
				newhandler.removeCallbacks(myRunnale);
				countdown_tv.setVisibility(View.GONE);
				newhandler.sendEmptyMessage(3);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
				BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this).speak("收款失败");
				newhandler.removeCallbacks(myRunnale);
				countdown_tv.setVisibility(View.GONE);
				newhandler.sendEmptyMessage(3);
			}
		});
	}

	/**
	 * The whole body sits in one try block. An exception part-way leaves later fields unset and
	 * the activity running with whatever layout was already applied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// N900/N910 models use the device's scanner and printer, connecting first if the
			// device link is down; other models set up the camera instead.
			if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")){
				n900Device = N900Device.getInstance(this);
				if (!n900Device.isDeviceAlive()){
					n900Device.connectDeviceb();
				}
				scanner = n900Device.getBarcodeScanner();
				printer = n900Device.getPrinter();
			}else {
				CameraManager.init(getApplication());
			}
			mHttpHelper = OkHttpHelper.getInstance(this);
			popt = getIntent().getStringExtra("popt");
			total_fee =  getIntent().getStringExtra("total_fee");
			room_num =  getIntent().getStringExtra("room_num");
			state =  getIntent().getStringExtra("state");
			payOrthawing =  getIntent().getStringExtra("payOrthawing");
			fixedOronce =  getIntent().getStringExtra("fixedOronce");
			merchant_num =  getIntent().getStringExtra("merchant_num");
			terminal_unique_no =  getIntent().getStringExtra("terminal_unique_no");
			cashier_num =  getIntent().getStringExtra("cashier_num");
			// A non-null total_fee selects the payment layout and shows the amount with a currency
			// sign. Otherwise the lookup layout is used.
			if (total_fee != null){
				setContentView(R.layout.activity_capture);
				capture_price = (TextView) findViewById(R.id.capture_price);
				capture_price.setText("￥" + total_fee);
				if (state!=null && state.equals("AlipayPreAuthorization")){
					textView_title = (TextView) findViewById(R.id.textView_title);
					textView_title.setText("预授权金额");
				}
			}else{
				setContentView(R.layout.activity_capture3);
			}
			viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
			scan_border= (ImageView) findViewById(R.id.scan_border);
			scan_line = findViewById(R.id.scan_line);
			im_fixed_bg = (ImageView) findViewById(R.id.im_fixed_bg);

			// On N900/N910 the camera viewfinder is never shown. Fixed mode hides every scan frame
			// view, and other modes show the border and animate the line.
			if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")){
				if (fixedOronce !=null && fixedOronce.equals("FIXED")){
					viewfinderView.setVisibility(View.GONE);
					scan_border.setVisibility(View.GONE);
					scan_line.setVisibility(View.GONE);
				}else{
					viewfinderView.setVisibility(View.GONE);
					scan_border.setVisibility(View.VISIBLE);
					scan_line.setVisibility(View.VISIBLE);
					TranslateAnimation mAnimation = new TranslateAnimation(0, 0, -250, 250);
					mAnimation.setDuration(2000);
					mAnimation.setRepeatMode(Animation.REVERSE);
					mAnimation.setRepeatCount(Animation.INFINITE);
					mAnimation.setInterpolator(new LinearInterpolator());
					scan_line.startAnimation(mAnimation);
				}
			}
			capture_back = (LinearLayout) findViewById(R.id.capture_back);
			capture_back.setOnClickListener(this);

			hasSurface = false;
			// Only the non-fixed modes get an inactivity timer; onDestroy checks for null before
			// shutting it down.
			if (fixedOronce ==null){
				inactivityTimer = new InactivityTimer(this);
			}

			barcodeFormat=new BarcodeFormat();
			barcodeFormat.add(1);
			barcodeFormat.add(2);
			// Shows the camera-permission prompt unless it was already accepted or the device is a
			// POS.
			pop(popt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The back row leads to onBackPressed, which ends the process.
		if (v.getId() == R.id.capture_back) {
			onBackPressed();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			// After a pause has closed them, the device and its scanner are connected again.
			if (scanner == null && n900Device != null) {
				if (!n900Device.isDeviceAlive()){
					n900Device.connectDeviceb();
				}
				scanner = n900Device.getBarcodeScanner();
				printer = n900Device.getPrinter();
			}
			if (scanner != null){
				if (fixedOronce!=null) {
					textView_title = (TextView) findViewById(R.id.textView_title);
					countdown_tv  = (TextView) findViewById(R.id.countdown_tv);

					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					textView_title.setTextColor(0xFF000000);
					surfaceView.setVisibility(View.GONE);
					capture_price.setTextColor(0xFF000000);
					im_fixed_bg.setVisibility(View.VISIBLE);
					scanner.initScanner(this, surfaceView, BarcodeScannerImpl.CAMERA_ID_REAR);
					scanner.startScan(24*60*60,TimeUnit.SECONDS,this);
				}else {
					scanner.initScanner(this, surfaceView, BarcodeScannerImpl.CAMERA_ID_FRONT);
					scanner.startScan(60,TimeUnit.SECONDS,this);
				}
			}
		} else {
			surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			characterSet = null;
		}
		// The beep is enabled only when the ringer is in normal mode; vibration is always enabled.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		ShutHintDialog();
		close();
	}

	/**
	 * Shared by onPause and onDestroy, so every step checks for null and clears its reference.
	 * onResume connects the device and takes its scanner again.
	 */
	private void close() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (scanner !=null){
			scanner.stopScan();
			scanner = null;
		}

		if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
			if (CameraManager.get() != null)
				CameraManager.get().closeDriver();
		} else {
			if (CameraManager.get() != null)
				CameraManager.get().closeDriver();
		}
		if (n900Device!=null){
			n900Device.disconnectb();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (inactivityTimer != null) {
			inactivityTimer.shutdown();
		}
		close();
		stopTimer();
		newhandler.removeCallbacks(myRunnale);
	}

	/**
	 * Shows the permission prompt unless the device is a POS, or the user accepted this text
	 * before and camera permission is granted. Acceptance is stored under the MD5 of the prompt
	 * text, so new wording uses a new key and the prompt appears again.
	 */
	private void pop(final String t) {
		if (("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5(t)))
				&& PermissionTool.checkPermission(this, Manifest.permission.CAMERA))
				|| CacheInstance.getInstance().isPOS()){
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_reqp, null);
		TextView tv = (TextView) layout.findViewById(R.id.t);
		tv.setText(t);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		Button ok = (Button) layout.findViewById(R.id.ok);
		// Sets the dialog to 80% of the display width, for example 576 px on a 720 px wide screen.
		layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();

		Display mdisp = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (mdisp.getWidth() * 0.8);
		p.height = p.height;
		dialog.getWindow().setAttributes(p);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Records acceptance first. It then requests permission, with the result arriving
				// in onRequestPermissionsResult, or opens the camera straight away if permission
				// is already granted.
				CacheInstance.getInstance().setStoredData(MipcaActivityCapture.this, SysUtils.MD5(t), "true");
				if (!PermissionTool.checkPermission(MipcaActivityCapture.this, Manifest.permission.CAMERA)){
					PermissionTool.requestCamara(MipcaActivityCapture.this);
				}else {
					SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
					surfaceHolder = surfaceView.getHolder();
					initCamera(surfaceHolder);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel stores nothing, so the prompt returns the next time the screen is
				// created.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Looks up pre-authorization orders by trace number (first page, 20 per page). It opens the
	 * confirm-or-thaw screen for the first order returned, or shows a toast when none is found.
	 */
	private void getPreAuthorizationData(String trace_num) {
		String preAuthorizationUrl = HttpPath.httpPath3() + "unipay/AuthOrders?";
		Map<String, String> params = new HashMap<>();
		params.put("merchant_num", merchant_num);
		params.put("page", String.valueOf(1));
		params.put("size", "20");
		params.put("trace_num", trace_num);
		params.put("freezeVersion", "2");
		if (HttpPath.isDebug) {
			System.out.println("===" + preAuthorizationUrl + params);
		}
		mHttpHelper.post(preAuthorizationUrl, params, new FBSimpleCallBack<PreAuthorizationStateResult>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, PreAuthorizationStateResult preAuthorizationStateResult) {
				if (preAuthorizationStateResult.isSuccess()) {
					if (preAuthorizationStateResult.getOrders() != null && preAuthorizationStateResult.getOrders().size() > 0) {
						intent.setClass(getApplication(), ConfirmPaymentOrThawingActivity.class);
						intent.putExtra("trace_num", preAuthorizationStateResult.getOrders().get(0).getTrace_num());
						intent.putExtra("total_fee", "" + preAuthorizationStateResult.getOrders().get(0).getTotal_fee());
						// Refundable amount is total minus amount already refunded, formatted to
						// two decimals, for example 100.0 - 30.5 gives "69.50".
						intent.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00")
								.format(preAuthorizationStateResult.getOrders().get(0).getTotal_fee() - preAuthorizationStateResult.getOrders().get(0).getRefund_fee())));
						intent.putExtra("merchant_num", merchant_num);
						intent.putExtra("dynamic_type", "" + preAuthorizationStateResult.getOrders().get(0).getDynamic_type());
						intent.putExtra("pre_authorization_state", payOrthawing);
						if (preAuthorizationStateResult.getOrders().get(0).getPos_freeze_txt() != null)
							intent.putExtra("pos_freeze_txt", preAuthorizationStateResult.getOrders().get(0).getPos_freeze_txt());
						startActivity(intent);
					} else {
						BToast.show("未查找到该订单！");
					}
				}
			}

			// HTTP errors and network failures here show nothing to the user.
			@Override
			public void onError(Response response, int code, String msg, Exception e) {

			}

			@Override
			public void onFail(Request request, IOException e) {

			}
		});
	}

	/**
	 * Set false by the first result from either handleDecode or onResponse, so later results are
	 * ignored until message 3 restarts the scanner for the next fixed-amount payment.
	 */
	boolean first = true;
	/**
	 * Handles text decoded by the camera path; `first` makes sure only the first result counts.
	 */
	public void handleDecode(String content) {
		if (!first) return;
		first = false;
		// The pattern removes every carriage return and every run of line feeds, for example
		// "12\n\n34" becomes "1234".
		String mDecodedContent = content.trim().replaceAll("\r|\n*", "");
		// Lookup modes: AlipayLease opens lease details, and the other states broadcast the text
		// to ScanResult inside this package only. Each branch then releases hardware and kills the
		// process.
		if (total_fee == null){
			if (state!=null && state.equals("AlipayLease")){
				intent.setClass(this,LeaseOrderDetailsActivity.class);
				intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
				startActivity(intent);
				close();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}else if (state!=null && state.equals("IdentifyQRCode")){
				Intent mIntent = new Intent("sdb.scan.result.MYBROADCAST");
				mIntent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
				mIntent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
				mIntent.setClass(this, ScanResult.class);
				mIntent.setPackage(getApplication().getPackageName());
				sendBroadcast(mIntent);
				close();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}else {
				Intent mIntent = new Intent("sdb.scan.result.MYBROADCAST");
				mIntent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
				mIntent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
				mIntent.setClass(this, ScanResult.class);
				mIntent.setPackage(getApplication().getPackageName());
				sendBroadcast(mIntent);
				close();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}else if (total_fee!=null){
			// In fixed mode the camera path only shows the text in a toast; close and process exit
			// below still run.
			if (fixedOronce!=null){
				BToast.show(mDecodedContent);
			}else if (state!=null && state.equals("AlipayPreAuthorization")){
				intent.setClass(this,PreauthorizationEndActivity.class);
				intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
				intent.putExtra("total_fee", total_fee);
				intent.putExtra("room_num", room_num);
				startActivity(intent);
			}else{
				intent.setClass(this, SweepQrCodeEndActivity.class);
				intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
				intent.putExtra("total_fee", total_fee);
				startActivity(intent);
			}
			// Reached for every non-null total_fee branch, so the process ends right after the
			// next screen is started.
			close();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}


	@Override
	public void onBackPressed() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission granted after the prompt opens the camera. A denial, or an empty result
		// array, shows a toast.
		if (grantResults.length> 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			surfaceHolder = surfaceView.getHolder();
			initCamera(surfaceHolder);
		}else Toast.makeText( this , "  未获得相机权限" , Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks the same condition as pop, prompt accepted with camera permission or the device being
	 * a POS, before opening the driver. A failure is only printed, so handler stays null and
	 * nothing is decoded.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		String popp = CacheInstance.getInstance().getStoredData(this,SysUtils.MD5(popt));
		if (CacheInstance.getInstance().isPOS() || ("true".equals(popp)&&PermissionTool.checkPermission(this, Manifest.permission.CAMERA))) {
			try {
				CameraManager.get().openDriver(surfaceHolder);
				handler = new CaptureActivityHandler(this,barcodeFormat);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation opens the camera. surfaceDestroyed clears the flag so that a
		// later resume waits for the new surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Builds the player once, and only when the beep is enabled. If loading the sound fails the
	 * player stays null, and playBeepSoundAndVibrate then skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Plays the prepared beep if one loaded, then vibrates for VIBRATE_DURATION when vibrate is
	 * set.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds the player after each beep so the next start plays from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (CameraManager.get() != null)
					CameraManager.get().zoomIn();
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (CameraManager.get() != null)
					CameraManager.get().zoomOut();
				break;
			case KeyEvent.KEYCODE_FOCUS:
				break;
			case KeyEvent.KEYCODE_CAMERA:
				return true;
			default:
				return super.dispatchKeyEvent(event);
		}
		return true;
	}
	private long waiting_time =0;
	@Override
	public void onResponse(String[] okHttpResponses) {
		if (!first) return;
		first = false;
		// Fixed mode passes the text to newhandler as message 2, which starts the payment, and
		// exits early.
		if (fixedOronce !=null){
			Message ms = new Message();
			ms.what = 2;
			ms.obj = okHttpResponses[0];
			newhandler.sendMessage(ms);
			return;
		}

		String mDecodedContent=okHttpResponses[0];
		// An empty result shows a toast only, and `first` stays false.
		if (mDecodedContent.equals("")){ BToast.show("Scan failed!");}
		else{
			mDecodedContent= mDecodedContent.replaceAll("\r|\n*", "");
			if (total_fee == null) {
				if (state != null && state.equals("AlipayLease")) {
					intent.setClass(this, LeaseOrderDetailsActivity.class);
					intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
					startActivity(intent);
					close();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else if (state != null && state.equals("IdentifyQRCode")) {
					Intent mIntent = new Intent("sdb.scan.result.MYBROADCAST");
					mIntent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
					mIntent.setClass(this, ScanResult.class);
					mIntent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
					mIntent.setPackage(getApplication().getPackageName());
					sendBroadcast(mIntent);
					close();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else {
					Intent mIntent = new Intent("sdb.scan.result.MYBROADCAST");
					mIntent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
					mIntent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
					mIntent.setClass(this, ScanResult.class);
					mIntent.setPackage(getApplication().getPackageName());
					sendBroadcast(mIntent);
					close();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else if (total_fee != null) {
				if (state != null && state.equals("AlipayPreAuthorization")) {
					intent.setClass(this, PreauthorizationEndActivity.class);
					intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
					intent.putExtra("total_fee", total_fee);
					intent.putExtra("room_num", room_num);
					startActivity(intent);
				} else {
					intent.setClass(this, SweepQrCodeEndActivity.class);
					intent.putExtra(DECODED_CONTENT_KEY, mDecodedContent);
					intent.putExtra("total_fee", total_fee);
					startActivity(intent);
				}
				close();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}
	@Override
	public void onFinish() {
	}
	/**
	 * Created on first use and reused, so StartHintDialog only changes its title on later calls.
	 */
	HintDialog hintDialog = null;
	private void StartHintDialog(String t) {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
			hintDialog.setTitle(t).show();
		} else {
			hintDialog.setTitle(t).show();
		}
	}
	private void ShutHintDialog() {
		if (hintDialog != null)
			hintDialog.dismiss();
	}

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Builds a daemon Timer and a task that sends message 1, then schedules the first tick at once
	 * and more every 5000 ms. stopTimer nulls both fields, so each payment gets a fresh timer and
	 * task.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message ms = new Message();
					ms.what = 1;
					newhandler.sendMessage(ms);
				}
			};
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 0,5000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both fields are cleared and startTimer
	 * builds new ones.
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
	 * Prints the receipt on a new thread using the device printer. When the printer status is not
	 * NORMAL it only reports the failure. Otherwise it prints a GBK-encoded title script, a
	 * channel logo for two of the labels, the body in 24-pixel font, a QR code of the trace number
	 * when the stored print_qrcode_options value is empty, and the footer, then feeds 2 lines.
	 * Every print call waits up to 60 s.
	 */
	private void goToPrintQueryN900Data(final PayResult payResult) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", 1);
				} else {
					try {
						showMessage("打印中......", 0);
						String preContent = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n"
								+ "订单类型:" + transType + "\n"
								+ "支付方式:" + Dynamic_type + "\n"
								+ "交易时间:" + payResult.getTrans_time() + "\n"
								+ "=============================" + "\n"
								+ "订单号:" + payResult.getTrace_num() + "\n"
								+ "-----------------------------" + "\n"
								+ "应收金额(元):" + trans_amount + "\n"
								+ "实收金额(元):" + payResult.getTotal_fee() + "\n"
								+ "=============================";
						String lastContent = "=============================" + "\n"
								+ "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n"
								+ "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
								+ "打印时间:" + DateFormat.getFakeStringDate() + "\n";
						printer.init();
						// The script is encoded as GBK bytes so that its Chinese text reaches the
						// printer in that encoding.
						printer.printByScript(PrintContext.defaultContext(), ("!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n").getBytes("GBK"), 60L, TimeUnit.SECONDS);
						if ("微信".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60L, TimeUnit.SECONDS);
						} else if ("支付宝".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
						}
						// The font size is set after the logo, so it affects only the text printed
						// from here on.
						printer.setWordStock(WordStockType.PIX_24);
						printer.print(preContent, 60L, TimeUnit.SECONDS);
						if (CacheInstance.getInstance().getStoredData(MipcaActivityCapture.this, "print_qrcode_options").isEmpty()) {
							printer.print(60, BarCodeGenerateUtils.generateQRCode(payResult.getTrace_num()), 60L, TimeUnit.SECONDS);
						}
						printer.print(lastContent, 60L, TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE,2);
					} catch (Exception e) {
						e.printStackTrace();
						showMessage("打印字符串异常：" + e, 1);
					}
				}
			}
		}).start();
	}
}
