/*
 * Runs the screen shown after a customer's payment code has been scanned: it submits one
 * create-and-pay request, polls the order status every five seconds while the server says the
 * payment is still in progress, then shows a success or failure panel and may speak the result. On
 * success it fetches a receipt template from the server and sends it to whichever printer path the
 * device model selects. A shared page counter and the main-thread handler let it ask for a second
 * copy once the first has printed. Polling, the shared dialog reference and the static duplicate
 * guard are the state that ties these steps together.
 */
package com.yl.shuazhanggui.activity.homePage.sweepCollectMoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SweepQrCodeEndActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the create-and-pay reply returns a trace number; the status poll sends whatever
     * this holds, so polling must start only after it is set.
     */
    private String trace_num;//存储订单号
    private String pay_code;//用户动态码
    private String total_fee;//用户输入金额
	private OkHttpHelper mHttpHelper;
	private Button button_back;
	private ScrollView successful;
	private TextView transaction_amount;
	private TextView order_no;
	private TextView cashier;
	private TextView time_payment;
	private Button continue_payment;
	private Button view_order;
	private ScrollView failure;
	private Button continue_payment2;
	/**
	 * Set in onCreate only for the two model strings checked there; on every other device this and
	 * printer stay null, so only that model branch may touch them.
	 */
	private N900Device n900Device;
	private Printer printer;
	/**
	 * Bitmap printed and then recycled and cleared by the no-argument print method, so it can be
	 * printed once per assignment.
	 */
	private Bitmap printPicture;
    /**
     * The timer and its task drive the status poll; stopTimer nulls the timer, and the poll
     * callback treats a null timer as "polling has ended".
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created only when the stored "sound_options" value is empty; every speak call repeats that
     * same check, so the two must stay in step.
     */
    private BaiDuSpeechSynthesizer speechSynthesizer;
    
    /**
     * These three values are concatenated into the fixed-layout receipt text built by the
     * PayResult print methods; a null here prints as the word "null".
     */
    private String transType;//订单类型
    private String Dynamic_type;
    private String trans_amount;//应收金额
    
    /**
     * Milliseconds at onCreate; the poll timeout measures from here, so it includes the time spent
     * on the create-and-pay request itself.
     */
    private long waiting_time = 0;//等待扫码的时间
    /**
     * One Intent reused by every navigation path, so extras put by an earlier click stay on it for
     * the next start.
     */
    private Intent intent=new Intent();
	/**
	 * True between onResume and onPause; the second-copy prompt is built only while this is true,
	 * so no dialog is attached to a paused screen.
	 */
	private boolean isJumpAlertDialog = true;
	/**
	 * Bound to the main looper so timer-thread and print-thread work can reach the UI: what 1 runs
	 * one status poll, what 2 shows the second-copy prompt with a String[] payload; any exception
	 * is reported as a toast instead of crashing.
	 */
	private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            try {
            	if(msg.what==1){
            		getQueryStatusData();
            	}else if(msg.what==2){
            		String[] pre = (String[]) msg.obj;
            		jumpIsPrintAnotherOneOrNot(pre);
            	}
			} catch (Exception e) {
				BToast.show(e.toString());
				e.printStackTrace();
			}
		}
	};
    
    /**
     * Per-instance latch: getCreateAndPayData clears it on its first real run, so a screen submits
     * the payment at most once.
     */
    boolean first = true;
	/**
	 * Static, so it outlives this screen: holds the MD5 of pay code plus amount after a PAYING or
	 * successful reply. A new screen opened with the same code "123" and amount "0.01" computes
	 * the same hash and returns without resending.
	 */
	private static String last;
	private PrinterImpl printer2;
	/**
	 * Single shared reference for every dialog this screen builds; each new dialog overwrites it,
	 * and onPause dismisses whichever one it points to.
	 */
	private Dialog alertDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables_success);
        mHttpHelper = OkHttpHelper.getInstance();
        pay_code = this.getIntent().getStringExtra("codedContent");
        total_fee = this.getIntent().getStringExtra("total_fee");
        waiting_time = System.currentTimeMillis();
        initView();
        // An empty stored "sound_options" value means speech is on; the synthesizer is created
        // only in that case.
        if(CacheInstance.getInstance().getStoredData(this,"sound_options").isEmpty()) {
            speechSynthesizer = BaiDuSpeechSynthesizer.getinstance(this);
        }
        // Devices that are neither of the two model strings bind the vendor print service when the
        // brand model is in the list and neither plug-in flag is set; the two models take the
        // device printer instead.
        if(!CacheInstance.getmodel().equals("N910") && !CacheInstance.getmodel().equals("N900")){
            if((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && !Syt.hasSYT && !Lakala.hasLakala){
                Intent intent=new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                // The service is started as well as bound, so it keeps running while the binding
                // is not in place.
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }else{
            n900Device=N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }
        // Nothing is submitted when either extra is missing or empty; the screen then stays with
        // both result panels hidden.
        if(!TextUtils.isEmpty(pay_code) && !TextUtils.isEmpty(total_fee))
        getCreateAndPayData();
    }

    /**
     * Both result panels start hidden and are revealed only by a server reply; order_no is set
     * from trace_num, which is still null at this point.
     */
    private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		successful = (ScrollView) findViewById(R.id.successful);
		successful.setVisibility(View.GONE);
		transaction_amount = (TextView) findViewById(R.id.transaction_amount);
		order_no = (TextView) findViewById(R.id.order_no);
		order_no.setText(trace_num);
		cashier = (TextView) findViewById(R.id.cashier);
		time_payment = (TextView) findViewById(R.id.time_payment);
		continue_payment = (Button) findViewById(R.id.continue_payment);
		continue_payment.setOnClickListener(this);
		view_order = (Button) findViewById(R.id.view_order);
		view_order.setOnClickListener(this);
		failure = (ScrollView) findViewById(R.id.failure);
		failure.setVisibility(View.GONE);
		continue_payment2 = (Button) findViewById(R.id.continue_payment2);
		continue_payment2.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
             onBackPressed();
                break;
            case R.id.continue_payment://继续收款
            	intent.setClass(SweepQrCodeEndActivity.this,  InputAmountActivity.class);
				intent.putExtra("payment_method",0);
				startActivity(intent);
				onBackPressed();
            	break;
            case R.id.continue_payment2://继续收款
            	intent.setClass(SweepQrCodeEndActivity.this,  InputAmountActivity.class);
				intent.putExtra("payment_method",0);
				startActivity(intent);
				onBackPressed();
            	break;
            case R.id.view_order://查看订单
            	intent.setClass(SweepQrCodeEndActivity.this,  MainActivity.class);
				intent.putExtra("bill", 1);
				startActivity(intent);
				onBackPressed();
                break;

            default:
                break;
        }
    }    
    @Override
    public void onBackPressed() {
        ShutHintDialog();
        stopTimer();
        super.onBackPressed();
    }

	@Override
	protected void onDestroy() {
	    // Stops the poll timer even when the screen is destroyed without a back press.
	    stopTimer();
	    // The synthesizer is stopped only when both stored voice options are empty.
	    if(CacheInstance.getInstance().getStoredData(this,"sound_options").isEmpty() && CacheInstance.getInstance().getStoredData(this,"self_help_pay_voice").isEmpty())
	    speechSynthesizer.stop();
        // Drops the HTTP helper reference once the screen is gone.
        mHttpHelper = null;
	    super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		isJumpAlertDialog = true;
        if(!Syt.hasSYT && !Lakala.hasLakala){
            if(CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                bindDeviceService();
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void onDeviceServiceCrash() {

                    }

                    @Override
                    protected void displayInfo(String info) {

                    }
                };
                printer2.init();
            }
        }
	}
	@Override
	protected void onPause() {
		super.onPause();
        ShutHintDialog();
		isJumpAlertDialog = false;
        if(!Syt.hasSYT && !Lakala.hasLakala){
            if((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && CacheInstance.getInstance().getStoredData(this,"self_help_pay_voice").isEmpty()){
                unbindDeviceService();
            }
        }
		// Removing every queued message drops pending poll ticks and second-copy prompts posted
		// before the pause.
		handler.removeCallbacksAndMessages(null);
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	/**
	 * Shows the "tear off and press OK for a second copy" dialog. OK prints the same lines again
	 * through the same model order used for the first copy, but passes no completion callback, so
	 * the second print neither raises page nor prompts again.
	 */
	private void jumpIsPrintAnotherOneOrNot(final String[] pre) {
		try {
			if(isJumpAlertDialog && !isFinishing()){
				alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
						.setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                            // Branch order matters: the first matching model wins, and anything
                            // unmatched falls through to the general text printer.
                            if(CacheInstance.getmodel().equals("i9100")){
                                I9100Printer.goToPrintN900Data(pre,null);
                            }else if(CacheInstance.getBrandModel().indexOf("APOS")>=0){
                                if(Lakala.hasLakala){
                                    Lakala.goToPrintSYTData(SweepQrCodeEndActivity.this,pre,null);
                                }else{
                                    Syt.goToPrintSYTData(SweepQrCodeEndActivity.this,pre,null);
                                }
                            }else if(CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")){
                                N900Printer.print(SweepQrCodeEndActivity.this,pre,printer,null);
                            }else if(CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                                goToPrintV1Data(pre);
                            }else{
                                FormatTextActivity.goToPrintBlueData(pre,null);
                            }
						alertDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
				alertDialog.show();
			}
		} catch (Exception e) {
			Toast.makeText(SweepQrCodeEndActivity.this, e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	/**
	 * 启动定时器
	 */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                	Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
                }
            };
        }

        // Delay 0 and period 5000 ms: a reply still PAYING after 12 seconds has been polled at 0,
        // 5 and 10 seconds.
        if (timer != null && timerTask != null)
        	timer.schedule(timerTask, 0, 5000);
    }
    /**
	 * 停止定时器
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

    /**
     * 联网获取数据<用户动态码被扫之后联网提交数据>
     */
    private void getCreateAndPayData() {
		// The key is the hash of the code and amount joined as text, so the same code with a
		// different amount gives a different key.
		final String a = SysUtils.MD5(pay_code+total_fee);
		// A repeat of the last recorded payment returns before the waiting dialog is shown,
		// leaving both panels hidden.
		if(last != null && a.equals(last)){
			return;
		}
		if(!first)return;
		first = false;
		StartHintDialog();

        // The base path gets a trailing "?"; the helper receives the parameters separately in the
        // map.
        String httpPath = HttpPath.httpPath()+"?";

		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.createandpay");
		params.put("total_fee", total_fee);
		params.put("dynamic_id", pay_code);
		params.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
		params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		// Sent as an empty string on every request.
		params.put("check_code", "");
		params.put("client_type", CacheInstance.getInstance().getClient_type());
		// In debug builds the URL and parameter map are printed to standard output.
		if(HttpPath.isDebug){
			System.out.println("==="+httpPath+params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onFail(Request request, IOException e) {
				// The failure panel shows; because first is already false the payment cannot be
				// resent from this screen.
				ShutHintDialog();
				failure.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(Response response, PayResult result) {
				// A null result code skips all three named codes and falls to the isSuccess check.
				if (result.getResult_code() != null && result.getResult_code().equals("UNKNOWN")) {
                    ShutHintDialog();
                    failure.setVisibility(View.VISIBLE);
                    if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"sound_options").isEmpty())
                        speechSynthesizer.speak("收款失败");
					alertDialog(result.getResult_msg());
				}else if (result.getResult_code() != null && result.getResult_code().equals("PAYING")) {
					trace_num = result.getTrace_num();
					startTimer();//去检测结果
					last = a;
				} else if (result.getResult_code() != null && result.getResult_code().equals("FAIL")) {
                    ShutHintDialog();
                    failure.setVisibility(View.VISIBLE);
                    if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"sound_options").isEmpty())
                        speechSynthesizer.speak("收款失败");
                    alertDialog(result.getResult_msg());
				} else {
				    // Any other code is judged by isSuccess; only the success branch records last,
				    // so a failed payment can be retried from a new screen.
				    if (result.isSuccess()) {
	                    last = a;
						ShutHintDialog();
						successful.setVisibility(View.VISIBLE);

						trace_num = result.getTrace_num();
						transaction_amount.setText("￥"+result.getTotal_fee());
						order_no.setText(result.getTrace_num());
						cashier.setText(CacheInstance.getInstance().getCashier_num());
						time_payment.setText(result.getTrans_time());
						if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"sound_options").isEmpty())
                        speechSynthesizer.speak("收款"+result.getTotal_fee()+"元成功");

						//获取打印内容并打印
						goToGetPic(result.getTrace_num());
					} else {
						ShutHintDialog();
	                    failure.setVisibility(View.VISIBLE);
		                if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"sound_options").isEmpty())
		                    speechSynthesizer.speak("收款失败");
						alertDialog(result.getResult_msg());
					}
				}
			}
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
			    ShutHintDialog();
			    failure.setVisibility(View.VISIBLE);
			    alertDialog(msg);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}
    /**
     * 错误信息返回框
     */
    private void alertDialog(String msg) {
    	if(!isFinishing()){
    		alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setMessage(msg)
    				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				alertDialog.dismiss();
    			}
    		}).create();
    		alertDialog.show();
    	}
    }
 // 打印
 	private void goToPrintA8Data(final String[] pstr) {
 		try {
 			for(int i=0;i<pstr.length;i++){
 				if(pstr[i].startsWith("{qrcode}")){
 					String qrcode = pstr[i];
 					printer2.addQR(qrcode.replace("{qrcode}", "").trim());
 					printer2.addText("\n");
 				}else if(pstr[i].startsWith("{barcode}")){
 					String barcode = pstr[i];
 					printer2.addText("\n");
 					printer2.addBR(barcode.replace("{barcode}", "").trim());
 					printer2.addText("\n");
 				}else if(pstr[i].startsWith("{enlarge}")){
 					printer2.addText2(pstr[i].replace("{enlarge}", "").trim()+"\n");
 				}else{
 					printer2.addText(pstr[i]);
 					printer2.addText("\n");
 				}
 			}
 			// All content is queued first and then printed by a single start call, followed by one
 			// line feed.
 			printer2.start();
 			printer2.feedLine();
 			// Page 0 becomes 1 and the prompt appears; pressing OK reenters this method, page
 			// becomes 2 and no further prompt appears.
 			page++;
 			if(page < 2){
 				alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
 						.setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张")
 						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 						goToPrintA8Data(pstr);
 						alertDialog.dismiss();
 					}
 				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 						alertDialog.dismiss();
 					}
 				}).create();
 				alertDialog.show();
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}
    // 打印
 	private void goToPrintV1Data(final String[] pstr) {
 		try {
 			// The printer is reset before each copy, so size settings from the last copy do not
 			// carry over.
 			woyouService.printerInit(mCallback);
 			List<Object> list = new ArrayList<Object>();
 			// A qrcode or barcode line becomes a generated bitmap; the barcode gets a blank line
 			// on each side.
 			for(int i=0;i<pstr.length;i++){
 				if(pstr[i].startsWith("{qrcode}")){
 					String qrcode = pstr[i];
                    list.add(BarCodeGenerateUtils.generateQRCode(qrcode.replace("{qrcode}", "").trim()));
                    list.add("\n");
 				}else if(pstr[i].startsWith("{barcode}")){
 					String barcode = pstr[i];
                    list.add("\n");
                    list.add(BarCodeGenerateUtils.generateBarCode(barcode.replace("{barcode}", "").trim()));
                    list.add("\n");
 				}else if(pstr[i].startsWith("{enlarge}")){
                     list.add("{enlarge}"+pstr[i].replace("{enlarge}", "").trim()+"\n");
 				}else{
 					list.add(pstr[i]);
                     list.add("\n");
 				}
 			}
            // Input ["A", "{enlarge}B", "C"] gives list ["A", "\n", "{enlarge}B\n", "C", "\n"] and
            // list2 ["A\n", "{enlarge}B\n", "C\n"].
            List<Object> list2 = new ArrayList<Object>();
            String printStr = "";
            for(Object strs:list){
                if(strs instanceof Bitmap){
                    list2.add(printStr);
                    list2.add(strs);
                    printStr = "";
                    continue;
                }
                if(((String)strs).startsWith("{enlarge}")){
                    list2.add(printStr);//可能一直是空格
                    list2.add(strs);
                    printStr = "";
                    continue;
                }
                printStr+=strs;
            }
            // Flushes trailing plain text that was not followed by a bitmap or enlarged line.
            if(printStr.length() > 0){
                list2.add(printStr);
                printStr = "";
            }
            for(Object str:list2){
                if(str instanceof Bitmap){
                    woyouService.printBitmap((Bitmap)str,mCallback);
                }else{
                    // Empty chunks appear when a bitmap or enlarged line comes first or two of
                    // them are adjacent; they are skipped.
                    if(((String)str).length()==0)continue;
                    if(((String)str).startsWith("{enlarge}")){
                        // Cuts the nine-character "{enlarge}" prefix, then prints the rest at size
                        // 32; ordinary chunks use size 24.
                        String string = ((String)str).substring(9);
                        woyouService.setFontSize(32,mCallback);
                        woyouService.printText(string, mCallback);
                    }else{
                        woyouService.setFontSize(24,mCallback);
                        woyouService.printText((String)str, mCallback);
                    }
                }
            }
 			// Four blank lines are fed after the receipt so it can be torn off.
 			woyouService.lineWrap(4, mCallback);
 			page++;
 			if(page < 2){
 				alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
 						.setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张")
 						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 						goToPrintV1Data(pstr);
 						alertDialog.dismiss();
 					}
 				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 						alertDialog.dismiss();
 					}
 				}).create();
 				alertDialog.show();
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}
 	/**
 	 * Prints a fixed-layout receipt on a background thread so the blocking printer calls, each
 	 * allowing up to 60 seconds, stay off the main thread; a printer not reporting NORMAL skips
 	 * printing with a message.
 	 */
 	private void goToPrintN900Data(final PayResult result){
		new Thread(new Runnable() {
			@Override
			public void run() {
			    if (printer.getStatus() != PrinterStatus.NORMAL) {
			    	showMessage("打印失败！打印机状态不正常",1);
	            } else {
	                try {
	                	showMessage("打印中......",0);
			    		String textData = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" 
			    				+ "订单类型:" + transType + "\n"
			    				+ "支付方式:" + Dynamic_type+"\n"
			    				+ "交易时间:" + result.getTrans_time() + "\n" 
			    				+ "=============================\n" 
			    				+ "订单号:" + result.getTrace_num() + "\n"
			    				+ "-----------------------------\n"
			    				+ "应收金额(元):" + trans_amount + "\n"
			    				+ "实收金额(元):" + result.getTotal_fee() + "\n"
			    				+ "=============================";
			    		String textData2 = "=============================\n" 
			    				+ "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" 
			    				+ "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" 
			    				+ "打印时间:" + DateFormat.getFakeStringDate() + "\n";
			    		// Resetting first keeps format state from an earlier job out of this
			    		// receipt.
			    		printer.init();
			            // The title script is encoded as GBK bytes so the Chinese heading reaches
			            // the printer as the script expects.
			            printer.printByScript(PrintContext.defaultContext(), 
			            		"!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n".getBytes("GBK"), 60L, TimeUnit.SECONDS);
			            // A logo is printed only when Dynamic_type equals one of the two
			            // payment-method names; any other value prints no logo.
			            if("微信".equals(Dynamic_type)){
			            	printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60L, TimeUnit.SECONDS);
			            }else if ("支付宝".equals(Dynamic_type)){
			            	printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
			            }
			            printer.setWordStock(WordStockType.PIX_24);
			            printer.print(textData, 60L, TimeUnit.SECONDS);
			            if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"print_qrcode_options").isEmpty()){//二维码打印默认开启
                            //打印二维码
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(result.getTrace_num()), 60L, TimeUnit.SECONDS);
                        }
			            printer.print(textData2, 60L, TimeUnit.SECONDS);
			            // Feeds two lines, then posts what 2 with the PayResult as the payload.
			            printer.paperThrow(ThrowType.BY_LINE, 2);
			            //传对象
			            Message message = new Message();
			            message.obj = result;
			            message.what = 2;
			            handler.sendMessage(message);
	                } catch (Exception e) {
	                	e.printStackTrace();
	                    showMessage("打印字符串异常：" + e.toString(),1);
	                }
	            }
			}
		}).start();
    }
 // 打印
 	private void goToPrintP2000LData(final PayResult result) {
		// Prints the merchant and cardholder copies together as one DallaNex job, with no second-copy
		// prompt. The callbacks only log.
		JSONObject jsonobj = new JSONObject();
		JSONArray jsonarray = new JSONArray();

		// 抬头
		final String head_info = Dynamic_type + "支付签购单(商户存根)\n"
				+ "商户名称:" + result.getMerchant_name() + "\n"
				+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
				+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
				+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
				+ "订单编号:" + result.getTrace_num() + "\n"
				+ "交易类型:" + transType + "\n"
				+ "支付卡号:" + result.getTrans_card_num()  + "\n"
				+ "日期时间:" + result.getTrans_time() + "\n"
				+ "应收金额(元):" + trans_amount + "\n"
				+ "实收金额(元):" + result.getTotal_fee() + "\n" 
				+ "付款人签名：\n\n\n" + "-------------------------\n"
				+ "本人确认以上交易,同意将其计入本卡账户\n\n\n\n\n";
		
		final String head_info2 = Dynamic_type + "支付签购单(持卡人存根) "
    			+ "请妥善保管\n" 
    			+ "请使用"+Dynamic_type+"扫码:\n"
    			+ "商户名称:" + result.getMerchant_name() + "\n"
    			+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
    			+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
    			+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
    			+ "订单编号:" + result.getTrace_num() + "\n"
    			+ "交易类型:" + transType + "\n"
    			+ "支付卡号:" + result.getTrans_card_num()  + "\n"
    			+ "日期时间:" + result.getTrans_time() + "\n"
    			+ "应收金额(元):" + trans_amount + "\n"
    			+ "实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";
		
		try {
			// Both stubs are joined into one string and added as a single entry under "spos"; if
			// the JSON build fails, the object is sent without that key.
			jsonarray.put(PrintUtils.setStringContent(head_info+head_info2, 1, 2));
			jsonobj.put("spos", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // The print options are fixed: no image path, a named font file, line spacing 4 and
        // density 0.
        PrintInfo printInfo = new PrintInfo();
        //自服务机 pos商户填写空
        printInfo.imagePath = null;
        //字体名称
        printInfo.fontType = "simsun.ttc";
        //行间隔
        printInfo.lineSpace = 4;
        //打印浓度
        printInfo.printGary = 0;

        DallaNex.getInstance().print(jsonobj.toString(), printInfo,new BasePrintCallback(){
        	@Override 
            public void onStart(){ 
                //开始打印 
                System.out.println("onStart");
            } 
            
            @Override 
            public void onFinish(){ 
                //结束打印 
            	System.out.println("onFinish");
            } 
            
            @Override 
            public void onError(int type, String message){ 
              //错误或异常回调 
            	System.out.println("onError");
            	// Errors are the only callback shown to the user; the start, finish and rebind
            	// callbacks only print to standard output.
            	showMessage("打印失败：" + type + " " + message, 1);
            } 
            
            @Override
            public void onReBind(int code, String msg){
                //重新绑定服务回调
            	System.out.println("onReBind");
            }
        });
	}
    /**
     * 联网查询订单状态
     */
	private void getQueryStatusData() {
		// Sends one status query for the current trace number; failures are silent and the next
		// timer tick simply tries again.
		try {
            String httpPath = HttpPath.httpPath()+"?";
			Map<String,String> params = new HashMap<String, String>();
			params.put("service", "unipay.acquire.query");
			params.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
			params.put("trace_num", trace_num);
			params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
            mHttpHelper.post(httpPath, params, new FBSimpleCallBack<PayResult>(this) {
				@Override
				public void onFail(Request request, IOException e) {
				}

				@Override
				public void onSuccess(Response response, PayResult result) {
					// A poll still pending when polling stopped is ignored.
					if (timer == null) {
						return;
					}
					// Polling is stopped before the success work so a later tick cannot print a
					// second receipt; the panel, speech and print steps match the create-and-pay
					// success path.
					if (result != null && result.isSuccess()) {
                        stopTimer();
                        ShutHintDialog();
                        successful.setVisibility(View.VISIBLE);

                        trace_num = result.getTrace_num();
                        transaction_amount.setText("￥"+result.getTotal_fee());
                        order_no.setText(result.getTrace_num());
                        cashier.setText(CacheInstance.getInstance().getCashier_num());
                        time_payment.setText(result.getTrans_time());
                        if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"sound_options").isEmpty())
                            speechSynthesizer.speak("收款"+result.getTotal_fee()+"元成功");
                        //获取打印内容并打印
                        goToGetPic(result.getTrace_num());
					} else {
						//30秒后还没收款则结束页面
						if(waiting_time != 0 && (System.currentTimeMillis() - waiting_time) / 1000 > 30){
							BToast.show("已超时！");
							onBackPressed();
						}
					}
				}

				@Override
				public void onError(Response response, int errorCode, String msg, Exception e) {
					// Server errors show a one-second toast and do not stop polling.
					CustomToast.showToast(SweepQrCodeEndActivity.this, msg, 1000);
				}

				@Override
				public void onRequestBefore(Request request) {
				    
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 打印
	private void goToPrintQueryA8Data(final PayResult result) {
		String printData = Dynamic_type + "支付签购单(商户存根)\n"
				+ "商户名称:" + result.getMerchant_name() + "\n"
				+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
				+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
				+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
				+ "订单编号:" + result.getTrace_num() + "\n"
				+ "交易类型:" + transType + "\n"
				+ "支付卡号:" + result.getTrans_card_num()  + "\n"
				+ "日期时间:" + result.getTrans_time() + "\n"
				+ "应收金额(元):" + trans_amount + "\n"
				+ "实收金额(元):" + result.getTotal_fee() + "\n" 
				+ "付款人签名：\n\n\n" + "-------------------------\n"
				+ "本人确认以上交易,同意将其计入本卡账户\n\n\n" + "-------------------------\n\n\n\n\n";
		
		printer2.startPrint(printData);
		
		alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
				.setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String printData2 = Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n" 
						+ "请使用"+Dynamic_type+"扫码:\n"
						+ "商户名称:" + result.getMerchant_name() + "\n"
						+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
						+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
						+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
						+ "订单编号:" + result.getTrace_num() + "\n"
						+ "交易类型:" + transType + "\n"
						+ "支付卡号:" + result.getTrans_card_num()  + "\n"
						+ "日期时间:" + result.getTrans_time() + "\n"
						+ "应收金额(元):" + trans_amount + "\n"
						+ "实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";
				printer2.startPrint(printData2);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}
    // 打印
 	private void goToPrintQueryV1Data(final PayResult result) {
 		try {
 			woyouService.printerInit(mCallback);
 			woyouService.printText(Dynamic_type + "支付签购单(商户存根)\n", mCallback);
 			woyouService.printText("商户名称:" + result.getMerchant_name(), mCallback);
 			woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
 			woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
 			woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
 			woyouService.printText("\n订单编号:" + result.getTrace_num(), mCallback);
 			woyouService.printText("\n交易类型:" + transType, mCallback);
 			woyouService.printText("\n支付卡号:" + result.getTrans_card_num(), mCallback);
 			woyouService.printText("\n日期时间:" + result.getTrans_time(), mCallback);
 			woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
 			woyouService.printText("\n实收金额(元):" + result.getTotal_fee(), mCallback);
 			// The confirmation sentence and the closing divider are joined with no newline between
 			// them, so they print on one line.
 			woyouService.printText("\n付款人签名：\n\n\n-------------------------\n"
 							+ "本人确认以上交易,同意将其计入本卡账户"
 							+ "-------------------------\n\n\n", mCallback);
 			woyouService.lineWrap(3, mCallback);
 			alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
 					.setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张")
 					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					try {
 						woyouService.printText(Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
 						woyouService.printText("请使用"+Dynamic_type+"扫码:", mCallback);
 						woyouService.printText("\n商户名称:" + result.getMerchant_name(), mCallback);
 						woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
 						woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
 						woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
 						woyouService.printText("\n订单编号:" + result.getTrace_num(), mCallback);
 						woyouService.printText("\n交易类型:" + transType, mCallback);
 						woyouService.printText("\n支付卡号:" + result.getTrans_card_num(), mCallback);
 						woyouService.printText("\n日期时间:" + result.getTrans_time(), mCallback);
 						woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
 						woyouService.printText("\n实收金额(元):" + result.getTotal_fee(), mCallback);
 						woyouService.lineWrap(3, mCallback);
 					} catch (RemoteException e) {
                        e.printStackTrace();
                    }
 					alertDialog.dismiss();
 				}
 			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					alertDialog.dismiss();
 				}
 			}).create();
 			alertDialog.show();

 		} catch (RemoteException e) {
 			e.printStackTrace();
 		}
  	}

 /**
  * Same receipt as the PayResult print method above: background thread, status check, GBK title
  * script, optional logo and QR code, then a what 2 message carrying the result.
  */
 private void goToPrintQueryN900Data(final PayResult result){
 	new Thread(new Runnable() {
 		@Override
 		public void run() {
 		    if (printer.getStatus() != PrinterStatus.NORMAL) {
 		    	showMessage("打印失败！打印机状态不正常",1);
             } else {
                 try {
                 	showMessage("打印中......",0);
			    		String textData = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" 
			    				+ "订单类型:" + transType + "\n"
			    				+ "支付方式:" + Dynamic_type+"\n"
			    				+ "交易时间:" + result.getTrans_time() + "\n" 
			    				+ "=============================\n" 
			    				+ "订单号:" + result.getTrace_num() + "\n"
			    				+ "-----------------------------\n"
			    				+ "应收金额(元):" + trans_amount + "\n"
			    				+ "实收金额(元):" + result.getTotal_fee() + "\n"
			    				+ "=============================";
			    		String textData2 = "=============================\n" 
			    				+ "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" 
			    				+ "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" 
			    				+ "打印时间:" + DateFormat.getFakeStringDate() + "\n";
			    		printer.init();
			            printer.printByScript(PrintContext.defaultContext(), 
			            		"!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n".getBytes("GBK"), 60L, TimeUnit.SECONDS);
			            if("微信".equals(Dynamic_type)){
			            	printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60L, TimeUnit.SECONDS);
			            }else if ("支付宝".equals(Dynamic_type)){
			            	printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
			            }
			            printer.setWordStock(WordStockType.PIX_24);
			            printer.print(textData, 60L, TimeUnit.SECONDS);
			            if(CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this,"print_qrcode_options").isEmpty()){//二维码打印默认开启
                            //打印二维码
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(result.getTrace_num()), 60L, TimeUnit.SECONDS);
                        }
			            printer.print(textData2, 60L, TimeUnit.SECONDS);
			            printer.paperThrow(ThrowType.BY_LINE, 2);
			            //传对象
			            Message message = new Message();
			            message.obj = result;
			            message.what = 2;
			            handler.sendMessage(message);
                 } catch (Exception e) {
                 	e.printStackTrace();
                     showMessage("打印字符串异常：" + e.toString(),1);
                 }
             }
 		}
 	}).start();
 }
 // 打印
 	private void goToPrintQueryP2000LData(final PayResult result) {
		JSONObject jsonobj = new JSONObject();
		JSONArray jsonarray = new JSONArray();

		// 抬头
		final String head_info = Dynamic_type + "支付签购单(商户存根)\n"
				+ "商户名称:" + result.getMerchant_name() + "\n"
				+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
				+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
				+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
				+ "订单编号:" + result.getTrace_num() + "\n"
				+ "交易类型:" + transType + "\n"
				+ "支付卡号:" + result.getTrans_card_num()  + "\n"
				+ "日期时间:" + result.getTrans_time() + "\n"
				+ "应收金额(元):" + trans_amount + "\n"
				+ "实收金额(元):" + result.getTotal_fee() + "\n" 
				+ "付款人签名：\n\n\n"
				+ "-------------------------\n"
				+ "本人确认以上交易,同意将其计入本卡账户\n\n\n"
				+ "-------------------------\n\n\n\n\n";
		
		final String head_info2 = Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n" 
				+ "请使用"+Dynamic_type+"扫码:\n"
				+ "商户名称:" + result.getMerchant_name() + "\n"
				+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
				+ "终端编号:" + CacheInstance.getImieNumber() + "\n"
				+ "操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n"
				+ "订单编号:" + result.getTrace_num() + "\n"
				+ "交易类型:" + transType + "\n"
				+ "支付卡号:" + result.getTrans_card_num()  + "\n"
				+ "日期时间:" + result.getTrans_time() + "\n"
				+ "应收金额(元):" + trans_amount + "\n"
				+ "实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";
		
		try {
			jsonarray.put(PrintUtils.setStringContent(head_info+head_info2, 1, 2));
			jsonobj.put("spos", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        PrintInfo printInfo = new PrintInfo();
        //自服务机 pos商户填写空
        printInfo.imagePath = null;
        //字体名称
        printInfo.fontType = "simsun.ttc";
        //行间隔
        printInfo.lineSpace = 4;
        //打印浓度
        printInfo.printGary = 0;

        DallaNex.getInstance().print(jsonobj.toString(), printInfo,new BasePrintCallback(){
        	@Override 
            public void onStart(){ 
                //开始打印 
                System.out.println("onStart");
            } 
            
            @Override 
            public void onFinish(){ 
                //结束打印 
            	System.out.println("onFinish");
            } 
            
            @Override 
            public void onError(int type, String message){ 
              //错误或异常回调 
            	System.out.println("onError");
            	showMessage("打印失败：" + type + " " + message, 1);
            } 
            
            @Override
            public void onReBind(int code, String msg){
                //重新绑定服务回调
            	System.out.println("onReBind");
            }
        });
	}
 	/**
 	 * Created lazily on first use and then reused for every show and dismiss.
 	 */
 	HintDialog hintDialog = null;

    /**
     * ShutHintDialog turns these into delayedTimes, in whole seconds, only when sendDelayedBegin
     * is non-zero, and then clears both timestamps.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
	public HintDialog getHintDialog(){
		if(hintDialog == null){
			hintDialog = new HintDialog(this);
		}
		return hintDialog;		
	}
    /**
     * Shows the waiting dialog only when sendDelayedBegin is zero.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在等待支付...").show();
        }
    }
    /**
     * Can be called when no dialog is showing; getHintDialog builds one if needed before it is
     * dismissed.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = ((sendDelayedEnd - sendDelayedBegin) / 1000);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }
    /**
     * Counts printed copies across all print paths and is not reset in this class; a second-copy
     * prompt is offered only while it is below 2.
     */
    int page = 0;
    private CountDownTimer countDownTimer;
    private long TOTAL_TIME = 5000;
    private long ONECE_TIME = 1000;
    {
        // Created in an instance initializer, so it exists before onCreate; if started, it
        // finishes after 5000 ms with ticks every 1000 ms and then does the same navigation as the
        // continue button.
        countDownTimer = new CountDownTimer(TOTAL_TIME, ONECE_TIME) {
            @Override
            public void onTick(long l) {
            }//l 参数值为当前剩余时间

            @Override
            public void onFinish() {
                intent.setClass(SweepQrCodeEndActivity.this,  InputAmountActivity.class);
                intent.putExtra("payment_method",0);
                startActivity(intent);
                onBackPressed();
            }
        };
    }
    /**
     * Prints printPicture when it is set, feeds one line and recycles the bitmap, so the same
     * picture cannot be printed twice.
     */
    private void goToPrintN900Data(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    BToast.show("打印机不正常！");
                } else {
                    try {
                        printer.init();
                        if(printPicture != null){
                            printer.print(0, printPicture, 60L, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            if (printPicture != null && !printPicture.isRecycled()) {
                                printPicture.recycle();
                                printPicture = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * 用于N900/N910使用的新打印
     */
    private void goToPrintN900Data(final String[] pstr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    // The printer-fault toast is posted to the UI thread because this check runs
                    // on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                } else {
                    try {
                        List<Object> list = new ArrayList<Object>();
                        for(int i=0;i<pstr.length;i++){
                            if(pstr[i].startsWith("{qrcode}")){
                                String qrcode = pstr[i];
                                list.add(BarCodeGenerateUtils.generateQRCode(qrcode.replace("{qrcode}", "").trim()));
                                list.add("\n");
                            }else if(pstr[i].startsWith("{barcode}")){//条形码
                                String barcode = pstr[i];
                                list.add("\n");
                                list.add(BarCodeGenerateUtils.generateBarCode(barcode.replace("{barcode}", "").trim()));
                                list.add("\n");
                            }else if(pstr[i].startsWith("{enlarge}")){
                                String string = pstr[i].replace("{enlarge}", "").trim();
                                // The "{enlarge}" prefix is kept so the grouping pass isolates
                                // this line; after the prefix comes a GBK script that prints the
                                // text left-aligned with extra line spacing.
                                list.add("{enlarge}!hz l\n !asc l\n!yspace 10\n*text l  "+string+"\n");
                            }else{
                                // Each plain line gets one leading space and a following newline,
                                // so merged chunks keep their line breaks.
                                list.add(" "+pstr[i]);
                                list.add("\n");
                            }
                        }
                        List<Object> list2 = new ArrayList<Object>();
                        String printStr = "";
                        for(Object strs:list){
                            if(strs instanceof Bitmap){
                                list2.add(printStr);
                                list2.add(strs);
                                printStr = "";
                                continue;
                            }
                            if(((String)strs).startsWith("{enlarge}")){
                                list2.add(printStr);//可能一直是空格
                                list2.add(strs);
                                printStr = "";
                                continue;
                            }
                            printStr+=strs;
                        }
                        if(printStr.length() > 0){
                            list2.add(printStr);
                            printStr = "";
                        }
                        printer.init();
                        for(Object str:list2){
                            if(str instanceof Bitmap){
                                printer.print(65, (Bitmap)str, 60L, TimeUnit.SECONDS);
                            }else{
                                if(((String)str).length()==0)continue;
                                if(((String)str).startsWith("{enlarge}")){
                                    String substring = ((String)str).substring(9);
                                    printer.printByScript(PrintContext.defaultContext(), substring.getBytes("GBK"), 60L, TimeUnit.SECONDS);
                                    // Resetting after each script stops its format settings from
                                    // applying to the following plain text.
                                    printer.init();
                                }else{
                                    printer.print((String)str, 60L, TimeUnit.SECONDS);
                                }
                            }
                        }
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        // The prompt is posted to the main thread with the original lines, so OK
                        // reprints exactly the same template.
                        page++;
                        if(page < 2){
                            Message message = new Message();
                            message.obj = pstr;
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Asks the server for the receipt template of this order with fixed request options, splits it
     * into lines and prints through the first matching device path; errors and failures are
     * ignored, so the payment result stays on screen with no receipt.
     */
    private void goToGetPic(String trans_num){
        String httpPath5 = HttpPath.httpPath5()+"checkstand/v3/print";
        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        map.put("orderNum", trans_num);
        map.put("type", "5");
        map.put("quickMark", "1");
        map.put("picturePrint", "1");
        map.put("machineType", "pos");
        if(HttpPath.isDebug){
            Log.d("print:",httpPath5+map);
        }
        mHttpHelper.post(httpPath5, map, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onSuccess(Response response, PrintPictureResult result) {
                if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {
                    // Removes every "{split}" marker and splits on CRLF; "A{split}\r\nB" becomes
                    // ["A", "B"].
                    final String[] words_array = result.getResultData().getPrintstr().replace("{split}", "").split("\r\n");//模板
                    // The first branch matches either of the two listed model strings or any brand
                    // model containing the same substring, and chooses between the two plug-in
                    // printers by flag.
                    if(CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS")>=0){
                        if(Lakala.hasLakala){
                            Lakala.goToPrintSYTData(SweepQrCodeEndActivity.this,words_array,new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    // Each completion callback raises page and, for the first copy
                                    // only, posts the second-copy prompt with the same lines.
                                    page++;
                                    if(page < 2){
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        }else{
                            Syt.goToPrintSYTData(SweepQrCodeEndActivity.this,words_array,new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if(page < 2){
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        }
                    }else if(CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                        // This path has no completion callback, because the print method counts
                        // pages and shows its own prompt.
                        goToPrintV1Data(words_array);
                    }else if(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")){
                        N900Printer.print(SweepQrCodeEndActivity.this,words_array,printer,new N900Printer.PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if(page < 2){
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }else if(CacheInstance.getmodel().equals("i9100")){
                        I9100Printer.goToPrintN900Data(words_array,new I9100Printer.PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if(page < 2){
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }else if(!CacheInstance.getmodel().equals("P2000L")){
                        FormatTextActivity.goToPrintBlueData(words_array,new I9100Printer.PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if(page < 2){
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }
}
