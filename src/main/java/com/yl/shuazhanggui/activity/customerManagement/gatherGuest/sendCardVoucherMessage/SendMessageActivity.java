/*
 * Lets the user pick one stored message and one customer group, then posts a send request to the
 * server. onCreate reads three parallel group lists (ids, names, counts) from the launching intent
 * and hands them to the group adapter. Tapping the add area opens SendMessageListActivity with
 * request code 11, whose result fills id, title and message_type. A result with request code 1
 * sets openid and the adapter's selected group. The send click checks its preconditions, then
 * getSendMessageData posts the request behind a progress dialog that the success, error and fail
 * callbacks close.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class SendMessageActivity extends BaseActivity implements View.OnClickListener{

    private OkHttpHelper mHttpHelper;
    private TextView title_text;
    private Button button_back;
    private Button send;
    private TextView choose_text;
    private ListView choose_send_packet;
    /**
     * Parallel lists: index i of each describes the same group, and the adapter selection is an
     * index into them.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();
    /**
     * Empty means the whole selected group is targeted; a non-empty value from a request code 1
     * result switches the request to those open ids.
     */
    private String openid = "";
    private int category_id = 0;
    private LinearLayout selected_item;
    private Intent intent = new Intent();
    private AdapterChooseSendPacket adapter;
    private TextView title_textView;
    private ImageView delete_selected,image_send;
    private LinearLayout add_option,no_group_information;
    private TextView type_text;
    /**
     * Null means no message is chosen yet; the send branch and delete_selected rely on that.
     */
    private String id;
    private ScrollView scrollview;
    private String title;
    /**
     * 1 means a text message; any other value is sent as "mpnews".
     */
    private int message_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card_voucher_message);

        mHttpHelper = OkHttpHelper.getInstance();

        // All three extras must be present, since id_list.size() is read unguarded in initView.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        num_list = getIntent().getIntegerArrayListExtra("num_list");

        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("发送消息");

        add_option = (LinearLayout) findViewById(R.id.add_option);
        add_option.setOnClickListener(this);

        choose_text = (TextView) findViewById(R.id.choose_text);
        choose_text.setText("选择消息");

        selected_item = (LinearLayout) findViewById(R.id.selected_item);

        image_send = (ImageView) findViewById(R.id.image_send);
        title_textView = (TextView) findViewById(R.id.title_textView);
        type_text = (TextView) findViewById(R.id.type_text);
        delete_selected = (ImageView) findViewById(R.id.delete_selected);
        delete_selected.setOnClickListener(this);
        choose_send_packet = (ListView) findViewById(R.id.choose_send_packet);
        // setId(-1) marks "no group selected", which the send branch rejects.
        adapter = new AdapterChooseSendPacket(this, mHttpHelper, id_list, name_list, num_list,2);
        adapter.setId(-1);
        choose_send_packet.setAdapter(adapter);

        no_group_information = (LinearLayout) findViewById(R.id.no_group_information);
        // The empty-group hint is hidden only when at least one group exists.
        if(id_list.size() > 0)
            no_group_information.setVisibility(View.GONE);

        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        // Any stored value for "guide_show" suppresses the guide, so it appears only on the first
        // visit.
        if(CacheInstance.getInstance().getStoredData(this, "guide_show").isEmpty()){
            showGuide();
            CacheInstance.getInstance().setStoredData(this, "guide_show", "1");
        }
    }

    private void showGuide() {
        View layout = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        // On this one brand/model pair the guide text gets a fixed 360-pixel height and a
        // different guide image.
        if(CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            TextView textView = (TextView) layout.findViewById(R.id.textView);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.height = 360;
            textView.setLayoutParams(params);

            Adapter_content_Adapter.setImageViewGuide2(imageView);
        }else {
            Adapter_content_Adapter.setImageViewGuide(imageView);
        }
        // show() must run before getWindow().setContentView so the guide layout fills the dialog's
        // created window; tapping anywhere on it dismisses it.
        final Dialog dialog = new AlertDialog.Builder(this, R.style.show_guide_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.send:
                // Checks run in order and only the first failure is reported. For example, with
                // groups present and a message chosen but the adapter id still -1, only "请选择分组"
                // appears.
                if(id_list.size() == 0)
                    BToast.show("无分组信息！");
                else if(id == null)
                    BToast.show("请选择一条消息！");
                else if(adapter.getId() == -1)
                    BToast.show("请选择分组！");
                else
                    getSendMessageData();
                break;
            case R.id.add_option:
                // The same Intent field is reused for every launch of the message list.
                intent.setClass(SendMessageActivity.this,SendMessageListActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.delete_selected:
                // Clearing id makes the send branch refuse again until a new message is chosen,
                // and restores the add area.
                id = null;
                add_option.setVisibility(View.VISIBLE);
                selected_item.setVisibility(View.GONE);
                delete_selected.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(resultCode == RESULT_OK){
                    openid = data.getStringExtra("openid");
                    // category_id defaults to the first group id. The loop maps the id back to a
                    // position, e.g. id_list [5, 8] with category_id 8 gives setId(1). If no id
                    // matches, the previous selection stays.
                    category_id = data.getIntExtra("category_id",id_list.get(0));
                    for(int i=0;i<id_list.size();i++){
                        if(id_list.get(i) == category_id){
                            adapter.setId(i);
                        }
                    }
                    // Colour mode 0 marks a whole-group choice and 1 a choice of specific open
                    // ids.
                    if(openid.equals("")){
                        adapter.setChange_color(0);
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.setChange_color(1);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 11:
                if(resultCode == RESULT_OK){
                    id = data.getStringExtra("id");
                    title = data.getStringExtra("title");
                    // Without the extra, message_type falls back to 1, a text message.
                    message_type = data.getIntExtra("message_type",1);

                    title_textView.setText(title);
                    if(message_type == 1){
                        type_text.setText("文本消息");
                        image_send.setImageResource(R.drawable.text_list);
                    }else {
                        type_text.setText("图文消息");
                        image_send.setImageResource(R.drawable.graphic_list);
                    }
                    add_option.setVisibility(View.GONE);
                    selected_item.setVisibility(View.VISIBLE);
                    delete_selected.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Builds the sendMessage post with flag "1". Without open ids, category_id is the id at the
     * adapter's selected position; otherwise the stored category_id is sent together with
     * open_ids.
     */
    private void getSendMessageData() {
        StartHintDialog();

        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> param = new HashMap<String, String>();
        param.put("a","sendMessage");
        param.put("token", CacheInstance.getInstance().getToken());
        if(message_type == 1)
            param.put("type","text");
        else
            param.put("type","mpnews");
        param.put("id",id);
        param.put("flag","1");
        if(openid.equals("")){
            // adapter.getId() is known not to be -1 here because onClick checked it.
            param.put("category_id",String.valueOf(id_list.get(adapter.getId())));
        }else {
            param.put("category_id", String.valueOf(category_id));
            param.put("open_ids", openid);
        }

        mHttpHelper.post(url, param, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                ShutHintDialog();
                // Shows the server's own result message whether or not the send succeeded.
                BToast.show(result.getResult_msg());
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                BToast.show("发送失败！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure only closes the dialog and shows no toast.
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    private HintDialog hintDialog=null;
    /**
     * Lazily creates one dialog and reuses it for every send.
     */
    public HintDialog getHintDialog(){
        if(null==hintDialog){
            hintDialog=new HintDialog(this);
        }
        return hintDialog;
    }
    private long sendDelayedBegin=0;
    private long sendDelayedEnd=0;
    private long delayedTimes=0;
    /**
     * Shows the dialog only while sendDelayedBegin is 0.
     */
    private void StartHintDialog(){
        if(sendDelayedBegin==0)
            getHintDialog().setTitle("正在发送...").show();
    }
    private void ShutHintDialog(){
        // When a start time is set, the elapsed milliseconds become whole seconds, e.g. 2500 ms
        // gives 2, and both stamps reset to 0.
        if(sendDelayedBegin!=0){
            sendDelayedEnd=System.currentTimeMillis();
            delayedTimes=(sendDelayedEnd-sendDelayedBegin)/1000;
            sendDelayedEnd=0;
            sendDelayedBegin=0;
        }
        if(getHintDialog()!=null)getHintDialog().dismiss();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the screen leaves the foreground.
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }

}
