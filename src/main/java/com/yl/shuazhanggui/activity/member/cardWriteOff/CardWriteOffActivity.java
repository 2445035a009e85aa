/*
 * Lets a cashier redeem a coupon by its numeric code, either typed into the input field or
 * scanned. The scan button opens the capture screen with the merchant, terminal and cashier
 * numbers, and the scanned text comes back through onScanResult, which fills the field. The
 * confirm button posts the field's code, with the merchant and cashier numbers, to the checkstand
 * cancellation service, and the field is cleared whenever onSuccess runs. The list icon opens the
 * redeemed-records screen using the same Intent field. Touches outside the input views hide the
 * soft keyboard.
 */
package com.yl.shuazhanggui.activity.member.cardWriteOff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡券核销activity
 *
 */

public class CardWriteOffActivity extends BaseActivity implements
		View.OnClickListener, ScanResultInterface {

	private Button button_back;// 返回
	/**
	 * Singleton helper taken in onCreate and set to null in onDestroy; both requests in this
	 * screen go through it.
	 */
	private OkHttpHelper mHttpHelper;
	private ImageView write_off_list;
	private EditText input_code_number;
	private Button sweep_qr_code;// 扫二维码
	private Button confirm;// 确定核销
	/**
	 * One Intent is shared by the scanner and the list screen. setClass replaces only the target,
	 * so extras put for the scanner are still attached if the list screen is opened afterwards.
	 */
	private Intent intent = new Intent();// 扫一扫

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_voucher);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		write_off_list = (ImageView) findViewById(R.id.write_off_list);
		write_off_list.setOnClickListener(this);
		input_code_number = (EditText) findViewById(R.id.input_code_number);
		input_code_number.setInputType(InputType.TYPE_CLASS_NUMBER);// 只允许输入数字
		sweep_qr_code = (Button) findViewById(R.id.sweep_qr_code);
		sweep_qr_code.setOnClickListener(this);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	// 实现按钮点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:// 返回
			onBackPressed();
			break;
		case R.id.sweep_qr_code:// 扫一扫
			try{
			// ScanResult.act points at this activity until onScanResult or onDestroy clears it. cam is set here
			// and reset there.
			ScanResult.act = this;
			// cam is set to true while the scanner is open and set back to false in onScanResult.
			cam = true;
			intent.setClass(this, MipcaActivityCapture.class);
			intent.putExtra("popt", "需要使用摄像头扫码获取卡券号");
			intent.putExtra("merchant_num", CacheInstance.getInstance()
					.getMerchant_num());
			intent.putExtra("terminal_unique_no", CacheInstance.getInstance()
					.getTerminal_unique_no(this));
			intent.putExtra("cashier_num", CacheInstance.getInstance()
					.getCashier_num());
			// The scanner sets no activity result: the code comes back through onScanResult.
			startActivity(intent);
			}catch(Exception e){
				BToast.show("此机器上没有摄像头");
			}
			break;
		case R.id.confirm:// 确定核销
			// Submission runs only when ClickIntervalUtils.isFastClick() returns true, so that
			// helper's timing rule decides which taps reach the server.
			if (ClickIntervalUtils.isFastClick()) {
				getSubmitCardVoucherData();
			}
			break;
		case R.id.write_off_list:// 已核销列表
			onevent("coupon_list");
			intent.setClass(this, WriteOffDetailedListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 提交卡券核销
	 *
	 */
	private void getSubmitCardVoucherData() {
		// The base path gets a trailing "?", and the service name and other fields travel as the
		// params map given to post.
		String url = HttpPath.httpPath() + "?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.cancellation");// 接口
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num());// 商户编号
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员编号
		// The trimmed text is sent with no local check, so an empty field is posted as an empty
		// check_code and left for the server to reject.
		params.put("check_code", input_code_number.getText().toString().trim());// 卡券号
		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onSuccess(Response response, Result result) {
				// A null result still clears the field but shows no message; a non-null failure
				// shows the server's result_msg.
				if (result != null && result.isSuccess()) {
					BToast.show("核销成功！");
					input_code_number.setText("");
				} else {
					input_code_number.setText("");
					if (result != null) {
						BToast.show(result.getResult_msg());
					}
				}
			}

			@Override
			public void onError(Response response, int code, String message,
								Exception e) {
				CustomToast.showToast(CardWriteOffActivity.this, message, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	// 扫描二维码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				String scanResult = data.getStringExtra("codedContent");
				input_code_number.setText(scanResult);
			} else {
				BToast.show("扫描结果不正确!");
			}
		}
	}

	// 实现点击空白处关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Activity.onTouchEvent only receives touches that no child view consumed, so the keyboard
		// hides on a press in a blank area. The focus and window-token checks skip the case where
		// nothing holds focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}

	@Override
	public void onScanResult(Intent intent) {
		// Clearing the static reference stops the scanner callback from keeping this activity
		// alive after the result arrives.
		ScanResult.act=null;
		cam = false;
		// This is the intent parameter from the scanner, which hides the field of the same name,
		// so the shared Intent field is left unchanged.
		String scanResult = intent.getStringExtra("codedContent");
		input_code_number.setText(scanResult);
	}
}
