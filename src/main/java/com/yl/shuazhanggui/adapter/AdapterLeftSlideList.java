/*
 * Shows a list of fixed-amount payment codes in which each row can slide left to reveal edit and
 * delete buttons, and tapping a row's name saves that code as the selected one and leaves the
 * activity. getView binds each row and records its SwLin in mapView by position, so showMainLayout
 * can slide every recorded row back to screen 0. The SwLin listeners share slide state through
 * mTouch and showMenuTag. A delete posts to the server and, on success, reloads the list into the
 * same data list and refreshes the adapter. The selected code id and the "scroll_left" hint flag
 * are kept in CacheInstance stored data.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddFixedPaymentCodeActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeListResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter for fixed payment codes. Each row is a SwLin that slides left to show edit and delete
 * buttons. The context is the hosting activity (AddPaymentCodeActivity or McAddPaymentCodeActivity), whose
 * layout has choose.
 */
public class AdapterLeftSlideList extends BaseAdapter {

	/**
	 * Held by reference from the caller, not copied; getFixedPaymentCodeListData clears and
	 * refills this same instance.
	 */
	private ArrayList<FixedPaymentCodeListResult.Lists> data;
	private Context context;
	private OkHttpHelper mHttpHelper;
    /**
     * A single Intent shared by every edit click; its extras are overwritten with the clicked
     * row's id, money and name each time.
     */
    private Intent intent = new Intent();

	/**
	 * Filled in getView; because convert views are recycled, one SwLin can be stored under several
	 * positions, and showMainLayout resets every value in the map.
	 */
	private Map<Integer, SwLin> mapView;

	/**
	 * True while some row's menu is open (screen 1); showMenuTag holds the tag SwLin reported for
	 * that row.
	 */
	private boolean mTouch = false;
	private String showMenuTag;

	public AdapterLeftSlideList(Context mContext, OkHttpHelper mHttpHelper, ArrayList<FixedPaymentCodeListResult.Lists> lists) {
		this.context = mContext;
		this.mHttpHelper = mHttpHelper;
		this.data = lists;
		mapView = new HashMap<Integer, SwLin>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View mConvertView, ViewGroup arg2) {
		ViewHolder holder;
		if (mConvertView == null) {
			mConvertView = LayoutInflater.from(context).inflate(R.layout.item_list_left_slide, null);
			holder = new ViewHolder();
			holder.sw_lin = (SwLin) mConvertView.findViewById(R.id.layout);
			holder.name =  (TextView) mConvertView.findViewById(R.id.name);
			holder.choose = (TextView) mConvertView.findViewById(R.id.choose);
			holder.scroll_left = (ImageView) mConvertView.findViewById(R.id.scroll_left);
			holder.edit_btn = (TextView) mConvertView.findViewById(R.id.edit_btn);
			holder.delete_btn = (TextView) mConvertView.findViewById(R.id.delete_btn);
			mConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) mConvertView.getTag();
		}

		// When the stored selected id matches this row's id, the row shows its choose marker and
		// the activity's own choose view is hidden.
		String paymentId = CacheInstance.getInstance().getStoredData(context, "payment_code_id");
		if(paymentId.equals(data.get(position).getId())){
			holder.choose.setVisibility(View.VISIBLE);
			((Activity)context).findViewById(R.id.choose).setVisibility(View.GONE);
		} else {
			holder.choose.setVisibility(View.GONE);
		}
		// The slide hint shows only on row 0, and only until "scroll_left" is stored, which
		// happens when any row is slid open or a name is tapped.
		String string = CacheInstance.getInstance().getStoredData(context,"scroll_left");
		if(string.isEmpty() && position == 0){
			holder.scroll_left.setVisibility(View.VISIBLE);
		} else {
			holder.scroll_left.setVisibility(View.GONE);
		}
		// Tag and map entry are rewritten on every bind so a recycled row points at its current
		// position.
		holder.sw_lin.setTag(position);
		mapView.put(position, holder.sw_lin);
		holder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
			@Override
			public void changeScreen(int screenIndex, String tag) {

				// Screen 1 is the open menu: remember which row opened it and mark the hint as
				// seen.
				if (screenIndex == 1) {
					mTouch = true;
					showMenuTag = tag;
					CacheInstance.getInstance().setStoredData(context,"scroll_left","1");
				}
			}

			@Override
			public void canTouch(boolean _canTouch) {
				System.out.println("canTouch:" + _canTouch);
				mTouch = false;

			}

			@Override
			public boolean startTouch(String tag) {

				// If the touched row is the one whose menu is open, the flag is cleared and false
				// is returned; touching another row closes every menu through showMainLayout.
				if (mTouch) {
					if (showMenuTag.equals(tag)) {
						mTouch = false;
					} else {
						Integer.parseInt(showMenuTag);
						showMainLayout();
					}
				}
				return mTouch;
			}
		});
		// The amount is followed by a fixed suffix, e.g. money "50" shows as "50元收款码".
		holder.name.setText(data.get(position).getMoney() + "元收款码");
		holder.name.setTag(position);
		holder.edit_btn.setTag(position);
		holder.delete_btn.setTag(position);
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a row whose menu is open only closes that menu; otherwise the row
				// becomes the stored selection, menus close, rows rebind to move the marker, and
				// the activity is backed out of.
				SwLin sl = mapView.get(position);
				if (sl != null && sl.getCurrentScreen() == 1){
					sl.showScreen(0);
				} else {
					CacheInstance.getInstance().setStoredData(context,"scroll_left","1");
					CacheInstance.getInstance().setStoredData(context,"payment_code_id",data.get(position).getId());
					showMainLayout();
					notifyDataSetChanged();
					((Activity)context).onBackPressed();
				}
			}
		});

		holder.edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started with request code 100 so the hosting activity's result handler can
				// react; menus are closed right after.
				intent.setClass(context, AddFixedPaymentCodeActivity.class);
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("money", data.get(position).getMoney());
				intent.putExtra("name", data.get(position).getName());
				((Activity)context).startActivityForResult(intent, 100);
				showMainLayout();
			}
		});

		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent only when ClickIntervalUtils.isFastClick returns
				// true.
				if (ClickIntervalUtils.isFastClick()) {
					getDeleteFixedQrCodeData(data.get(position).getId());
					showMainLayout();
				}
			}
		});

		return mConvertView;
	}

	static class ViewHolder { // 定义组件
		SwLin sw_lin;
		TextView name;
		TextView choose;
		ImageView scroll_left;
		TextView edit_btn;
		TextView delete_btn;
	}

	/**
	 * Slides each SwLin in mapView back to screen 0, closing any open edit/delete menu; rows never
	 * bound are not in the map.
	 */
	public void showMainLayout() {
		Iterator<Integer> iter = mapView.keySet().iterator();
		while (iter.hasNext()) {
			int key = iter.next();
			SwLin sl = mapView.get(key);
			sl.showScreen(0);
		}
	}

	private void getDeleteFixedQrCodeData(String id) {
		// Posts the token and code id; on success the whole list is fetched again instead of
		// removing the row locally, and the server's message is toasted whether or not the delete
		// succeeded.
		String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=Del";
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("id",id);
		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, Result bean) {
				if (bean.is_success()) {
					getFixedPaymentCodeListData();

					BToast.show(bean.getResult_msg());
				} else {
					BToast.show(bean.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int statusCode, String error_msg, Exception e) {
				CustomToast.showToast(context, error_msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
			}
		});
	}

	/**
	 * 定额/固定收款码 列表
	 */
	private void getFixedPaymentCodeListData() {
		// Asks for page 1 with at most 100 rows, so after a reload the list holds no more than 100
		// codes.
		String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getListInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("pages", "1");
		params.put("limitRows", "100");
		mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeListResult>(context) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, FixedPaymentCodeListResult bean) {
				if (bean.is_success()){
					// Cleared before adding so the rows mirror the server's result, and an empty
					// result leaves an empty list; an unsuccessful response leaves data untouched.
					data.clear();
					if (bean.getLists().size() > 0){
						data.addAll(bean.getLists());
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response response, int statusCode, String error_msg, Exception e) {
				CustomToast.showToast(context, error_msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
			}
		});
	}
}
