/*
 * Lets the user pick one card voucher and one customer group, then posts a friendcard sendMessage
 * request for them. Group ids, names and counts come from the launching intent and go to a list
 * adapter. The adapter's selected position marks the chosen group, with -1 meaning none. The
 * voucher comes back from SendFriendVouchersListActivity as the result of request 12, and a result
 * for request 15 can supply a category_id plus an openid that adds open_ids to the request. Send
 * checks groups, voucher and group in that order, and a hint dialog covers the request until a
 * callback closes it.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterChooseSendPacket;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赠送好友优惠券 - 根据后台分组
 */
public class SendFriendVouchersActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView title_text;
    private Button send;

    private TextView choose_text;
    private ImageView image_send;
    private TextView title_textView;
    private TextView type_text;
    private LinearLayout selected_item;
    private LinearLayout add_option;
    private ImageView delete_selected;

    private AdapterChooseSendPacket adapter;
    /**
     * Replaced in onCreate by the intent's id_list; the send check and the no-group banner both
     * read its size, and a group's position in it is the position the adapter reports.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();
    private ListView choose_send_packet;
    private TextView choose_send_packet_text;
    private LinearLayout no_group_information;

    private OkHttpHelper mHttpHelper;
    /**
     * Id of the chosen voucher, null until a list result arrives and again after the selection is
     * deleted; send refuses while it is null.
     */
    private String id;
    private String title;
    private String card_type;
    private ScrollView scrollview;
    /**
     * Group id taken from a request-15 result; the request uses it only when openid is non-empty.
     */
    private int category_id;

    /**
     * Empty means the group chosen in the list is the target; a non-empty value from a request-15
     * result adds open_ids and the category_id above.
     */
    private String openid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card_voucher_message);

        mHttpHelper = OkHttpHelper.getInstance();
        // The intent must carry these lists, because initView reads id_list.size() straight away.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        num_list = getIntent().getIntegerArrayListExtra("num_list");
        initView();
    }

    private void initView() {
        scrollview = findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);

        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = findViewById(R.id.title_text);
        title_text.setText("发送卡券");

        add_option = findViewById(R.id.add_option);
        add_option.setOnClickListener(this);
        choose_text = findViewById(R.id.choose_text);
        choose_text.setText("选择卡券");
        selected_item = findViewById(R.id.selected_item);
        image_send = findViewById(R.id.image_send);
        title_textView = findViewById(R.id.title_textView);
        type_text = findViewById(R.id.type_text);
        delete_selected = findViewById(R.id.delete_selected);
        delete_selected.setOnClickListener(this);

        choose_send_packet_text = findViewById(R.id.choose_send_packet_text);
        choose_send_packet = findViewById(R.id.choose_send_packet);
        // Starting the adapter at -1 means no group is selected, which the send check reports as a
        // missing group.
        adapter = new AdapterChooseSendPacket(this, mHttpHelper, id_list, name_list, num_list, 3);
        adapter.setId(-1);
        choose_send_packet.setAdapter(adapter);
        no_group_information = findViewById(R.id.no_group_information);
        // The no-group banner is hidden only when at least one group id arrived; otherwise it
        // stays as laid out.
        if (id_list.size() > 0) {
            no_group_information.setVisibility(View.GONE);
        }
        send = findViewById(R.id.send);
        send.setOnClickListener(this);

        // The guide appears while the stored guide_show value is empty, and writing "1" right
        // after keeps it from showing on later openings.
        if (CacheInstance.getInstance().getStoredData(this, "guide_show").isEmpty()) {
            showGuide();
            CacheInstance.getInstance().setStoredData(this, "guide_show", "1");
        }
    }

    private void showGuide() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        // On the one brand and model pair checked here, the guide text gets a fixed height of 360
        // pixels and the second guide image; other devices get the default image.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")) {
            TextView textView = view.findViewById(R.id.textView);
            ViewGroup.LayoutParams ps = textView.getLayoutParams();//获取控件的布局参数
            ps.height = 360;//设置控件的高
            textView.setLayoutParams(ps);//将控件的布局参数赋值给控件
            Adapter_content_Adapter.setImageViewGuide2(imageView);
        } else {
            Adapter_content_Adapter.setImageViewGuide(imageView);
        }

        final Dialog dialog = new AlertDialog.Builder(this, R.style.show_guide_dialog).create();
        dialog.show();
        // The content view is set after show(), when the dialog window exists; tapping anywhere on
        // the inflated layout dismisses it.
        dialog.getWindow().setContentView(view);//添加弹出的布局
        view.setOnClickListener(new View.OnClickListener() {//点击整个dialog消失
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.add_option:
                // Opens the voucher list with the shared intent field; its answer arrives in
                // onActivityResult under request code 12.
                intent.setClass(this, SendFriendVouchersListActivity.class);
                startActivityForResult(intent, 12);
                break;

            case R.id.delete_selected:
                // Clearing id brings back the add option and makes send stop with the
                // choose-a-voucher message until another voucher is picked.
                id = null;
                add_option.setVisibility(View.VISIBLE);
                selected_item.setVisibility(View.GONE);
                delete_selected.setVisibility(View.GONE);
                break;

            case R.id.send:
                // Checks run in order: groups exist, a voucher is chosen, a group is selected in
                // the adapter; the first one that fails shows its toast and stops the send.
                if (id_list.size() == 0) {
                    BToast.show("无分组信息！");
                    return;
                }
                if (id == null) {
                    BToast.show("请选择一张卡券！");
                    return;
                }
                if (adapter.getId() == -1) {
                    BToast.show("请选择分组！");
                    return;
                }

                getSendCardVouchersData();
                break;
        }

    }

    /**
     * Created with the activity, so it exists before any click even though it is declared below
     * onClick; each add_option click reuses it.
     */
    private Intent intent = new Intent();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    id = data.getStringExtra("id");
                    title = data.getStringExtra("title");
                    card_type = data.getStringExtra("card_type");
                    title_textView.setText(title);
                    type_text.setText(card_type);

                    // Only these two card types change the picture; any other type leaves whatever
                    // image was shown before.
                    switch (card_type) {
                        case "代金券":
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case "兑换券":
                            image_send.setImageResource(R.drawable.exchange_details_page);
                            break;
                    }

                    add_option.setVisibility(View.GONE);
                    selected_item.setVisibility(View.VISIBLE);
                    delete_selected.setVisibility(View.VISIBLE);
                }
                break;

            case 15:
                if (resultCode == RESULT_OK) {
                    openid = data.getStringExtra("openid");
                    // When the result has no category_id extra, the first group id is the
                    // fallback.
                    category_id = data.getIntExtra("category_id",id_list.get(0));

                    // Maps the group id back to its list position for the adapter. With id_list
                    // [7, 9, 12] and category_id 9, position 1 is selected; with no match the
                    // previous selection stays, and with duplicate ids the last position wins.
                    for (int i = 0; i < id_list.size(); i++) {
                        if (id_list.get(i) == category_id) {
                            adapter.setId(i);
                        }
                    }

                    // The adapter gets 0 when openid is empty and 1 otherwise, and is redrawn in
                    // both cases.
                    if (openid.equals("")) {
                        adapter.setChange_color(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setChange_color(1);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void getSendCardVouchersData() {
        StartHintDialog();
        final String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "sendMessage");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("type", "friendcard");
        params.put("id", id);
        params.put("flag", "1");
        // Without an openid the category is the group at the adapter's selected position, so
        // position 2 of [7, 9, 12] sends 12; with an openid, the stored category_id and open_ids
        // are sent instead.
        if (openid.equals("")) {
            params.put("category_id", String.valueOf(id_list.get(adapter.getId())));
        } else {
            params.put("category_id", String.valueOf(category_id));
            params.put("open_ids", openid);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result body) {
                ShutHintDialog();
                // The server's result message is shown whatever the outcome it reports.
                BToast.show(body.getResult_msg());
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Error and failure only close the dialog, with no message shown.
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException ex) {
                ShutHintDialog();
            }
        });

    }

    HintDialog hintDialog = null;
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * Creates the dialog on first use and keeps it, so start and shut act on the same instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在发送...").show();
        }
    }

    private void ShutHintDialog() {
        // When a start time was recorded, the elapsed whole seconds go to delayedTimes, so 2500 ms
        // gives 2, and both timestamps are reset before the dialog is dismissed.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog on pause stops it staying up over another screen; a callback that
        // arrives later dismisses it again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
