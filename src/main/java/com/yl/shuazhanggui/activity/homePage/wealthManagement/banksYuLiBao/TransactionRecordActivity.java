/*
 * Lists the account's successful records one page of 10 at a time, filtered by a month range and a
 * transaction type chosen from two drop-down panels. initData builds both option lists once. Each
 * header opens a YulibaoSelection_F over the list, and its selection callback resets paging and
 * fetches again. getTurnOutRecordData is the one request path: filter changes, pull-to-refresh and
 * load-more all go through it and append to records, which the adapter displays. Pull gestures
 * time their request so the next gesture's completion handler waits about as long, and a load-more
 * whose response is still pending is finished later by finishLoadMore.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterTransactionRecord;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.TransactionRecordSelection;
import com.yl.shuazhanggui.json.TransactionRecordSelection.StateList;
import com.yl.shuazhanggui.json.TransactionRecordSelection.TimeList;
import com.yl.shuazhanggui.json.TurnOutRecordResult;
import com.yl.shuazhanggui.json.TurnOutRecordResult.TransHisList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, YulibaoSelection_F.OnScreening {

	private Button button_back;
	private LinearLayout time_selection;
	private TextView time_text;// 时间
	private ImageView time_arrow;// 时间箭头
	private LinearLayout state_selection;
	private TextView state_text; // 转出
	private ImageView state_arrow;// 转出箭头
	private PullToRefreshLayout ptrl;// 自定义下拉刷新控件
	private ListView listView;
	private ArrayList<TransHisList> records = new ArrayList<TransHisList>();
	private AdapterTransactionRecord adapter;
	private TextView isRecode;
	private YulibaoSelection_F yulibao_selection_F;
	private ArrayList<TimeList> time_list = new ArrayList<TimeList>();
	private ArrayList<StateList> state_list = new ArrayList<StateList>();
	/**
	 * Records which panel is open: 0 none, 1 the time panel, 2 the state panel. When a panel is
	 * open, only the header that matches it reacts to taps; when none is open, either header does.
	 */
	private int condition;// 0:闲时期；1：时间；2：转出
	/**
	 * Index into time_list that supplies QueryStartDate and QueryEndDate. It starts at the
	 * three-month entry.
	 */
	private int time_index = 0;// 日期选择下标
	/**
	 * Index into state_list; 0 asks for both types.
	 */
	private int state_index = 0;// 转出选择下标
	/**
	 * 1-based page sent as PageIndex. It is reset to 1 whenever the list is cleared.
	 */
	private int page = 1; // 页码
	/**
	 * Value passed to loadmoreFinish. It becomes 0 when a page brought records and 2 when a page
	 * came back empty; every other outcome keeps the last value.
	 */
	private int pullToRefreshLayoutStats;
	private OkHttpHelper mHttpHelper;

	HintDialog hintDialog = null;
	/**
	 * Nonzero only while a pull gesture's request is pending. It hides the loading dialog and
	 * tells the load-more handler that the response has not arrived yet.
	 */
	private long sendDelayedBegin = 0; // 开始延迟
	private long sendDelayedEnd = 0; // 结束延迟
	/**
	 * Holds the last gesture's request time in milliseconds. The next gesture passes it to
	 * sendEmptyMessageDelayed, which reads it as milliseconds.
	 */
	private long delayedTimes = 0; // 延迟时间
	/**
	 * Load-more layout parked by the handler when its delay ran out before the response came;
	 * finishLoadMore completes it and clears it.
	 */
	private PullToRefreshLayout loadMoreLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_out_record);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		initData();
		getTurnOutRecordData();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		time_selection = (LinearLayout) findViewById(R.id.time_selection);
		time_selection.setOnClickListener(this);
		time_text = (TextView) findViewById(R.id.time_text);
		time_arrow = (ImageView) findViewById(R.id.time_arrow);
		state_selection = (LinearLayout) findViewById(R.id.state_selection);
		state_selection.setOnClickListener(this);
		state_text = (TextView) findViewById(R.id.state_text);
		state_arrow = (ImageView) findViewById(R.id.state_arrow);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		adapter = new AdapterTransactionRecord(this, records);
		listView.setAdapter(adapter);
		ptrl.setOnRefreshListener(this);
		isRecode = (TextView) findViewById(R.id.isRecode);
	}

	private void initData() {
		// 获取时间列表
		Date dateNow = new Date();
		// Start of entry 0, taken at a two-month offset from now.
		Date date = Util.Date.getDate(dateNow, Calendar.MONTH, -2);
		Calendar calendar = Calendar.getInstance();// 获得一个日历
		TimeList time;
		TransactionRecordSelection trs = new TransactionRecordSelection();
		// Builds 8 entries. Entry 0 runs from the 1st of the month at offset -2 through today.
		// Entry i (1 to 7) covers the whole month at offset -(i + 2), so entries 1 to 7 continue
		// backwards from where entry 0 starts.
		for (int i = 0; i < 8; i++) {
			time = trs.new TimeList();
			if (i == 0) {
				time.setStart_time(DateUtils.getYearInMills(date.getTime())
						+ DateUtils.getMonthInMills(date.getTime()) + "01");
				time.setEnd_time(DateUtils.getYearInMills(dateNow.getTime())
						+ DateUtils.getMonthInMills(dateNow.getTime())
						+ DateUtils.getDayInMills(dateNow.getTime()));
				time.setTime_name("近三个月");
			} else {
				date = Util.Date.getDate(dateNow, Calendar.MONTH, -(i + 2));
				calendar.setTimeInMillis(date.getTime());
				calendar.set(Calendar.DATE, 1);// 设为当前月的1号
				// roll keeps the month fixed, so stepping back from the 1st wraps to that month's
				// last day (31 for a 31-day month, 28 or 29 for February). That day closes the
				// range, and the same calendar supplies the year and month shown in the label.
				calendar.roll(Calendar.DATE, -1);// 减一天，变为当前月的月末的年月日

				time.setStart_time(DateUtils.getYearInMills(date.getTime())
						+ DateUtils.getMonthInMills(date.getTime()) + "01");
				time.setEnd_time(DateUtils.getYearInMills(date.getTime())
						+ DateUtils.getMonthInMills(date.getTime())
						+ calendar.get(Calendar.DAY_OF_MONTH));
				time.setTime_name(calendar.get(Calendar.YEAR) + "年"
						+ (calendar.get(Calendar.MONTH) + 1) + "月");

			}
			time_list.add(i, time);

		}

		// 获取交易列表
		StateList state;
		// Three type filters: both codes together, then each code alone. The codes go to the
		// server as TransTypes.
		for (int i = 0; i < 3; i++) {
			state = trs.new StateList();
			switch (i) {
			case 0:
				state.setTransTypes("14,15");
				state.setState_text("全部状态");
				break;
			case 1:
				state.setTransTypes("14");
				state.setState_text("转出");
				break;
			case 2:
				state.setTransTypes("15");
				state.setState_text("收益");
				break;

			default:
				break;
			}
			state_list.add(i, state);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.time_selection: {

			// A tap opens the time panel when no panel is open and closes it when it is open.
			// While the state panel is open, the tap is ignored.
			if (condition == 0 || condition == 1) {
				if (yulibao_selection_F == null) {
					// Kind 0 tells the panel to list time names and to report the choice back as a
					// time choice.
					yulibao_selection_F = new YulibaoSelection_F(this, time_list, state_list, time_index, 0);
					addFragment(yulibao_selection_F);
					showFragment(yulibao_selection_F);
					condition = 1;
					time_text.setTextColor(Color.rgb(0, 162, 172));
					time_arrow.setImageResource(R.drawable.yulibao_arrow_down);
				} else {
					removeFragment(yulibao_selection_F);
					yulibao_selection_F = null;
					condition = 0;
					time_text.setTextColor(Color.rgb(136, 136, 136));
					time_arrow.setImageResource(R.drawable.yulibao_arrow_up);
				}

			}
		}

			break;
		case R.id.state_selection: {
			// Mirrors the time header, using kind 1 and state_index.
			if (condition == 0 || condition == 2) {
				if (yulibao_selection_F == null) {
					yulibao_selection_F = new YulibaoSelection_F(this, time_list, state_list, state_index, 1);
					addFragment(yulibao_selection_F);
					showFragment(yulibao_selection_F);
					condition = 2;
					state_text.setTextColor(Color.rgb(0, 162, 172));
					state_arrow.setImageResource(R.drawable.yulibao_arrow_down);
				} else {
					removeFragment(yulibao_selection_F);
					yulibao_selection_F = null;
					condition = 0;
					state_text.setTextColor(Color.rgb(136, 136, 136));
					state_arrow.setImageResource(R.drawable.yulibao_arrow_up);
				}
			}
		}
			break;
		}

	}

	/**
	 * Each of these helpers commits its own transaction on screening_view. onClick calls add and
	 * then show back to back.
	 */
	public void addFragment(Fragment fg) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.screening_view, fg);
		transaction.commit();
	}

	public void showFragment(Fragment fg) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.show(fg);
		transaction.commit();
	}

	public void removeFragment(Fragment fg) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.remove(fg);
		transaction.commit();
	}

	@Override
	public void selection(int index, int time_or_state) {
		removeFragment(yulibao_selection_F);
		yulibao_selection_F = null;
		condition = 0;
		if (time_or_state == 0) {
			time_index = index;
			time_text.setText(time_list.get(index).getTime_name());
			time_text.setTextColor(Color.rgb(136, 136, 136));
			time_arrow.setImageResource(R.drawable.yulibao_arrow_up);

		} else {
			state_index = index;
			state_text.setText(state_list.get(index).getState_text());
			state_text.setTextColor(Color.rgb(136, 136, 136));
			state_arrow.setImageResource(R.drawable.yulibao_arrow_up);
		}

		// A new filter starts over at page 1 with an empty list, so the old filter's records never
		// mix with the new ones.
		page = 1;
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		getTurnOutRecordData();
	}

	/**
	 * Each call posts one page for the current filters. The result is appended to records, not
	 * swapped in, so callers clear the list first when they start over.
	 */
	private void getTurnOutRecordData() {
		
		//开启加载数据的动画
		StartHintDialog();
		
		String url = HttpPath.httpPath3() + "unipay/YulibaoHistoryTransQuery.htm?";
		Map<String, String> param = new HashMap<String, String>();
		param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		// Both dates come from the selected time entry as built in initData.
		param.put("QueryStartDate", time_list.get(time_index).getStart_time());
		param.put("QueryEndDate", time_list.get(time_index).getEnd_time());
		param.put("PageSize", "10");
		param.put("PageIndex", String.valueOf(page));
		param.put("TransTypes", state_list.get(state_index).getTransTypes());
		param.put("TransStatuses", "success");

		mHttpHelper.post(url, param,  new FBSimpleCallBack<TurnOutRecordResult>(this) {

			@Override
			public void onError(com.squareup.okhttp.Response response,
					int errorCode, String msg, Exception e) {
				ShutHintDialog();
				// Undoes the advance made by onLoadMore so that a retry asks for the same page.
				// Page 1 is never decremented.
				if (page > 1) page = page - 1;
				finishLoadMore();
			}

			@Override
			public void onFail(com.squareup.okhttp.Request request,
					IOException e) {
				ShutHintDialog();
				if (page > 1) page = page - 1;
				finishLoadMore();
			}

			@Override
			public void onRequestBefore(com.squareup.okhttp.Request request) {

			}

			@Override
			public void onSuccess(com.squareup.okhttp.Response response,
					TurnOutRecordResult r) {
				ShutHintDialog();
				if (r.is_success()) {
					// A null or empty page counts as the end of the data. The status 2 is read when
					// load-more finishes, which waits for this response.
					if (r.getTransHisList() != null && r.getTransHisList().size() > 0) {
						isRecode.setVisibility(View.GONE);
						adapter.setMonth_one(0);
						records.addAll(r.getTransHisList());
						adapter.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						BToast.show("数据加载完毕!");
						// 失败
						pullToRefreshLayoutStats = 2;
					}
				} else {
					BToast.show(r.getResult_msg());
				}
				// Runs after the status is set, so a parked load-more layout finishes with this
				// response's status.
				finishLoadMore();

			};

		});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// A refresh starts over at page 1 with an empty list. Setting sendDelayedBegin before the
		// request keeps the loading dialog hidden.
		page = 1;
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		sendDelayedBegin = System.currentTimeMillis();
		getTurnOutRecordData();

		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		sendDelayedBegin = System.currentTimeMillis();
		// page is advanced before the request and is not decreased when a response is empty.
		page = page + 1;
		getTurnOutRecordData();

		// 加载更多操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				if (sendDelayedBegin != 0) {
					loadMoreLayout = pullToRefreshLayout;
					return;
				}
				pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * Completes a load-more parked by onLoadMore's handler. It does nothing when no layout is
	 * parked, for example after a filter change or when the response came before the handler
	 * fired.
	 */
	private void finishLoadMore() {
		if (loadMoreLayout != null) {
			loadMoreLayout.loadmoreFinish(pullToRefreshLayoutStats);
			loadMoreLayout = null;
		}
	}

	/*
	 * 加载数据动画
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return this.hintDialog;
	}

	// 开启加载数据动画
	private void StartHintDialog() {
		// Only loads not started by a pull gesture show the dialog: the first load and filter
		// changes.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	// 关闭加载数据动画
	private void ShutHintDialog() {
		// Elapsed milliseconds are kept as the next gesture's delay. Resetting to 0 lets the next
		// filter change show the dialog again.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// A request started at t and answered at t + 800 gives 800.
			delayedTimes = sendDelayedEnd - sendDelayedBegin;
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
		// This also clears a pending gesture's start time, so a load-more handler that fires later
		// finishes its layout directly.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
