/*
 * Backs a list of selectable string items. Each row shows a checked or unchecked icon from a
 * parallel int array, where 1 means checked, plus an optional role label. Callers toggle rows with
 * checkItem or resetCheckItem, both of which refuse to clear the last checked row. The selection
 * is read back with getIsCheckPostion.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

public class AdapterBillFPopWindowList extends BaseAdapter {

	// 当前显示的数据
	private String[] items;
	/**
	 * Optional per-row status: "1" shows the manager label, any other value shows the cashier
	 * label, and null hides the label.
	 */
	private String[] mstatus;
	// 记录是否已经被选择了，用于ListView的正常显示
	private int[] isCheckPostion;

	private Context mContext;

	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView item;
		ImageView isChecked;
		TextView title_cashier;
	}

	/**
	 * Returns the live array, not a copy, so callers see the selection and can change it.
	 */
	public int[] getIsCheckPostion() {
		return isCheckPostion;
	}

	public AdapterBillFPopWindowList(Context context, String[] strings) {

		items = strings;
		mContext = context;
		isCheckPostion = new int[items.length];
	}

	public AdapterBillFPopWindowList(Context context, String[] strings, int[] status) {
		items = strings;
		mContext = context;
		// With no saved selection the first row starts checked; this requires at least one item.
		if (status == null) {
			isCheckPostion = new int[items.length];
			isCheckPostion[0] = 1;
		} else {
			// A supplied array is used as is, so it is shared with the caller.
			isCheckPostion = status;
		}
	}

	public AdapterBillFPopWindowList(Context context, String[] strings, String[] status, int[] cheek) {
		items = strings;
		mContext = context;
		mstatus = status;
		if (cheek == null) {
			isCheckPostion = new int[items.length];
			isCheckPostion[0] = 1;
		} else {
			isCheckPostion = cheek;
		}
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int i) {
		return items[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_f_pop_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.relativeLayout = view.findViewById(R.id.pop_list_rl);
			viewHolder.item = view.findViewById(R.id.item_pop);
			viewHolder.title_cashier = view.findViewById(R.id.title_cashier);
			viewHolder.isChecked = view.findViewById(R.id.image_pop);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.item.setText(items[i]);
		// The try keeps a status array shorter than items from stopping the row; in that case the
		// row keeps whatever icon the recycled view already had.
		try {
			if (1 == isCheckPostion[i]) {
				viewHolder.isChecked.setImageResource(R.drawable.pop_list_ischecked_bule);
			} else {
				viewHolder.isChecked.setImageResource(R.drawable.pop_list_ischecked);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mstatus != null) {
			viewHolder.title_cashier.setVisibility(View.VISIBLE);
			if("1".equals(mstatus[i])) {
				viewHolder.title_cashier.setText("店长");
				viewHolder.title_cashier.setTextColor(0xffee3d43);
				viewHolder.title_cashier.setBackgroundResource(R.drawable.bg_title_manager);
			}else {
				viewHolder.title_cashier.setText("收银员");
				viewHolder.title_cashier.setTextColor(0xff3597e7);
				viewHolder.title_cashier.setBackgroundResource(R.drawable.bg_title_cashier);
			}
		}else {
			viewHolder.title_cashier.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Checks an unchecked row, or unchecks a checked row only if another row is also checked.
	 * Returns false when the change is refused; for example, with [1,0,0] position 0 stays
	 * checked.
	 */
	public boolean checkItem(int position) {
		if (isCheckPostion[position] == 0) {
			isCheckPostion[position] = 1;
			return true;
		} else {
			if (checknum() > 1) {
				isCheckPostion[position] = 0;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Checking row 0 replaces the array with a fresh one where only row 0 is checked, dropping
	 * other selections and no longer sharing any caller-supplied array. Unchecking row 0 follows
	 * the same last-one rule as checkItem.
	 */
	public boolean resetCheckItem() {
		if (isCheckPostion[0] == 0) {
			isCheckPostion = new int[items.length];
			isCheckPostion[0] = 1;
			return true;
		} else {
			if (checknum() > 1) {
				isCheckPostion[0] = 0;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Unchecks row 0 without the check that another row stays selected.
	 */
	public void resetCheckItem0() {
		isCheckPostion[0] = 0;
	}

	/**
	 * Counts entries equal to 1; any other value is not counted.
	 */
	private int checknum() {
		int num = 0;
		for (int i = 0; i < isCheckPostion.length; i++) {
			if (isCheckPostion[i] == 1) {
				num++;
			}
		}
		return num;
	}
}
