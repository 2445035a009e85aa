/*
 * Lists coupon redemptions from the first day of the current month up to when the screen was
 * created, fetched 20 at a time and filtered by a radio group to either every cashier of the
 * merchant (type 2) or only the current cashier (type 1). Every load goes through
 * getCancelAfterVerificationRecordsData, which posts page, type and date range. A non-empty reply
 * is appended to records, the list the adapter also reads, and advances page. Radio changes and
 * pull-to-refresh reset page to 1 and empty the list first, while load-more keeps the current
 * page. sendDelayedBegin decides whether the loading dialog appears, and delayedTimes sets when
 * the pull gestures are told to finish.
 */
package com.yl.shuazhanggui.activity.member.cardWriteOff;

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
import com.yl.shuazhanggui.adapter.AdapterListWriteOff;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WriteOffResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡券已核销列表
 *
 */

public class WriteOffDetailedListActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

	private Button backButton;// 返回
	private ArrayList<String> list;
	private String[] item;
	private RadioGroup radioderGroup;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	/**
	 * The adapter is built on this same list object, so it must be changed in place and followed
	 * by notifyDataSetChanged, never replaced.
	 */
	private ArrayList<WriteOffResult.WriteOffRecords> records = new ArrayList<WriteOffResult.WriteOffRecords>();
	private AdapterListWriteOff listAdaper;
	private OkHttpHelper mHttpHelper;
	private TextView isRecode;// 为空提示
	/**
	 * Passed to loadmoreFinish: 0 after a page with rows, 2 after an empty page.
	 */
	private int pullToRefreshLayoutStats;// 刷新停止状态
	private int page = 1;// 起始页
	private int type = 2;// 卡券列表默认展示全部
	Calendar calendar = Calendar.getInstance();
	Date endDate = new Date(System.currentTimeMillis());
	/**
	 * On the 15th this is 14, so startDate is endDate shifted by -14 days, the 1st. The range is
	 * computed once, when the activity is constructed.
	 */
	int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;// 距本月第一天的天数
	Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH,
			-nowDate);// 本月第一天

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_back) {
				onBackPressed();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_off_detailed_list);
		mHttpHelper = OkHttpHelper.getInstance();
		getCancelAfterVerificationRecordsData();
		initView();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(listener);
		// 单选事件
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		listAdaper = new AdapterListWriteOff(this, records);
		listView.setAdapter(listAdaper);
		ptrl.setOnRefreshListener(this);
		isRecode = (TextView) findViewById(R.id.isRecode);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The empty-data hint shows again until a page with rows arrives.
		isRecode.setVisibility(View.VISIBLE);
		page = 1;
		// Empties the list in place so the adapter, which holds the same list, shows nothing
		// before the new first page loads.
		records.removeAll(records);
		listAdaper.notifyDataSetChanged();
		switch (checkedId) {
		case R.id.radio_button0:// 全部
			type = 2;
			getCancelAfterVerificationRecordsData();
			break;
		case R.id.radio_button1:// 店员
			type = 1;
			getCancelAfterVerificationRecordsData();
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		records.removeAll(records);
		listAdaper.notifyDataSetChanged();
		// A non-zero sendDelayedBegin makes StartHintDialog skip the dialog, because the pull
		// layout shows its own progress.
		sendDelayedBegin = System.currentTimeMillis();
		getCancelAfterVerificationRecordsData();
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
		sendDelayedBegin = System.currentTimeMillis();
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		getCancelAfterVerificationRecordsData();
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * 核销记录列表
	 *
	 */
	private void getCancelAfterVerificationRecordsData() {
		StartHintDialog();
		String url = HttpPath.httpPath() + "?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.coupon_records");// 接口
		params.put("start_date", Util.Date.getDateString(startDate));// 开始日期
		params.put("end_date", Util.Date.getDateString(endDate));// 结束日期
		params.put("merchant_num", CacheInstance.getInstance()	.getMerchant_num());// 商户编号
		params.put("cashier_num", CacheInstance.getInstance()	.getCashier_num());// 店员编号
		params.put("page", String.valueOf(page));// 页码
		params.put("page_size", "20");// 页长
		params.put("type", String.valueOf(type));// 1只查询该店员，2查询该商户下所有店员的
		// The filter is captured at send time so a reply for a filter the user has since left can
		// be ignored.
		final int requestType = type;
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<WriteOffResult>(this) {
					@Override
					public void onSuccess(Response response,
										  WriteOffResult result) {
						ShutHintDialog();
						// A reply from a previous filter is dropped, and a dropped reply changes
						// neither page nor the load-more status.
						if (result != null && result.isSuccess() && requestType == type) {
							if (result.getLists() != null
									&& result.getLists().size() > 0) {
								isRecode.setVisibility(View.GONE);
								page++;// 刷新之后页码
								records.addAll(result.getLists());
								listAdaper.notifyDataSetChanged();
								pullToRefreshLayoutStats = 0;// 加载成功
							} else {
								// page is not advanced, so the next load-more asks for the same
								// page again.
								pullToRefreshLayoutStats = 2;// 没有更多数据
							}

						}
					}

					@Override
					public void onError(Response response, int code,
										String message, Exception e) {
						ShutHintDialog();
						CustomToast.showToast(
								WriteOffDetailedListActivity.this, message, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {
						ShutHintDialog();
					}

					@Override
					public void onRequestBefore(Request request) {

					}
				});
	}

	HintDialog hintDialog = null;

	/**
	 * Creates one dialog lazily and reuses it for every later load.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;

	private void StartHintDialog() {
		// Only loads not started by a pull gesture show the dialog, for example the first load
		// from onCreate and radio switches.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	private void ShutHintDialog() {
		// Example: a pull starts at 1000 ms and its reply arrives at 1350 ms, giving delayedTimes
		// 350. Both timestamps then return to 0, so the next non-pull load shows the dialog again.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// Elapsed time in milliseconds. It is later used as the
			// delay for the finish message.
			delayedTimes = sendDelayedEnd - sendDelayedBegin;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the dialog when the screen leaves the foreground, and records any pending pull
		// timing.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		// Clears the shared list that the adapter still references.
		records.clear();
		super.onDestroy();
	}

}
