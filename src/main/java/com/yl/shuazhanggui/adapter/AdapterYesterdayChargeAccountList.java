/*
 * Binds a merchant's hand-entered charge records for one day into swipe rows, each with edit and
 * delete buttons behind the main layout. getView fills a cached ViewHolder for each recycled row
 * and records each row's SwLin by position in mapView. The row listeners share mTouch and
 * showMenuTag, so touching one row can close another row's open menu. Tapping a row or its edit
 * button opens EditHandAccountActivity through the hosting ChargeAccountActivity. Delete posts a
 * request and, on success, reloads the day's list into the same data list, falling back to local
 * removal if that reload fails.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.EditHandAccountActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ChargeAccountResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterYesterdayChargeAccountList extends BaseAdapter {

	/**
	 * The caller's list is held by reference, and both the reload and removeDeleted change it in
	 * place before calling notifyDataSetChanged.
	 */
	private ArrayList<ChargeAccountResult.Result_data> data;
	private Context context;
	// 保存所有view容器
	private Map<Integer, SwLin> mapView;
	// 是否有条目处于展开菜单状态
	private boolean mTouch = false;
	/**
	 * One Intent is reused for every edit launch, and each launch overwrites the same four extras
	 * before starting the activity.
	 */
	private Intent intent = new Intent();
	private OkHttpHelper mHttpHelper;
	/**
	 * Sent as both start_time and end_time in the reload request.
	 */
	private String yesterdayTime;
	/**
	 * Tag of the row whose menu was last reported open, which startTouch compares with the tag of
	 * the row now being touched.
	 */
	private String showMenuTag;

	public AdapterYesterdayChargeAccountList(Context context, OkHttpHelper mHttpHelper, ArrayList<ChargeAccountResult.Result_data> data, String yesterdayTime) {
		this.context = context;
		this.mHttpHelper = mHttpHelper;
		this.data = data;
		this.yesterdayTime = yesterdayTime;
		mapView = new HashMap<Integer, SwLin>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_account, null);
			holder = new ViewHolder();
			holder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
			holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
			holder.category_image = (ImageView) convertView.findViewById(R.id.category_image);
			holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
			holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each clickable view carries the position it currently shows, so a recycled view is
		// re-tagged on every bind.
		holder.sw_lin.setTag(Integer.valueOf(position));
		holder.main.setTag(Integer.valueOf(position));
		holder.edit_btn.setTag(Integer.valueOf(position));
		holder.delete_btn.setTag(Integer.valueOf(position));
		// Entries are only added or replaced, never removed, so showMainLayout walks every
		// position bound so far, not only the visible rows.
		mapView.put(position, holder.sw_lin);

		holder.sw_lin.setScreenListener(new SwLin.ScreenListener() {

			@Override
			public void changeScreen(int screen, String tag) {
				// Screen 1 is the state with the menu shown, and the row click below treats it the
				// same way; screen 0 is the main layout.
				if (screen == 1) {
					mTouch = true;
					showMenuTag = tag;
				}
			}

			@Override
			public void canTouch(boolean b) {
				System.out.println("canTouch:" + b);
				mTouch = false;
			}

			@Override
			public boolean startTouch(String tag) {
				// Returns true only when another row's menu was open: that case closes every menu,
				// while touching the row with the open menu just clears the flag.
				if (mTouch) {
					if (showMenuTag.equals(tag)) {
						mTouch = false;
					} else {
						int theTag = Integer.parseInt(showMenuTag);
						showMainLayout();
					}
				}
				return mTouch;
			}
		});

		holder.main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwLin sl = mapView.get(position);
				// A tap on a row whose menu is open only closes that menu and does not open the
				// editor.
				if (sl != null && sl.getCurrentScreen() == 1) {
					sl.showScreen(0);
				} else {
					intent.setClass(context, EditHandAccountActivity.class);
					intent.putExtra("id", data.get(position).getId());
					intent.putExtra("category_id", data.get(position).getCategory_id());
					intent.putExtra("money", data.get(position).getMoney());
					intent.putExtra("remark", data.get(position).getRemark());
					((ChargeAccountActivity) context).startActivityForResult(intent, 2);
					showMainLayout();
				}
			}
		});

		// Ids outside 1 to 11, or a null id, show no image and no name.
		holder.category_image.setImageDrawable(null);
		holder.category_name.setText("");
		// The view is cleared first because a recycled view would otherwise keep the previous
		// row's category; the switch compares exact strings, so "01" matches no case.
		if (data.get(position).getCategory_id() != null) {
			switch (data.get(position).getCategory_id()) {
			case "1":
				holder.category_image.setImageResource(R.drawable.cash_collection);
				holder.category_name.setText("现金收款");
				break;
			case "2":
				holder.category_image.setImageResource(R.drawable.wechat_transfer);
				holder.category_name.setText("微信转账");
				break;
			case "3":
				holder.category_image.setImageResource(R.drawable.alipay_transfer);
				holder.category_name.setText("支付宝转账");
				break;
			case "4":
				holder.category_image.setImageResource(R.drawable.beautiful_regiment);
				holder.category_name.setText("美团团购");
				break;
			case "5":
				holder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
				holder.category_name.setText("口碑买单");
				break;
			case "6":
				holder.category_image.setImageResource(R.drawable.public_comment);
				holder.category_name.setText("大众点评");
				break;
			case "7":
				holder.category_image.setImageResource(R.drawable.beautiful_regiment);
				holder.category_name.setText("美团外卖");
				break;
			case "8":
				holder.category_image.setImageResource(R.drawable.are_you_hungry);
				holder.category_name.setText("饿了么外卖");
				break;
			case "9":
				holder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
				holder.category_name.setText("口碑外卖");
				break;
			case "10":
				holder.category_image.setImageResource(R.drawable.baidu_takeaway);
				holder.category_name.setText("百度外卖");
				break;
			case "11":
				holder.category_image.setImageResource(R.drawable.other_categories);
				holder.category_name.setText("其他类型");
				break;
			}
		}

		if (data.get(position).getCreate_time() != null) {
			// Shows the second space-separated part, so a value such as "day 09:15" displays
			// "09:15".
			String[] split = data.get(position).getCreate_time().split(" ");
			holder.time.setText(split[1]);
		}
		holder.remark.setText(data.get(position).getRemark());
		// Money is shown exactly as returned, with the yuan sign in front and no formatting or
		// rounding.
		holder.money.setText("￥" + data.get(position).getMoney());
		holder.edit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.setClass(context, EditHandAccountActivity.class);
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("category_id", data.get(position).getCategory_id());
				intent.putExtra("money", data.get(position).getMoney());
				intent.putExtra("remark", data.get(position).getRemark());
				((ChargeAccountActivity) context).startActivityForResult(intent, 2);
				// Every open menu is closed once the editor has been started.
				showMainLayout();
			}
		});

		holder.delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The id is read when the button is clicked, from whatever row sits at this
				// position in data at that moment.
				getDeleteChargeAccountData(data.get(position).getId());
				showMainLayout();
			}
		});
		return convertView;
	}

	/**
	 * 隐藏掉所有子选项(将子选项移回)
	 */
	public void showMainLayout() {
		for (int i : mapView.keySet()) {
			// showScreen(0) moves each stored row back to its main layout.
			mapView.get(i).showScreen(0);
		}
	}

	/**
	 * Posts a delete for one record of the cached merchant; only a successful result leads to the
	 * reload, and a failed result shows the server's message instead.
	 */
	private void getDeleteChargeAccountData(final String id) {
		String path = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "delAccounting");
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("id", id);
		mHttpHelper.post(path, params, new FBSimpleCallBack<Result>(context) {

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.is_success()) {
					// Reload from the server instead of removing the row locally, so the list
					// matches the server. If that reload fails, the deleted row is removed locally.
					getYesterdayChargeAccountData(id);
				} else {
					BToast.show(result.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// The error message from the callback is shown for one second.
				CustomToast.showToast(AdapterYesterdayChargeAccountList.this.context, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	/**
	 * Requests page 1 with at most 100 rows for yesterdayTime, and on success replaces the
	 * contents of data with the returned rows.
	 */
	private void getYesterdayChargeAccountData(final String deletedId) {
		String path = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "listAccounting");
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("listRows", "100");
		params.put("pages", "1");
		params.put("start_time", yesterdayTime);
		params.put("end_time", yesterdayTime);
		mHttpHelper.post(path, params, new FBSimpleCallBack<ChargeAccountResult>(context) {

			@Override
			public void onSuccess(Response response, ChargeAccountResult result) {
				if (result.is_success()) {
					// The list is cleared before adding, so an empty result leaves it empty; a
					// result that is not a success leaves data unchanged and does not call
					// removeDeleted.
					data.clear();
					if (result.getResult_data().size() > 0) {
						data.addAll(result.getResult_data());
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				removeDeleted(deletedId);
			}

			@Override
			public void onFail(Request request, IOException e) {
				removeDeleted(deletedId);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	// The delete went through but the reload did not: the deleted row is removed locally.
	private void removeDeleted(String id) {
		// The loop runs backwards, so removing an element does not shift indices still to be
		// checked; every row with a matching id is removed, and TextUtils.equals treats two nulls
		// as equal.
		for (int i = data.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(id, data.get(i).getId())) {
				data.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		public RelativeLayout main;
		public SwLin sw_lin;
		public ImageView category_image;
		public TextView category_name;
		public TextView time;
		public TextView remark;
		public TextView money;
		public TextView edit_btn;
		public TextView delete_btn;
	}
}
