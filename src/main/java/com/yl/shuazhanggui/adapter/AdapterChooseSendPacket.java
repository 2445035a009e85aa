/*
 * Shows one row per customer group, with its name and count, taken from three parallel lists that
 * share an index; one row at a time is the selected row, tracked in id and styled blue or orange
 * by change_color. Tapping a row's header area selects it in blue and redraws the list. Tapping
 * its other area opens FansManagementActivity for a result, through the host activity chosen by
 * type. Binding the selected row posts a getCateInfo request for that group, and the callback
 * fills in this month's send counts and up to four recent items. A per-holder bind counter keeps a
 * late response from writing into a recycled row.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSendInformationResult;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterChooseSendPacket extends BaseAdapter {

	/**
	 * Parallel lists read by the same position: id_list gives the group id sent to the server,
	 * name_list the label and num_list the count. The constructor stores the caller's lists by
	 * reference, so those initial empty lists are replaced.
	 */
	private ArrayList<Integer> id_list = new ArrayList<Integer>();
	private ArrayList<String> name_list = new ArrayList<String>();
	private ArrayList<Integer> num_list = new ArrayList<Integer>();
	private Context context;
	/**
	 * Position of the selected row; as an int field it starts at 0, so the first row is selected
	 * until setId is called.
	 */
	private int id;
	/**
	 * 0 gives the blue "all fans of this group selected" style; any other value gives the orange
	 * "some fans selected" style.
	 */
	private int change_color;
	/**
	 * Picks the host activity and request code on a row tap: 1, 2 and 3 map to codes 13, 14 and
	 * 15; any other value makes the tap do nothing.
	 */
	private int type;
	private OkHttpHelper mHttpHelper;

	public AdapterChooseSendPacket(Context context, OkHttpHelper mHttpHelper,ArrayList<Integer> id_list,
								   ArrayList<String> name_list, ArrayList<Integer> num_list, int type) {
		this.context = context;
		this.mHttpHelper = mHttpHelper;
		this.id_list = id_list;
		this.name_list = name_list;
		this.num_list = num_list;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChange_color() {
		return change_color;
	}

	public void setChange_color(int change_color) {
		this.change_color = change_color;
	}

	@Override
	public int getCount() {
		// The row count comes from name_list alone, so id_list and num_list must be at least as
		// long, or get() throws during binding.
		return name_list.size();
	}

	@Override
	public Object getItem(int i) {
		return name_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the item id, so ids are not stable if the lists are reordered.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
        if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_list_choose_send_packet, null);
			holder = new ViewHolder();
			holder.relativeLayout_bg = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_bg);
			holder.linearLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout);
			holder.image_user_send = (ImageView) view
					.findViewById(R.id.image_user_send);
			holder.group_number = (TextView) view
					.findViewById(R.id.group_number);
			holder.bg_line = (TextView) view.findViewById(R.id.bg_line);
			holder.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.relativeLayout);
			holder.group_name = (TextView) view.findViewById(R.id.group_name);
			holder.choose_send = (ImageView) view
					.findViewById(R.id.choose_send);
			holder.linearLayout_selected = (LinearLayout) view
					.findViewById(R.id.linearLayout_selected);
			holder.all_fans = (TextView) view.findViewById(R.id.all_fans);
			holder.has_been_sent = (TextView) view
					.findViewById(R.id.has_been_sent);
			for (int j = 0; j < holder.linear_layout.length; j++) {
				holder.linear_layout[j] = (LinearLayout) view
						.findViewById(holder.linear[j]);
				holder.image_view[j] = (ImageView) view
						.findViewById(holder.imageView[j]);
				holder.text_view[j] = (TextView) view
						.findViewById(holder.textView[j]);
			}

			holder.more_and_more = (TextView) view
					.findViewById(R.id.more_and_more);
			view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Bumping the counter on every bind makes any request started by an earlier bind of this
        // holder stale; its callback compares against the value captured at request time.
        holder.bindCount++;
        // Every row is first reset to the grey, unselected look, so a recycled view that last
        // showed the selected row does not keep its colours, tick or detail section.
        holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle12);
        holder.image_user_send.setImageResource(R.drawable.user_send_grey);
        holder.group_number.setText(String.valueOf(num_list.get(i)));
        holder.group_number.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holder.bg_line.setBackgroundResource(R.drawable.line_grey);
        holder.group_name.setText(name_list.get(i));
        holder.group_name.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holder.choose_send.setVisibility(View.GONE);
        holder.linearLayout_selected.setVisibility(View.GONE);
        holder.more_and_more.setVisibility(View.GONE);

		if (id == i) {
			if (change_color == 0) {
				holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle11);
                holder.image_user_send.setImageResource(R.drawable.user_send_blue);
                holder.group_number.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.bg_line.setBackgroundResource(R.drawable.line_blue);
                holder.group_name.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.choose_send.setImageResource(R.drawable.choose_send_blue);
                holder.all_fans.setText("(已选择此分组全部粉丝)");
			} else {
                holder.relativeLayout_bg.setBackgroundResource(R.drawable.buttonstyle14);
                holder.image_user_send.setImageResource(R.drawable.user_send_orange);
                holder.group_number.setTextColor(context.getResources().getColor(R.color.color_orange));
                holder.bg_line.setBackgroundResource(R.drawable.line_orange);
                holder.group_name.setTextColor(context.getResources().getColor(R.color.color_orange));
                holder.choose_send.setImageResource(R.drawable.choose_send_orange);
                holder.all_fans.setText("(已选择此分组部分粉丝)");
			}

            holder.group_name.setText(name_list.get(i));
            holder.choose_send.setVisibility(View.VISIBLE);

            // The request runs each time the selected row is bound, and its callback fills this
            // holder's views if the holder has not been bound again since.
            getGroupSendInformationData(holder, id_list.get(i));
        }

		// The last row's detail section becomes INVISIBLE rather than GONE, so it keeps its layout
		// space while hidden. If that row is also selected, a successful response later makes it
		// VISIBLE.
		if (id_list.size() - 1 == i) {
            holder.linearLayout_selected.setVisibility(View.INVISIBLE);
		}

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity gets both lists and the tapped position as radio_button_id. The
                // result returns to the host activity, not to this adapter.
                Intent intent = new Intent();
                intent.setClass(context, FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                intent.putExtra("radio_button_id", i);
                // The context must be the activity class matching type (SendCardVoucherActivity
                // for 1, SendMessageActivity for 2, SendFriendVouchersActivity for 3), otherwise
                // the cast throws.
                if (type == 1) {
                    ((SendCardVoucherActivity) context).startActivityForResult(
                            intent, 13);
                } else if (type == 2) {
                    ((SendMessageActivity) context).startActivityForResult(
                            intent, 14);
                } else if (type == 3) {
                    ((SendFriendVouchersActivity) context).startActivityForResult(
                            intent, 15);
                }
            }
        });
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting always resets the style to blue. Orange is only reachable through
                // setChange_color from outside.
                setId(i);
                setChange_color(0); // 改变颜色
                notifyDataSetChanged();
            }
        });

		return view;
	}

	/**
	 * 获取分组发送信息
	 *
	 */
	private void getGroupSendInformationData(final ViewHolder holder, int categoryId) {
		// Captures the bind count now, so the callback can tell whether the holder has been
		// rebound to another position meanwhile.
		final int bindCount = holder.bindCount;
		// The route goes in the query string; the action name, the cached token and the group id
		// are posted as form fields.
		String url = HttpPath.httpPathCustomerManagement+"?g=AppApi&m=Oder";
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "getCateInfo");
		map.put("token", CacheInstance.getInstance().getToken());
		map.put("category_id",String.valueOf(categoryId));
		mHttpHelper.post(url, map, new FBSimpleCallBack<GroupSendInformationResult>(context) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response,GroupSendInformationResult result) {
				// A stale response, arriving after the holder was rebound (for example by
				// scrolling or by notifyDataSetChanged), is dropped instead of overwriting another
				// row.
				if (holder.bindCount != bindCount) {
					return;
				}
				// When is_success is false, or on the empty onError and onFail, the row keeps the
				// reset state from getView, with its detail section hidden.
				if (result.is_success()) {
					holder.linearLayout_selected.setVisibility(View.VISIBLE);
					// All four slots are hidden first, so a response with fewer items does not
					// leave entries from an earlier fill showing.
					for (int l = 0; l < holder.linear_layout.length; l++) {
						holder.linear_layout[l].setVisibility(View.GONE);
					}
					if(result.getLists() != null && result.getLists().size() > 0) {
						holder.has_been_sent.setText("此分组本月已发送"
								+ result.getCard_num() + "次卡券，"
								+ result.getMpnews_num() + "次消息");
						int size = result.getLists().size();
						// The holder has only four slots. With six items, for example, the first
						// four are shown and the "more" label appears.
						if (size > 4) {
							holder.more_and_more
									.setVisibility(View.VISIBLE);
							size = 4;
						}
						for (int j = 0; j < size; j++) {
							holder.linear_layout[j].setVisibility(View.VISIBLE);
							// Items of type "wxcard" get the card-voucher icon; every other type
							// gets the message icon.
							if (result.getLists().get(j).getType()
									.equals("wxcard")) {
								holder.image_view[j]
										.setImageResource(R.drawable.card_voucher);
							} else {
								holder.image_view[j]
										.setImageResource(R.drawable.message);
							}
							holder.text_view[j]
									.setText(result.getLists().get(j)
											.getTitle());
						}
					} else {
						// A null or empty list is shown as zero cards and zero messages, without
						// using the counts in the result.
						holder.has_been_sent.setText("此分组本月已发送0次卡券，0次消息");
					}
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {

			}

			@Override
			public void onFail(Request request, IOException e) {

			}

		});
	}

	/**
	 * Views cached per recycled row, plus the counter that matches network callbacks to their
	 * bind.
	 */
	static class ViewHolder {
        RelativeLayout relativeLayout_bg;
        ImageView image_user_send;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;
        TextView group_name;
        TextView group_number;
        TextView bg_line;
        ImageView choose_send;
        LinearLayout linearLayout_selected;
        TextView has_been_sent;
        TextView more_and_more;
        /**
         * Index j in these three arrays and in the three ID arrays below refers to the same slot,
         * so all six arrays must keep the same length of four.
         */
        LinearLayout[] linear_layout = new LinearLayout[4];
        ImageView[] image_view = new ImageView[4];
        TextView[] text_view = new TextView[4];

        int[] linear = { R.id.linearLayout1, R.id.linearLayout2,
                R.id.linearLayout3, R.id.linearLayout4 };
        int[] imageView = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
                R.id.imageView4 };
        int[] textView = { R.id.textView1, R.id.textView2, R.id.textView3,
                R.id.textView4 };
        TextView all_fans;
        int bindCount;

    }

}
