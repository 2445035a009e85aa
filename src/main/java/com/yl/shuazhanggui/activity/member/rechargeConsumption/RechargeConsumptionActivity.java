/*
 * Runs one screen that handles three member operations, picked by the "recharge_or_consumption"
 * extra: card consumption (0), card recharge (1), or points recharge (any other value in
 * onCreate). The card ID can be typed, filled by a handheld scanner, or returned from the camera
 * scanner through onScanResult. The amount or points come from a CalculatorFragment that stands in
 * for the system keyboard. On confirm, goToRechager copies both inputs into the cardid and
 * total_fee fields, which every request method then reads. Recharge modes first ask for an
 * operation code in a dialog. Consumption posts at once, routed by the card-type and
 * balance-or-points flags. Each result is shown in a dialog that closes itself.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumption;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.fragment.CalculatorFragment.OnCalculator;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.spotsDialog.CustomDialog;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 会员充值 充值与消费都在一个页面，根据recharge_or_consumption来分别加载不同参数
 *
 */
public class RechargeConsumptionActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, OnCalculator,
		ScanResultInterface {

	/**
	 * Hidden in every mode by onCreate. When its selection changes, onCheckedChanged clears both
	 * inputs and sets consumption_or_top_up.
	 */
	private RadioGroup radioderGroup;
	private TextView text;

	private EditText enter_amount;  //数据输入框

	private EditText obtain_membership_number;  //会员卡号输入框
	private Button sweep_qr_code;
	private LinearLayout linearLayout_view;
	/**
	 * Request code that onActivityResult must see before it reads "codedContent" from the returned
	 * Intent.
	 */
	private final int REQUEST_LUCK_CODE = 66;

	/**
	 * Set in initView. setChioceItem uses it for every add, show and hide of the calculator.
	 */
	FragmentManager fManager;

	/**
	 * Null until the amount field is first touched. setChioceItem then creates and adds it once,
	 * and after that only shows or hides the same instance.
	 */
	CalculatorFragment fg;
	private Button button_back, confirm;  //返回按钮 和 确认按钮
	private TextView title_text,fun_titel,tv_fen;  //标题
	/**
	 * Page mode from the launching Intent. onCreate treats every value other than 0 and 1 as
	 * points recharge, while the confirm handler acts only on 0, 1 and 2.
	 */
	private int recharge_or_consumption;

	/**
	 * Filled by goToRechager on each confirm, so the request methods send whatever was validated
	 * last. In points modes total_fee holds the points count and goes out as "score".
	 */
	private String total_fee = "", cardid = ""; // 金额/积分，会员卡ID

	private LinearLayout online_membership_card_consumption;  //线上会员卡外层布局

	private LinearLayout choose_membership_card, choose_integral;
	private ImageView selected, not_choose;
	private TextView membership_card, integral;

	private LinearLayout wechat_membeship_card, online_membership_card;
	private ImageView online_membership_card_image, wechat_membeship_card_image,
			online_membership_card_list;
	private TextView wechat_membeship_card_text, online_membership_card_text;

	/**
	 * consumption_or_top_up only chooses the option labels. wechat_or_online and
	 * membership_card_or_integral choose which consumption request runs in mode 0. With the
	 * defaults, that is the WeChat card with card balance.
	 */
	private int consumption_or_top_up = 0, wechat_or_online = 0, membership_card_or_integral = 0;
	// consumption_or_top_up 0 消费 1 充值
	// wechat_or_online 0 微信会员卡 1 线上会员卡
	// membership_card_or_integral 0 会员卡 1 积分

	private RadioGroup rg;

    /**
     * One Intent is reused for both the card-list and scanner launches. setClass changes only the
     * target, so extras added for the scanner stay on it for later launches.
     */
    private Intent intent = new Intent();
	/**
	 * Rebuilt each time pleaseEnterTheOperationCode runs. The recharge success callback dismisses
	 * it again.
	 */
	private CustomDialog mDialog;

	/**
	 * Obtained in onCreate before any request can be sent, and set to null in onDestroy.
	 */
	public OkHttpHelper mHttpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_consumption);

		mHttpHelper = OkHttpHelper.getInstance();

		// A missing extra gives 0, which opens the consumption page.
		recharge_or_consumption = getIntent().getIntExtra(
				"recharge_or_consumption", 0);  //0是会员消费页面  1是会员充值页面
		// Must run before the branches below, because they write to title_text, radioderGroup,
		// fun_titel, enter_amount, confirm and tv_fen.
		initView();

		if (recharge_or_consumption == 1) {  //0是会员消费页面  1是会员充值页面
			title_text.setText("会员充值");
			radioderGroup.setVisibility(View.GONE);

			// In this mode only, the payment-method group gets a listener.
			consumption_or_top_up = 1;

            //支付方式
			rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Reads the checked id from rg, which matches checkedId. The choice is not
					// stored anywhere; it only shows a toast with its index.
					int id = rg.getCheckedRadioButtonId();
					switch (id) {
					case R.id.btn_mobile_payment:
						BToast.show("0");
						break;
					case R.id.btn_cash:
						BToast.show("1");
						break;
					case R.id.btn_swipe_card:
						BToast.show("2");
						break;

					}
				}
			});

		} else if (recharge_or_consumption == 0) { //0是会员消费页面 1是会员充值页面
			title_text.setText("会员消费");
			radioderGroup.setVisibility(View.GONE);

			consumption_or_top_up = 0;

		}else{ //积分充值
			// Points recharge keeps the same layout with new labels: title, amount label, hint,
			// button text and the unit shown next to the field. consumption_or_top_up stays at 0.
			title_text.setText("积分充值");
			radioderGroup.setVisibility(View.GONE);

			fun_titel.setText("积分充值: ");
			enter_amount.setHint("请输入积分");
			confirm.setText("充值");
			tv_fen.setText("分");
		}

	}

	/***
	 * 初始化控件 findViewById 方法
	 */
	private void initView() {

		fManager = getSupportFragmentManager();
		// Passes the calculator container to Adapter_content_Adapter. setChioceItem later adds the
		// calculator fragment into this same container.
		Adapter_content_Adapter
				.setFrameLayout((FrameLayout) findViewById(R.id.calculator_view));


		//返回按钮
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		//标题
		title_text = (TextView) findViewById(R.id.title_text);

		//线上会员卡 列表 按钮
		online_membership_card_list = (ImageView) findViewById(R.id.online_membership_card_list);
		online_membership_card_list.setOnClickListener(this);

		//选择会员卡或者积分充值 消费
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);

		//金额输入框 标签
		fun_titel = (TextView) findViewById(R.id.fun_titel);
		tv_fen = (TextView) findViewById(R.id.tv_fen);

		//点击时隐藏软键盘
		linearLayout_view = (LinearLayout) findViewById(R.id.linearLayout_view);
		linearLayout_view.setOnClickListener(this);

		//输入金额
		enter_amount = (EditText) findViewById(R.id.enter_amount);
		// 获取焦点时清除提示文字，，失去焦点时恢复提示文字
		enter_amount.setOnFocusChangeListener(new OnFocusChangeListener() {
			// Saves the hint in the view's tag when focus arrives and restores it from the tag
			// when focus leaves, so the hint is hidden while the field is being edited.
			public void onFocusChange(View v, boolean hasFocus) {

				EditText et = (EditText) v;
				if (hasFocus) {
					et.setTag(et.getHint().toString());
					et.setHint("");
				} else {
					et.setHint(et.getTag().toString());
				}

			}
		});
		// Runs for every touch event on the field. Each one clears the text, so every tap restarts
		// entry, and each one asks setChioceItem to show the calculator.
		enter_amount.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				enter_amount.setText("");
				setChioceItem(0);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘

				int inputType = enter_amount.getInputType(); // 备份，以还原

				// With the input type set to TYPE_NULL, forwarding the event only places the
				// cursor and does not bring up the soft keyboard. The saved type is then put back.
				// Returning true consumes the event so default handling does not run a second
				// time.
				enter_amount.setInputType(InputType.TYPE_NULL); // 关键。。关闭默认键盘，避免与自定义键盘冲突

				enter_amount.onTouchEvent(event); // 触摸事件会显示光标

				enter_amount.setInputType(inputType); // 避免点击时长按全选

				return true;
			}
		});

		// 强制编辑框光标处于最后
		enter_amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the end after every change, including text pushed in by
				// valueChanged. For example, "12" puts the cursor at position 2.
				enter_amount.setSelection(enter_amount.getText().toString().trim().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		obtain_membership_number = (EditText) findViewById(R.id.obtain_membership_number);  //会员卡号
		sweep_qr_code = (Button) findViewById(R.id.sweep_qr_code);  //扫码
		sweep_qr_code.setOnClickListener(this);

		//如果是t1 则没有扫码功能，  去掉扫码按钮
		if (CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getmodel().equals("eagle-pos")) {
			text = (TextView) findViewById(R.id.text);
			text.setVisibility(View.GONE);
			obtain_membership_number.setHint("请用扫码枪扫码获取会员卡号");
			sweep_qr_code.setVisibility(View.GONE);
		}

		online_membership_card_consumption = (LinearLayout) findViewById(R.id.online_membership_card_consumption);

		choose_membership_card = (LinearLayout) findViewById(R.id.choose_membership_card);
		choose_membership_card.setOnClickListener(this);
		selected = (ImageView) findViewById(R.id.selected);
		membership_card = (TextView) findViewById(R.id.membership_card);

		choose_integral = (LinearLayout) findViewById(R.id.choose_integral);
		choose_integral.setOnClickListener(this);
		not_choose = (ImageView) findViewById(R.id.not_choose);
		integral = (TextView) findViewById(R.id.integral);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

		wechat_membeship_card = (LinearLayout) findViewById(R.id.wechat_membeship_card); //微信会员卡 布局
		wechat_membeship_card.setOnClickListener(this);
		wechat_membeship_card_image = (ImageView) findViewById(R.id.wechat_membeship_card_image);
		wechat_membeship_card_text = (TextView) findViewById(R.id.wechat_membeship_card_text);

		online_membership_card = (LinearLayout) findViewById(R.id.online_membership_card); //线上会员卡 布局
		online_membership_card.setOnClickListener(this);
		online_membership_card_image = (ImageView) findViewById(R.id.online_membership_card_image);
		online_membership_card_text = (TextView) findViewById(R.id.online_membership_card_text);

		rg = (RadioGroup) findViewById(R.id.gp_pay_method);  //支付方式

	}

	/**
	 * Switching between consumption and recharge clears both inputs, so a value typed for one
	 * operation is not submitted for the other.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		obtain_membership_number.setText("");      //清空输入框
		enter_amount.setText("");
		switch (checkedId) {
		case R.id.radio_button0:
			consumption_or_top_up = 0;
			membership_card.setText("会员卡消费");
			integral.setText("积分消费");
			break;
		case R.id.radio_button1:
			consumption_or_top_up = 1;
			membership_card.setText("会员卡充值");
			integral.setText("积分充值");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:   //返回按钮
			onBackPressed();
			break;
		case R.id.choose_membership_card:
			// Selects card balance: clears the inputs, sets the flag to 0, and swaps the selected
			// icon and highlight colour onto this option.
			obtain_membership_number.setText("");
			enter_amount.setText("");
			membership_card_or_integral = 0;
			selected.setImageResource(R.drawable.selected2);
			membership_card.setTextColor(getResources().getColor(
					R.color.color_blue));
			not_choose.setImageResource(R.drawable.not_choose);
			integral.setTextColor(getResources().getColor(
					R.color.tv_face_gray));
			break;
		case R.id.choose_integral:
			obtain_membership_number.setText("");
			enter_amount.setText("");
			membership_card_or_integral = 1;
			selected.setImageResource(R.drawable.not_choose);
			membership_card.setTextColor(getResources().getColor(
					R.color.tv_face_gray));
			not_choose.setImageResource(R.drawable.selected2);
			integral.setTextColor(getResources().getColor(
					R.color.color_blue));
			break;
		case R.id.wechat_membeship_card:
			obtain_membership_number.setText("");
			enter_amount.setText("");
			wechat_or_online = 0;
			// Replaces the page title with the card type. The scanner prompt built below reads
			// this text.
			title_text.setText("微信会员卡");
			online_membership_card_list.setVisibility(View.GONE);
			online_membership_card_consumption.setVisibility(View.GONE);
			wechat_membeship_card_image
					.setImageResource(R.drawable.wechat_membeship_card_blue);
			wechat_membeship_card_text.setTextColor(getResources().getColor(
					R.color.color_blue));
			online_membership_card_image
					.setImageResource(R.drawable.online_membership_card_gray);
			online_membership_card_text.setTextColor(getResources().getColor(
					R.color.list_hint));
			break;
		case R.id.online_membership_card:
			obtain_membership_number.setText("");
			enter_amount.setText("");
			wechat_or_online = 1;
			title_text.setText("线上会员卡");
			online_membership_card_list.setVisibility(View.VISIBLE);
			online_membership_card_consumption.setVisibility(View.VISIBLE);
			wechat_membeship_card_image
					.setImageResource(R.drawable.wechat_membeship_card_gray);
			wechat_membeship_card_text.setTextColor(getResources().getColor(
					R.color.list_hint));
			online_membership_card_image
					.setImageResource(R.drawable.online_membership_card_blue);
			online_membership_card_text.setTextColor(getResources().getColor(
					R.color.color_blue));

			// The option labels follow consumption_or_top_up. In points-recharge mode that flag
			// stays 0, so these labels read as consumption.
			if (consumption_or_top_up == 0) { //充值与消费
				membership_card.setText("会员卡消费");
				integral.setText("积分消费");
			} else if (consumption_or_top_up == 1) {
				membership_card.setText("会员卡充值");
				integral.setText("积分充值");
			}
			break;
		case R.id.online_membership_card_list:
			intent.setClass(this, OnlineMembershipCardListActivity.class);
			startActivity(intent);
			break;
		case R.id.sweep_qr_code:  //扫码
			try {
				// The static ScanResult.act reference lets the scanner hand the code back through
				// onScanResult, which clears it along with cam.
				ScanResult.act = this;
				cam = true;
				intent.setClass(this, MipcaActivityCapture.class);
				// The prompt is the current title plus a fixed sentence. The merchant, terminal
				// and cashier identifiers come from CacheInstance.
				intent.putExtra("popt", title_text.getText().toString()
						+ "需要使用摄像头扫码获取会员卡号 ");
				intent.putExtra("merchant_num", CacheInstance.getInstance()
						.getMerchant_num());
				intent.putExtra("terminal_unique_no", CacheInstance.getInstance()
						.getTerminal_unique_no(this));
				intent.putExtra("cashier_num", CacheInstance.getInstance()
						.getCashier_num());

				// The scanner sets no activity result: the code comes back through onScanResult.
				startActivity(intent);
			} catch (Exception e) {
				// Any exception from setting up or launching the scanner is reported as the device
				// having no camera.
				BToast.show("此机器上没有摄像头");
			}
			break;
		case R.id.linearLayout_view:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.confirm:
			// The event is recorded before the click-interval check, so throttled taps are
			// recorded too. The rest runs only when ClickIntervalUtils.isFastClick() returns true.
			super.onevent("member_charge_comfirm");
			if (ClickIntervalUtils.isFastClick()) {

				// goToRechager must succeed first, because it stores the cardid and total_fee that
				// every request below sends.
				if (goToRechager()) { // 判断会员卡ID和金额是否为空

					// Example route: mode 0 with the online card and points selected calls
					// getIntegralConsumptionData. Modes 1 and 2 both go through the operation-code
					// dialog.
					if (recharge_or_consumption == 1) {  //0会员消费 1会员充值
						pleaseEnterTheOperationCode();
					} else if(recharge_or_consumption == 0) {
						if (wechat_or_online == 0) {
							getWeChatConsumptionData();
						} else if (wechat_or_online == 1) {
							if (membership_card_or_integral == 0) {
								getMemberConsumptionData();
							} else if (membership_card_or_integral == 1) {
								getIntegralConsumptionData();
							}
						}
					}else if (recharge_or_consumption == 2) {
						pleaseEnterTheOperationCode();  //积分充值
					}

				}
			}
			break;
		}

	}

	// 得到 动态密码
	private void pleaseEnterTheOperationCode() {
		// Builds the operation-code dialog from dialog_please_enter_operation_code. Its confirm
		// button reads the trimmed code and passes it to the request that matches the page mode.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				RechargeConsumptionActivity.this);

		LinearLayout view = (LinearLayout) LayoutInflater.from(
				RechargeConsumptionActivity.this).inflate(
				R.layout.dialog_please_enter_operation_code, null);

		final EditText editText = (EditText) view
				.findViewById(R.id.password_input); // 输入框

		mDialog = builder
				.cancelTouchout(false)
				.heightdp(150)
				.widthdp(300)
				.view(view)
				.addViewOnclick(R.id.cancel,
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						})
				.addViewOnclick(R.id.confirm,
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (recharge_or_consumption == 1) {  //充值
									verificationPassWords(editText.getText()
											.toString().trim());
								} else if (recharge_or_consumption == 2) {  //积分充值
									getIntegralTopUpData(editText.getText().toString().trim());
								}
								// The dialog closes as soon as the request is posted, before any
								// response arrives.
								mDialog.dismiss();
							}
						}).build();
		// The title feature must be requested before show().
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();

	}

	// 获取验证密码结果
	private void verificationPassWords(String action_pwd) {
		// Posts to the httpPath3() base with a "unipay/" path, unlike the consumption calls that
		// use httpPath(). The operation code goes out as action_pwd.
		String url = HttpPath.httpPath3() + "unipay/?";
		Map<String, String> map = new HashMap<>();
		map.put("service", "unipay.wxmember.recharge");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("total_fee", total_fee);
		map.put("cardid", cardid);
		map.put("action_pwd", action_pwd);

		if (HttpPath.isDebug) {
			// 不输出动态密码
			Map<String, String> logMap = new HashMap<>(map);
			logMap.remove("action_pwd");
			System.out.println("微信会员卡消费===" + url + logMap);
		}

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				// A server error shows the failure dialog. A network failure (onFail) shows
				// nothing.
				FailureDialog("充值失败");
			}
			@Override
			public void onSuccess(Response response, Result result) {
				// On success the inputs are not cleared, unlike the other request methods. The
				// calculator is hidden instead.
				if (result.isSuccess()) {
					SuccessfulDialog("充值成功");
					mDialog.dismiss();
					setChioceItem(1);
				} else {
					// String concatenation turns a null message into the text "null" rather than
					// throwing.
					BToast.show(""+result.getResult_msg());
				}
			}
		});
	}

	// 0 显示计算器 1 隐藏计算器
	public void setChioceItem(int index) {
		// Each call starts one transaction that first hides any existing calculator. Index 0 then
		// adds it on first use or shows it again, and index 1 hides it. Example: on a second touch
		// the fragment is hidden and shown in the same commit, so it stays visible.
		FragmentTransaction transaction = fManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fg == null) {
				// The activity passes itself in as the OnCalculator listener, so valueChanged,
				// confirm and hideCalculator are called back here.
				fg = new CalculatorFragment(this);
				transaction.add(R.id.calculator_view, fg);
			} else {
				transaction.show(fg);
			}
			break;

		case 1:
			transaction.hide(fg);
		}
		transaction.commit();
	}

	// 隐藏Fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (fg != null) {
			transaction.hide(fg);
		}
	}

	// 微信会员卡消费
	private void getWeChatConsumptionData() {
		// Sends total_fee and cardid exactly as typed, with no numeric conversion, to service
		// unipay.wxmember.pay at the httpPath() base.
		String url = HttpPath.httpPath() + "?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("service", "unipay.wxmember.pay");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("total_fee", total_fee);
		map.put("cardid", cardid);

		if (HttpPath.isDebug) {
			System.out.println("微信会员卡消费===" + url + map);
		}

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				// Only the WeChat calls show the server's error message. The operation-code recharge
				// and card consumption show a failure dialog on error; the other card and points
				// calls stay silent on error.
				CustomToast.showToast(RechargeConsumptionActivity.this, msg,
						1000);
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					// Inputs are cleared only on success. A rejected payment keeps them, so the
					// cashier can retry.
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("消费成功");
				} else {
					FailureDialog("消费失败");
				}
			}
		});

	}

	// 微信会员卡充值
	private void getWeChatTopUpData() {
		// Same request shape as WeChat consumption but with the recharge service, and it is sent
		// without an operation code.
		String url = HttpPath.httpPath() + "?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("service", "unipay.wxmember.recharge");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("total_fee", total_fee);
		map.put("cardid", cardid);

		if (HttpPath.isDebug) {
			System.out.println("微信会员卡充值===" + url + map);
		}

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				CustomToast.showToast(RechargeConsumptionActivity.this, msg,
						1000);
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("充值成功");
				} else {
					FailureDialog("充值失败");
				}
			}
		});

	}

	// 会员卡消费
	private void getMemberConsumptionData() {
		String url = HttpPath.httpPath() + "?";
		Map<String, String> map = new HashMap<String, String>();
		// Card-balance consumption sends an empty pwd along with the amount and card ID.
		map.put("service", "unipay.acquire.resume");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("total_fee", total_fee);
		map.put("cardid", cardid);
		map.put("pwd", "");

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				FailureDialog("消费失败");
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("消费成功");
				} else {
					FailureDialog("消费失败");
				}
			}
		});

	}

	// 积分消费
	private void getIntegralConsumptionData() {
		String url = HttpPath.httpPath() + "?";
		Map<String, String> map = new HashMap<String, String>();
		// Points consumption sends the amount field as "score" with score_type "1". Points
		// recharge sends "2" in the same parameter.
		map.put("service", "unipay.acquire.score");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("score", total_fee);
		map.put("cardid", cardid);
		map.put("score_type", "1");

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("消费成功");
				} else {
					FailureDialog("消费失败");
				}
			}
		});

	}

	// 会员卡充值
	private void getMemberTopUpData() {
		String url = HttpPath.httpPath() + "?";
		Map<String, String> map = new HashMap<String, String>();
		// Card recharge posts to the httpPath() base with service unipay.acquire.recharge and no
		// operation code.
		map.put("service", "unipay.acquire.recharge");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("total_fee", total_fee);
		map.put("cardid", cardid);

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("充值成功");
				} else {
					FailureDialog("充值失败");
				}
			}
		});

	}


	//积分充值
	private void getIntegralTopUpData(String action_pwd) {
		// Besides the points and card ID, points recharge adds the terminal ID from CacheInstance,
		// fixed dynamic_type and paytype values, and the operation code typed in the dialog.
		String url = HttpPath.httpPath3() + "unipay/?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("service", "unipay.wxmember.points");
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("score", total_fee);   //积分
		map.put("cardid", cardid);    //会员卡号
		map.put("score_type", "2");
		map.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(this));
		map.put("dynamic_type", "2");
		map.put("action_pwd", action_pwd);  //动态密码
		map.put("paytype", "0");

		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onError(Response response, int code, String msg,
								Exception e) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					obtain_membership_number.setText("");
					enter_amount.setText("");
					SuccessfulDialog("充值成功");
				} else {
					FailureDialog("充值失败");
				}
			}
		});

	}

	// 成功 对话框
	private void SuccessfulDialog(String message) {
		// Inflates the success layout, puts the message in its state text, and hands it to
		// DialogSetUp for display and auto-close.
		LinearLayout view = (LinearLayout) LayoutInflater.from(
				RechargeConsumptionActivity.this).inflate(
				R.layout.dialog_wechat_membership_card_successful, null);
		TextView state = (TextView) view.findViewById(R.id.state);
		state.setText(message);
		DialogSetUp(view);
	}

	// 失败 对话框
	private void FailureDialog(String message) {
		// Same as SuccessfulDialog but with the failure layout.
		LinearLayout view = (LinearLayout) LayoutInflater.from(
				RechargeConsumptionActivity.this).inflate(
				R.layout.dialog_wechat_membership_card_failure, null);
		TextView state = (TextView) view.findViewById(R.id.state);
		state.setText(message);
		DialogSetUp(view);
	}

	/**
	 * Gives the dialog content a minimum width of 80% of the screen; for example, a 1080 px wide
	 * screen gives 864 px.
	 */
	private void DialogSetUp(View view) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽度
		view.setMinimumWidth((int) (width * 0.8));

		// dialog
		final Dialog dialog = new Dialog(RechargeConsumptionActivity.this);
		// The window background is replaced before the content is set, so the inflated layout
		// draws its own frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		dialog.getWindow().setContentView(view);
		// 显示1秒后自动关闭
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				while (System.currentTimeMillis() - start < 1000) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						dialog.dismiss();
					}
				}
				dialog.dismiss();
			}
		}).start();
	}

	/**
	 * 接收扫描回调结果。
	 *
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            Intent对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fills the card field from the "codedContent" extra only when both the request code
		// matches and the result is RESULT_OK. Any other result with this code shows an error
		// toast.
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (requestCode == REQUEST_LUCK_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				String cameraScanResult = data.getStringExtra("codedContent");

				obtain_membership_number.setText(cameraScanResult);

			} else {
				BToast.show("扫描结果不正确!");
			}
		}
	}

	@Override
	public void valueChanged(String value) {
		// The calculator pushes its full current string on each change, and the field mirrors it.
		// The TextWatcher then moves the cursor to the end.
		enter_amount.setText(value);

	}

	@Override
	public void confirm(String value) { // 确定
		// Ignores value and checks the field text instead. The calculator is hidden whatever
		// isCheck returns. For example, "12345678" has eight digits and no point, so it is cleared
		// with a toast.
		isCheck(enter_amount.getText().toString().trim());
		setChioceItem(1);

	}

	@Override
	public void hideCalculator() {   //隐藏键盘
		// Called from the calculator to close it without validating the field.
		setChioceItem(1);

	}

	// 判断会员卡号和金额
	protected boolean goToRechager() {
		// The trimmed card ID must be non-empty. No format is checked, so a scanned or typed
		// string is sent as-is.
		cardid = obtain_membership_number.getText().toString().trim();
		if (cardid == null || cardid.equals("")) {
			BToast.show("请输入会员卡号");
			return false;
		}

		total_fee = enter_amount.getText().toString().trim();
		// In points recharge only plain digits pass: "150" is accepted, while "15.5" or "" shows
		// the integer-points toast. Other modes require only non-empty text here; length limits
		// are applied only by isCheck on calculator confirm.
		if(recharge_or_consumption == 2){  //积分充值
			Pattern p = Pattern.compile("[0-9]+");
			if(total_fee == null || !p.matcher(total_fee).matches()){
				BToast.show("请输入整数积分");
				return false;
			}
		}else{
			if (total_fee == null || total_fee.equals("")) {
				BToast.show("请输入金额");
				return false;
			}
		}

		return true;
	}

	/**
	 * The length limits count characters. With a decimal point, up to 7 digits before it and 10 in
	 * all are allowed (for example "1234567.89"). Without one, up to 7 are allowed (for example
	 * "9999999"). An over-long entry clears the field.
	 */
	private boolean isCheck(String string_money) {
		// An empty string shows a toast and returns false. Example traces: "12345678.9" has the
		// point at index 8, which is over 7, so it is rejected; "123.4567890" is 11 characters, so
		// it is rejected; "1234567.89" passes.
		if (string_money.equals("") || string_money == null) {
			BToast.show("请输入金额！");
			return false;
		}
		if (string_money.contains(".")) {
			if (string_money.indexOf(".") > 7 || string_money.length() > 10) {
				BToast.show("金额或积分超限！");
				enter_amount.setText("");
				return false;
			}
		} else {
			if (string_money.length() > 7) {
				BToast.show("金额或积分超限！");
				enter_amount.setText("");
				return false;
			}
		}
		return true;

	}

	/***
	 * 触摸屏幕，键盘消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN touches that no child view consumes reach here. When some view has
		// focus, its soft keyboard is hidden before default handling runs.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 2);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Drops this screen's reference to the shared helper before the base class finishes
		// tearing down.
		mHttpHelper = null;
		super.onDestroy();
	}

	@Override
	public void onScanResult(Intent data) {
		// Clears the static reference and the cam flag set before the scanner was launched, then
		// fills the card field from "codedContent".
		ScanResult.act =null;
		cam=false;
		String cameraScanResult = data.getStringExtra("codedContent");
		obtain_membership_number.setText(cameraScanResult);
	}
}
