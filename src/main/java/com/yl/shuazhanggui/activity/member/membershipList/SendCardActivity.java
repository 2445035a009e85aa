/*
 * Shows a paged list of card records fetched from the server in one of three categories chosen by
 * a radio group, and sends the one whose id the adapter holds to the openid passed in the
 * launching intent. The initial load, tab changes and pull gestures all reset or advance the
 * shared page counter and records list, then call getCardInformationData, which appends each
 * non-empty page of ten. Pull gestures stamp sendDelayedBegin, which suppresses the blocking
 * HintDialog and lets ShutHintDialog time the request; that time becomes the delay before the pull
 * layout is told to finish. Responses for a category no longer selected are dropped.
 */
package com.yl.shuazhanggui.activity.member.membershipList;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSendCard;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardInformationResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendCardActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		PullToRefreshLayout.OnRefreshListener {

	private Button button_back;
	private RadioGroup radioderGroup;
	private ListView content_view;
	private PullToRefreshLayout ptrl;
	private AdapterSendCard adapter;
	private OkHttpHelper mHttpHelper;
	private TextView isRecode;
	private String openid;
	private Button confirm;
	private ArrayList<CardInformationResult.Data> records = new ArrayList<CardInformationResult.Data>();

	/**
	 * Next page number to request, starting at 1; it grows only after a page that returned data,
	 * so an empty page is requested again on the next load-more.
	 */
	private int page = 1;
	private String card_list_status = "friendcardList";
	/**
	 * Result code passed to loadmoreFinish: 0 after a page with rows, 2 once a page came back null
	 * or empty; failed requests leave it unchanged.
	 */
	private int pullToRefreshLayoutStats;

	HintDialog hintDialog = null;
	private String dialog_title;// 自定义dialog 的文字
	/**
	 * Nonzero only from a pull gesture until the next ShutHintDialog; while set, StartHintDialog
	 * skips showing the dialog.
	 */
	private long sendDelayedBegin = 0; // 开始时间
	private long sendDelayedEnd = 0; // 结束时间
	private long delayedTimes = 0; // 使用的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_send_card);

		mHttpHelper = OkHttpHelper.getInstance();
		// Sent unchanged as open_ids when confirming; getStringExtra gives null if the extra is
		// absent.
		openid = getIntent().getStringExtra("openid");
		initView();

		// Must follow initView, which creates the adapter.
		adapter.setCard_status(card_list_status);
		getCardInformationData();

	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		content_view = (ListView) findViewById(R.id.content_view);
		adapter = new AdapterSendCard(this, records);
		content_view.setAdapter(adapter);
		ptrl.setOnRefreshListener(this);
		isRecode = (TextView) findViewById(R.id.isRecode);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			this.onBackPressed();
			break;
		}
		case R.id.confirm: {// 发送
			// Also rejects the empty string that every tab change stores, so a new id must be set
			// before sending.
			if (adapter.getId() == null || adapter.getId().isEmpty()) {
				BToast.show("请选择一张卡券！");
				return;
			}
			this.getConfirmSendCardData();
			break;
		}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		isRecode.setVisibility(View.VISIBLE);
		page = 1;
		// Empties the list in place, so the field keeps pointing at the instance given to the
		// adapter in initView; page 1 then refills it.
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		switch (checkedId) {
		case R.id.radio_button0: {
			card_list_status = "friendcardList";
			break;
		}
		case R.id.radio_button1: {
			card_list_status = "cardList";
			break;
		}
		case R.id.radio_button2: {
			card_list_status = "voucherCard";
			break;
		}

		default:
			break;
		}
		// Resets the id sent by getConfirmSendCardData, so an id set under the old category is
		// never paired with the new category's type.
		adapter.setId("");
		adapter.setCard_status(card_list_status);
		getCardInformationData();
	}

	private void getCardInformationData() {
		dialog_title = "正在加载数据...";
		StartHintDialog();
		String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("a", card_list_status);
		paramsMap.put("token", CacheInstance.getInstance().getToken());
		paramsMap.put("pages", String.valueOf(page));
		paramsMap.put("listRows", "10");

		if (HttpPath.isDebug) {
			System.out.println("===" + url + paramsMap);
		}

		// Snapshot of the category at request time; onSuccess compares it with the field, so a
		// cardList page arriving after switching to voucherCard is not appended.
		final String status = card_list_status;
		mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<CardInformationResult>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, CardInformationResult t) {
				ShutHintDialog();
				if (t.is_success() && status.equals(card_list_status)) { // 验证成功
					if (t.getData() == null || t.getData().size() <= 0) {
						// 加载完所有的数据
						pullToRefreshLayoutStats = 2;
						// Returns before page++ and before hiding isRecode, so an empty first page
						// leaves that view showing.
						return;
					}
					isRecode.setVisibility(View.GONE);
					// After pages 1 and 2 both return rows, page is 3 and records holds up to 20
					// items.
					page++;
					records.addAll(t.getData());
					adapter.notifyDataSetChanged();
					pullToRefreshLayoutStats = 0;
				}

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();

			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();

			}
		});

	}

	/**
	 * 确认发送卡券
	 */
	private void getConfirmSendCardData() {
		dialog_title = "正在发送...";
		StartHintDialog();
		String url = HttpPath.httpPath2() + "?g=AppApi&m=Odernew&a=newsendMessage";

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", CacheInstance.getInstance().getToken());
		paramsMap.put("category_id", "");
		paramsMap.put("id", adapter.getId());
		paramsMap.put("open_ids", openid);
		// Maps the list action to the send type: friendcardList to friendcard, cardList to wxcard,
		// voucherCard unchanged; any other status puts no type.
		if (card_list_status.equals("friendcardList")) {
			paramsMap.put("type", "friendcard");
		} else if (card_list_status.equals("cardList")) {
			paramsMap.put("type", "wxcard");
		} else if (card_list_status.equals("voucherCard")) {
			paramsMap.put("type", "voucherCard");
		}
		paramsMap.put("flag", "");
		mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<Result>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Result t) {
				ShutHintDialog();

				// The message is shown without checking is_success.
				BToast.show(t.getResult_msg());

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		// Set before the request so StartHintDialog skips the dialog while the pull layout shows
		// its own progress.
		sendDelayedBegin = System.currentTimeMillis();
		getCardInformationData();
		// delayedTimes is read now, so the delay is the time measured for the last finished pull
		// request (0 before the first), not for the one just sent.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * 上拉加载
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		getCardInformationData();
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The field is read when the message fires, so it reflects this request only if
				// the response arrived within the delay.
				pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	public HintDialog getHintDialog() {
		// Created once and reused for every load and send, so this never returns null.
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle(dialog_title).show();
		}
	}

	private void ShutHintDialog() {
		// Only pull-started requests are timed; begin 10000 and end 10800 give 800. Resetting both
		// stamps to 0 lets the next ordinary load show the dialog again.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// Milliseconds: a request taking 2500 ms stores 2500. The pull
			// handlers pass this value straight to sendEmptyMessageDelayed.
			delayedTimes = (sendDelayedEnd - sendDelayedBegin);
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If a pull request is still pending, this records its partial time and clears
		// sendDelayedBegin, so its later response no longer changes delayedTimes.
		ShutHintDialog();
	}

	@Override
	public void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
