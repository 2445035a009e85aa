/*
 * Shows one lease order's details and lets the merchant post a pickup or complete action on it.
 * onCreate reads either an order_num extra (opened from a list) or a codedContent extra (opened
 * from a scan), and order_num wins when both are set. getLeaseOrderDetailsData then posts that
 * number, and its success callback fills the text views and the rent list. The same callback sets
 * the operation button's label and the type field that getWriteOffData later sends, so the action
 * request only carries a type after a details response has set one. Both requests can end in
 * PromptDialog, and cancelling that dialog leaves the page.
 */
package com.yl.shuazhanggui.activity.homePage.alipayLease;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeaseDetailsOrder;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.LeaseOrderDetailsResult;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaseOrderDetailsActivity extends BaseActivity implements View.OnClickListener{

    //返回
    private Button button_back;

    //订单状态
    private TextView order_status;
    //共租几件
    private TextView rent_number;
    //租金list
    private ListView listView;

    /**
     * Rent rows shown by the ListView. The list is handed to the adapter in initView and only
     * appended to in the details callback, each time followed by notifyDataSetChanged.
     */
    private ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records = new ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos>();
    private AdapterLeaseDetailsOrder adapter;
    //押金
    private TextView deposit;
    //订单编号
    private TextView order_number;
    //下单时间
    private TextView order_time;
    //支付时间
    private TextView payment_time;
    //操作：取货或完成
    private Button operation;

    private OkHttpHelper mHttpHelper;
    /**
     * Action name, "pickup" or "complete", chosen in the details callback and sent as the type
     * parameter by getWriteOffData; it stays null until a matching response arrives.
     */
    private String type;
    private Intent intent = new Intent();
    /**
     * Both come from the launching Intent; order_num takes precedence over codedContent in the
     * visibility check and in both request bodies.
     */
    private String order_num;
    private String codedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_order_details);
        mHttpHelper = OkHttpHelper.getInstance();

        order_num = getIntent().getStringExtra("order_num");
        codedContent = getIntent().getStringExtra("codedContent");

        initView();
        //判断是列表进入的还是扫码进入的
        if (order_num != null){
            operation.setVisibility(View.GONE);
        }else if (codedContent != null){
            operation.setVisibility(View.VISIBLE);
        }

        getLeaseOrderDetailsData();
    }

    private void initView(){
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        rent_number = (TextView) findViewById(R.id.rent_number);

        order_status = (TextView) findViewById(R.id.order_status);

        listView = (ListView) findViewById(R.id.listView);
        // The adapter is built over records, so the list must be updated in place rather than
        // replaced for the ListView to see new rows.
        adapter = new AdapterLeaseDetailsOrder(LeaseOrderDetailsActivity.this,records);
        listView.setAdapter(adapter);

        deposit = (TextView) findViewById(R.id.deposit);

        order_number = (TextView) findViewById(R.id.order_number);

        order_time = (TextView) findViewById(R.id.order_time);

        payment_time = (TextView) findViewById(R.id.payment_time);

        operation = (Button) findViewById(R.id.operation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            // Posts the action currently stored in type for this order.
            case R.id.operation:
                getWriteOffData();
                break;
        }
    }

    private void getLeaseOrderDetailsData(){
        // isDebug is switched on only while httpPath2 builds the base URL and switched off again
        // before the request is sent.
        HttpPath.isDebug = true;
        String AlipayPath = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=orderDetails";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "YOUR_API_TOKEN");
        // Same precedence as in onCreate: the list's order number first, the scanned content
        // second.
        if (order_num != null){
            map.put("order_num",order_num);
        }else if (codedContent != null){
            map.put("order_num",codedContent);
        }
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        HttpPath.isDebug = false;
        mHttpHelper.post(AlipayPath, map, new FBSimpleCallBack<LeaseOrderDetailsResult>(LeaseOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, LeaseOrderDetailsResult leaseOrderDetailsResult) {
                if (leaseOrderDetailsResult.is_success()){
                    // Views are filled only when the order has at least one rent row; a success
                    // with a null or empty list leaves the page unfilled and shows no prompt.
                    if (leaseOrderDetailsResult.getResult_data().getDatainfos() != null && leaseOrderDetailsResult.getResult_data().getDatainfos().size() > 0){
                        rent_number.setText("（共租" + leaseOrderDetailsResult.getResult_data().getNumber_total() + "件）");
                        order_status.setText(leaseOrderDetailsResult.getResult_data().getPaytypename());
                        records.addAll(leaseOrderDetailsResult.getResult_data().getDatainfos());
                        adapter.notifyDataSetChanged();
                        deposit.setText(leaseOrderDetailsResult.getResult_data().getTotal_deposit());
                        order_number.setText(leaseOrderDetailsResult.getResult_data().getOrder_num());
                        order_time.setText(leaseOrderDetailsResult.getResult_data().getCreat_time());
                        payment_time.setText(leaseOrderDetailsResult.getResult_data().getPay_time());
                        // The button follows two status strings: state "2" with take "2" gives
                        // pickup, state "2" with take "1" gives complete, and any other pair hides
                        // the button.
                        if (leaseOrderDetailsResult.getResult_data().getOrder_state().equals("2") && leaseOrderDetailsResult.getResult_data().getOrder_take().equals("2")){
                            operation.setText("取货");
                            type = "pickup";
                        }else if (leaseOrderDetailsResult.getResult_data().getOrder_state().equals("2") && leaseOrderDetailsResult.getResult_data().getOrder_take().equals("1")){
                            operation.setText("完成订单");
                            type = "complete";
                        }else {
                            operation.setVisibility(View.GONE);
                        }


                    }
                }else {
                    // A failed query shows the server message, and cancelling that dialog goes
                    // back to the previous page.
                    PromptDialog(leaseOrderDetailsResult.getResult_msg());
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    private void getWriteOffData(){
        HttpPath.isDebug = true;
        String AlipayPath = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=completeOrder";
        Map<String, String> map = new HashMap<String, String>();
        // type carries whatever the last details response set.
        map.put("type",type);
        if (order_num != null){
            map.put("order_num",order_num);
        }else if (codedContent != null){
            map.put("order_num",codedContent);
        }
        HttpPath.isDebug = false;
        mHttpHelper.post(AlipayPath, map, new FBSimpleCallBack<LeaseOrderDetailsResult>(LeaseOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, LeaseOrderDetailsResult leaseOrderDetailsResult) {
                // Both outcomes show the server message the same way, so the user leaves the page
                // only by cancelling the dialog.
                if (leaseOrderDetailsResult.is_success()){
                    //提示操作结果
                    PromptDialog(leaseOrderDetailsResult.getResult_msg());
                }else {
                    //提示操作结果
                    PromptDialog(leaseOrderDetailsResult.getResult_msg());
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * 提示框，取消时返回上一页
     * @param msg 提示内容
     */
    private void PromptDialog(String msg){
        LayoutInflater inflater = LayoutInflater.from(LeaseOrderDetailsActivity.this);
        //加载我们自定义的那个dialog的xml布局
        final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_prompt, null);
        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(msg);
        //设置dialog的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Minimum width is 80% of the screen width, e.g. 864 px on a 1080 px wide display.
        layout.setMinimumWidth((int) (width * 0.8));
        //获得dialog
        final Dialog dialog = new Dialog(LeaseOrderDetailsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);

        // Cancelling, for example with the back key, dismisses the dialog and then calls
        // onBackPressed, so every prompt on this page ends the page once cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the OkHttpHelper instance before teardown.
        mHttpHelper = null;
        super.onDestroy();
    }
}
