/*
 * Shows a paged list of per-store trading records for today, fetched 20 rows at a time from the
 * merchantList endpoint. onCreate loads page 1. A pull-down resets to page 1 and empties the list,
 * and a pull-up moves to the next page. Every successful non-empty response appends its rows to
 * records, which the adapter renders. Refresh and load-more stop their spinners through delayed
 * Handler messages, and load-more also waits on loadMoreRunning so its spinner stops only once the
 * request has ended. sendDelayedBegin also works as a flag: the blocking hint dialog appears only
 * while it is 0, which is the initial load, not a swipe.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterStoresTradingData;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoresTradingResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门店交易数据界面
 */
public class StoresTradingDataActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private Button button_back;
	private ListView listView;
	private AdapterStoresTradingData adapter;

	/**
	 * Shared with the adapter by reference, so it is changed in place and each change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<StoresTradingResult.Lists> records = new ArrayList<>();
	private int page = 1;           //当前页

	private PullToRefreshLayout ptrl;//下拉刷新上拉加载
	/**
	 * Status handed to loadmoreFinish: set to 0 when a page added rows and to 2 when a page came
	 * back empty. It keeps its previous value when the server reports failure.
	 */
	private int pullToRefreshLayoutStats;//listView的刷新状态
	private OkHttpHelper mHttpHelper;
	HintDialog hintDialog = null;

	private TextView  isRecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stores_trading_data);

		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		getStoresTradingData();
	}


	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		isRecode = (TextView) findViewById(R.id.isRecode);

		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		adapter = new AdapterStoresTradingData(this, records);
		listView.setAdapter(adapter);

		ptrl.setOnRefreshListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * 获取门店交易数据
	 */
	private void getStoresTradingData() {
	    //准备网络前提示
		StartHintDialog();

		final String url = HttpPath.httpPath2() + "?g=AppApi&m=Trace&a=merchantList";
		Map<String, String> params = new HashMap<>();
		// data_time is always the current date, so this list never shows other days; page is
		// 1-based with a fixed page_size of 20.
		params.put("data_time", DateUtils.getCurrentDate());
		params.put("serial_no", CacheInstance.getInstance().getCashier_num());
		params.put("page_size", "20");
		params.put("page", String.valueOf(page));
		mHttpHelper.post(url, params, new FBSimpleCallBack<StoresTradingResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, StoresTradingResult stResult) {
			    //数据接收后取消提示
			    ShutHintDialog();

				// When is_success is false no rows are added and the status is left as it was, but
				// the load-more handshake below still completes.
				if (stResult.is_success()) {
					if (null != stResult.getLists() && stResult.getLists().size() > 0) {
					    //隐藏无数据提示
					    isRecode.setVisibility(View.GONE);

						// Appends rather than replaces; onRefresh empties records first so page 1
						// is not shown twice.
						records.addAll(stResult.getLists());
						adapter.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;

					} else {
						BToast.show("数据加载完毕!");
						pullToRefreshLayoutStats = 2;
					}
				}
				finishLoadMore();
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
			    ShutHintDialog();
				// Undoes the increment from onLoadMore so the next pull-up asks for the same page
				// again; page never drops below 1.
				if (page > 1) page--;
				finishLoadMore();
			}

			@Override
			public void onFail(Request rqst, IOException ioex) {
			    ShutHintDialog();
				if (page > 1) page--;
				finishLoadMore();
			}
		});
	}

	private long sendDelayedBegin = 0;//发送网络请求时间
	private long sendDelayedEnd = 0;
	/**
	 * In milliseconds, taken from the last request that finished. The current request has not
	 * finished when its finish message is posted.
	 */
	private long delayedTimes = 0;    //发送延时时间
	/**
	 * True while a load-more request is in flight; set in onLoadMore and cleared by finishLoadMore
	 * from every callback.
	 */
	private boolean loadMoreRunning = false;
	/**
	 * Layout whose loadmoreFinish was put off because the delayed message fired before the request
	 * ended.
	 */
	private PullToRefreshLayout loadMoreWaiting = null;

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
	    //下拉操作时都从第一页开始
	    page = 1;
		// Empties the list in place so the adapter keeps pointing at the same object.
		records.removeAll(records);
		adapter.notifyDataSetChanged();

		// A nonzero start time keeps StartHintDialog from showing the dialog and lets
		// ShutHintDialog time this request.
		sendDelayedBegin = System.currentTimeMillis();
		getStoresTradingData();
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
		// Example: after page 1 has loaded, a pull-up asks for page 2; if that fails, the error
		// callbacks bring page back to 1.
		page++;
		loadMoreRunning = true;
		getStoresTradingData();
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Request still running: park the layout so finishLoadMore can close it with the
				// final status.
				if (loadMoreRunning) {
					loadMoreWaiting = pullToRefreshLayout;
					return;
				}
				pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * Runs on the success, error and failure paths; without it a parked layout's spinner would
	 * never stop.
	 */
	private void finishLoadMore() {
		loadMoreRunning = false;
		if (loadMoreWaiting != null) {
			loadMoreWaiting.loadmoreFinish(pullToRefreshLayoutStats);
			loadMoreWaiting = null;
		}
	}

	public HintDialog getHintDialog() {
		if (hintDialog == null)
			hintDialog = new HintDialog(this);
		return hintDialog;
	}

	/**
	 * 准备网络前显示提示
	 */
	private void StartHintDialog() {
		// Only the first load from onCreate arrives here with 0, because swipes record a start
		// time before calling in.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}
	/**
	 * 取消提示
	 */
	private void ShutHintDialog() {
	    //当有网络请求时执行
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();//当前时间
			// Example: a request that took 2500 ms gives 2500.
			delayedTimes = sendDelayedEnd - sendDelayedBegin;//网络请求的时间差,但有存在延迟的情况
			sendDelayedEnd = 0;//发送网络请求时间归零
			sendDelayedBegin = 0;//发送网络请求时间归零
		}
		if (getHintDialog() != null)
			getHintDialog().dismiss();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog when leaving the screen; if a swipe request is being timed, this also
		// ends its timing and updates delayedTimes.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
	    mHttpHelper = null;
		records.clear();
		super.onDestroy();
	}
}
