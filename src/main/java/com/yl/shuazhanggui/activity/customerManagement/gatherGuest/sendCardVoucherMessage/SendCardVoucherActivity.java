/*
 * Lets the user pick one card voucher and one customer group, then posts a request to send that
 * voucher. Group ids, names and counts arrive as intent extras and feed the group list adapter.
 * The adapter's selected position, -1 for none, is what the send button checks. A voucher is
 * chosen in SendCardVoucherListActivity under request code 10, and its result fills the
 * selected-item row; a result under code 13 can narrow the send to specific open ids. A hint
 * dialog is shown while the send request runs and is closed by each callback and on pause.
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

/*
 发送微信卡券包主页面
 */
public class SendCardVoucherActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;//返回
    private TextView title_text;//标题
    private LinearLayout add_option;//添加卡券
    private TextView choose_text;
    private LinearLayout selected_item;//已选择项
    private ImageView image_send;//图片
    private TextView title_textView , type_text;//类型
    private ImageView delete_selected;//删除已选项
    private TextView choose_send_packet_text;//选择发送分组
    private ListView choose_send_packet;//发送分组
    private LinearLayout no_group_information;//无分组信息
    private Button send;//发送
    private AdapterChooseSendPacket adapter;//发送分组适配器
    private ScrollView scrollview;//ScrollView

    private OkHttpHelper mHttpHelper;
    /**
     * id holds the chosen voucher id. It is null until a voucher is returned under request code
     * 10, and the delete icon sets it back to null; the send button refuses to post while it is
     * null.
     */
    private String id,title,card_type;
    /**
     * The three group lists are parallel: index i of each describes the same group. The adapter's
     * selected id is an index into them, not a group id.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();
    /**
     * Empty means send to the whole selected group; a non-empty value set under request code 13 is
     * posted as open_ids together with category_id.
     */
    private String openid = "";
    private int category_id;

    /**
     * One Intent instance is reused for each launch of the voucher list.
     */
    private Intent intent = new Intent();

    HintDialog hintDialog = null;//发送中弹框
    /**
     * Only ShutHintDialog reads or writes these; delayedTimes is the elapsed send time in whole
     * seconds, e.g. a begin of 1000 ms and an end of 4500 ms give 3.
     */
    private long delayedTimes = 0,sendDelayedBegin = 0,sendDelayedEnd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card_voucher_message);

        mHttpHelper = OkHttpHelper.getInstance();
        // These replace the empty lists set on the fields, so the extras must be present; initView
        // reads id_list.size() right afterwards.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        num_list = getIntent().getIntegerArrayListExtra("num_list");

        initView();

    }

    private void initView() {
        scrollview = findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0,20);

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
        adapter = new AdapterChooseSendPacket(this,mHttpHelper,id_list,name_list,num_list,1);
        // -1 marks that no group is selected yet; the send button checks for exactly this value.
        adapter.setId(-1);
        choose_send_packet.setAdapter(adapter);
        no_group_information = findViewById(R.id.no_group_information);
        // The "no group" view stays visible only when the list of groups is empty.
        if (id_list.size() > 0){
            no_group_information.setVisibility(View.GONE);
        }

        send = findViewById(R.id.send);
        send.setOnClickListener(this);

        // An empty stored "guide_show" value means the guide has not been shown yet; storing "1"
        // afterwards keeps it from appearing on later visits.
        if (CacheInstance.getInstance().getStoredData(this,"guide_show").isEmpty()){
            showGuide();
            CacheInstance.getInstance().setStoredData(this,"guide_show","1");
        }
    }

    private void showGuide(){
        View popView = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window, null);
        ImageView guide_show = popView.findViewById(R.id.imageView);
        // On this one brand and model pair, the description text gets a fixed height of 360 pixels
        // and the alternate guide image; every other device uses the default image.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") &&
                CacheInstance.getmodel().equals("eagle-pos")){
            TextView description = popView.findViewById(R.id.textView);
            ViewGroup.LayoutParams layoutParams = description.getLayoutParams();
            layoutParams.height = 360;
            description.setLayoutParams(layoutParams);

            Adapter_content_Adapter.setImageViewGuide2(guide_show);
        }else {
            Adapter_content_Adapter.setImageViewGuide(guide_show);
        }

        final Dialog dialog = new AlertDialog.Builder(this,R.style.show_guide_dialog).create();
        dialog.show();
        // The popup layout replaces the dialog window's content once the dialog is shown, and a
        // tap anywhere on it dismisses the dialog.
        dialog.getWindow().setContentView(popView);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.add_option:
                intent.setClass(this,SendCardVoucherListActivity.class);
                // Request code 10 is matched in onActivityResult, where the chosen voucher fills
                // the selected-item row.
                startActivityForResult(intent,10);
                break;
            case R.id.delete_selected:
                // Clearing id is what makes the send button report that no voucher is chosen. The
                // add row comes back and the selected row hides.
                id = null;
                add_option.setVisibility(View.VISIBLE);
                selected_item.setVisibility(View.GONE);
                delete_selected.setVisibility(View.GONE);
                break;
            case R.id.send:
                // Checks run in this order: groups exist, a voucher is chosen, a group is
                // selected. The first failure shows a toast and nothing is posted.
                if (id_list.size() == 0){
                    BToast.show("无分组信息！");
                    return;
                }
                if (id == null){
                    BToast.show("请选择一张卡券！");
                    return;
                }
                if (adapter.getId() == -1){
                    BToast.show("请选择分组！");
                    return;
                }
                getSendCardVouchersData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 10:
                if (resultCode == RESULT_OK){
                    id = data.getStringExtra("id");
                    title = data.getStringExtra("title");
                    card_type = data.getStringExtra("card_type");
                    title_textView.setText(title);
                    type_text.setText(card_type);
                    // The card type text is first mapped to a number and then to an image, so the
                    // ordinary and 微 variants of the same kind share one image; e.g. "(微)优惠券"
                    // gives 4 and the coupon image. An unmatched text leaves -1, and the previous
                    // image stays in place.
                    int type_num = -1;
                    switch (card_type){
                        case "(普)代金券":
                            type_num = 0;
                            break;
                        case "(普)优惠券":
                            type_num = 1;
                            break;
                        case "(普)礼品券":
                            type_num = 2;
                            break;
                        case "(微)代金券":
                            type_num = 3;
                            break;
                        case "(微)优惠券":
                            type_num = 4;
                            break;
                        case "(微)礼品券":
                            type_num = 5;
                            break;
                    }
                    switch (type_num){
                        case 0:
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case 1:
                            image_send.setImageResource(R.drawable.coupons_details_page);
                            break;
                        case 2:
                            image_send.setImageResource(R.drawable.gift_certificate_details_page);
                            break;
                        case 3:
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case 4:
                            image_send.setImageResource(R.drawable.coupons_details_page);
                            break;
                        case 5:
                            image_send.setImageResource(R.drawable.gift_certificate_details_page);
                            break;
                    }
                    add_option.setVisibility(View.GONE);
                    selected_item.setVisibility(View.VISIBLE);
                    delete_selected.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                if (resultCode == RESULT_OK){
                    openid = data.getStringExtra("openid");
                    // If no category_id extra is present, the first group's id is used. The loop
                    // finds the adapter position whose id equals it; comparing an Integer with an
                    // int unboxes, so values are compared, and a later duplicate id wins.
                    category_id = data.getIntExtra("category_id",id_list.get(0));
                    for (int i=0;i<id_list.size();i++){
                        if (id_list.get(i) == category_id)
                            adapter.setId(i);
                    }
                    // Change color is set to 0 when no open ids came back and to 1 otherwise, and
                    // the list is redrawn either way.
                    if (openid.equals("")){
                        adapter.setChange_color(0);
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.setChange_color(1);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    // 卡券选择发卡--发送
    private void getSendCardVouchersData() {
        // The hint dialog is shown before the request, and each callback below closes it.
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "sendMessage");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("type", "wxcard");
        params.put("id", id);
        params.put("flag", "1");
        // Without open ids, the category is the id at the adapter's selected position; with them,
        // the category id from request code 13 is sent instead.
        if (openid.equals("")){
            params.put("category_id", String.valueOf(id_list.get(adapter.getId())));
        }else {
            params.put("category_id", String.valueOf(category_id));
            params.put("open_ids", openid);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                ShutHintDialog();
                // The server's result message is shown on success whatever its outcome; the error
                // and failure paths only close the dialog.
                BToast.show(result.getResult_msg());
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

        });
    }

    /**
     * Creates the dialog lazily and keeps it for reuse, so this never returns null.
     */
    public HintDialog getHintDialog() {
        if(null == hintDialog){
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog(){
        // Nothing in this class sets sendDelayedBegin, so it stays 0 and the dialog is shown on
        // every send.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在发送...").show();
        }
    }

    private void ShutHintDialog(){
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog may create a dialog here only to dismiss it.
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Closing the dialog on pause keeps it from staying up over a screen that has left the
        // foreground; a response arriving later simply dismisses it again.
        ShutHintDialog();

    }

    @Override
    protected void onDestroy() {

        mHttpHelper = null;
        super.onDestroy();
    }
}
