/*
 * Shows one transaction, chosen by the intent extras "transType" and "bussSeqNo", together with
 * the account's available balance. onCreate binds the views first and then starts two independent
 * POST requests through OkHttpHelper: the detail query keyed by merchant number, type and order
 * number, and the profit query keyed by merchant number only. Each success callback writes only
 * its own views, so the two responses can arrive in either order. The error, failure and
 * pre-request callbacks are empty, so on those paths the views keep their layout text.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.TransactionDetailsResult;
import com.yl.shuazhanggui.json.YuLiBaoTotalAmountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TransactionDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private Button button_back;// 返回按钮
	private TextView title_text;
	private TextView state_card;// 占位的提示标题
	private TextView amount_money;// 交易金额
	private TextView time;// 交易时间
	private TextView balance;// 余额
	private TextView state_success;// 交易成功
	private TextView from_where;// 来源
	private TextView accounts_receivable_account;// 收款账号
	/**
	 * Read from the intent in onCreate before any request is built, and sent as TransType and
	 * OrderNo.
	 */
	private String transType;
	private String bussSeqNo;
	private OkHttpHelper mHttpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_details);
		mHttpHelper = OkHttpHelper.getInstance();
		transType = getIntent().getStringExtra("transType");
		bussSeqNo = getIntent().getStringExtra("bussSeqNo");
		// Views must be bound before the requests start, because both callbacks write into them.
		initView();
		getTransactionDetailsData();
		getYuLiBaoTotalAmountData();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		state_card = (TextView) findViewById(R.id.state_card);
		amount_money = (TextView) findViewById(R.id.amount_money);
		time = (TextView) findViewById(R.id.time);
		balance = (TextView) findViewById(R.id.balance);
		state_success = (TextView) findViewById(R.id.state_success);
		from_where = (TextView) findViewById(R.id.from_where);
		accounts_receivable_account = (TextView) findViewById(R.id.accounts_receivable_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		}

	}

	private void getTransactionDetailsData() {
		String url = HttpPath.httpPath3() + "unipay/YulibaoTransdetailQuery.htm?";
		Map<String, String> param = new HashMap<String, String>();
		param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		param.put("TransType", transType);
		param.put("OrderNo", bussSeqNo);
		mHttpHelper.post(url, param,  new FBSimpleCallBack<TransactionDetailsResult>(this) {

			@Override
			public void onError(com.squareup.okhttp.Response response,
					int errorCode, String msg, Exception e) {
			}

			@Override
			public void onFail(com.squareup.okhttp.Request request,
					IOException e) {

			}

			@Override
			public void onRequestBefore(com.squareup.okhttp.Request request) {

			}

			@Override
			public void onSuccess(com.squareup.okhttp.Response response,
					TransactionDetailsResult r) {
				// When the flag is false, only the server's message is shown and no view changes.
				if (r.is_success()) {
					DecimalFormat df = new DecimalFormat("0.00");
					// The amount is divided by 100, formatted with two decimals and prefixed with
					// a minus sign, so an amount of 12345 shows as "-123.45".
					amount_money.setText("-"
							+ df.format(Double.valueOf(r.getAmount()) / 100));
					
					time.setText(r.getCreateDate());
					// Combines the counterparty institution and the card tail, both taken from the
					// memo object of the response.
					accounts_receivable_account
							.setText("收款账号：" + r.getMemo().getOppoInst() + "(尾号"
									+ r.getMemo().getOppoCardNo() + ")");
				}else{
					BToast.show(r.getResult_msg());
				}
				
			
			};

		});

	}

	private void getYuLiBaoTotalAmountData() {
		String url = HttpPath.httpPath3() + "unipay/YulibaoAccountProfitQuery.htm?";
		Map<String, String> param = new HashMap<String, String>();
		param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

		mHttpHelper.post(url, param, new FBSimpleCallBack<YuLiBaoTotalAmountResult>(this) {

			@Override
			public void onError(com.squareup.okhttp.Response response,
					int errorCode, String msg, Exception e) {
			}

			@Override
			public void onFail(com.squareup.okhttp.Request request,
					IOException e) {

			}

			@Override
			public void onRequestBefore(com.squareup.okhttp.Request request) {

			}

			@Override
			public void onSuccess(com.squareup.okhttp.Response response,
					YuLiBaoTotalAmountResult r) {
				if (r.is_success()) {
					DecimalFormat df = new DecimalFormat("0.00");
					// Uses the same scaling as the detail amount, so 5000 shows as "余额50.00". An
					// unsuccessful result leaves the balance text unchanged and shows no message.
					balance.setText("余额"
							+ df.format(Double.valueOf(r.getAvailableAmount()) / 100));
				}

			};

		});

	}

	@Override
	protected void onDestroy() {

		mHttpHelper = null;
		super.onDestroy();
	}
}
