/*
 * Pops up a dialog that offers three ways to send to customers. Each choice opens a different
 * sending activity, passes along the id, name and num lists given to the constructor, and then
 * closes the dialog. The dialog is built and shown as soon as the object is constructed, and all
 * clicks go through one onClick.
 */
package com.yl.shuazhanggui.myView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;

import java.util.ArrayList;

public class ChooseTypeDialog implements View.OnClickListener {
	private ImageView close_choice;
	// 传到发送页面的数据
	private ArrayList<Integer> id_list = new ArrayList<>();
	private ArrayList<String> name_list = new ArrayList<>();
	private ArrayList<Integer> num_list = new ArrayList<>();

	private LinearLayout send_card_voucher, send_friend_vouchers, send_message;
	private Dialog dialog = null;
	// 跳转
	private Intent intent = new Intent();
	private Context context;

	// 构造 传入上下文
	public ChooseTypeDialog(Context context, ArrayList<Integer> id_list, ArrayList<String> name_list, ArrayList<Integer> num_list) {
		this.context = context;
		// 传递值
		this.id_list = id_list;
		// The lists are kept by reference rather than copied, so later changes by the caller reach
		// the extras sent on click.
		this.name_list = name_list;
		this.num_list = num_list;

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		RelativeLayout old = (RelativeLayout) mLayoutInflater.inflate(R.layout.dialog_choose_type, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The layout is set on the window only after show, so it replaces the content the
		// AlertDialog sets up when it is first shown.
		dialog.getWindow().setContentView(old);
		// 初始化控件
		close_choice = (ImageView) old.findViewById(R.id.close_choice);
		close_choice.setOnClickListener(this);
		send_friend_vouchers = (LinearLayout) old.findViewById(R.id.send_friend_vouchers);
		send_friend_vouchers.setOnClickListener(this);
		send_card_voucher = (LinearLayout) old.findViewById(R.id.send_card_voucher);
		send_card_voucher.setOnClickListener(this);
		send_message = (LinearLayout) old.findViewById(R.id.send_message);
		send_message.setOnClickListener(this);

	}

	/**
	 * A single Intent is reused for every option: setClass replaces the target and the three
	 * extras are rewritten under the same keys, so each receiving activity reads id_list,
	 * name_list and num_list.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭界面
		case R.id.close_choice:
			dialog.dismiss();
			break;
		// 发送好友券
		case R.id.send_friend_vouchers:
			intent.setClass(context, SendFriendVouchersActivity.class);
			intent.putIntegerArrayListExtra("id_list", id_list);
			intent.putStringArrayListExtra("name_list", name_list);
			intent.putIntegerArrayListExtra("num_list", num_list);
			context.startActivity(intent);
			dialog.dismiss();
			break;
		// 发送电子憑證
		case R.id.send_card_voucher:
			intent.setClass(context, SendCardVoucherActivity.class);
			intent.putIntegerArrayListExtra("id_list", id_list);
			intent.putStringArrayListExtra("name_list", name_list);
			intent.putIntegerArrayListExtra("num_list", num_list);
			context.startActivity(intent);
			dialog.dismiss();
			break;
		// 发送短信
		case R.id.send_message:
			intent.setClass(context, SendMessageActivity.class);
			intent.putIntegerArrayListExtra("id_list", id_list);
			intent.putStringArrayListExtra("name_list", name_list);
			intent.putIntegerArrayListExtra("num_list", num_list);
			context.startActivity(intent);
			dialog.dismiss();

		default:
			break;
		}
	}

	// 顯示
	public void show() {
		// Shows the same dialog again, for example after it was dismissed; the constructor has
		// already shown it once.
		dialog.show();
	}

}
