/*
 * Records several amounts at once, one per payment category, with a shared remark, through a
 * single addAccounting request. A tap on save goes through a click check and then into
 * RememberAPreservation. That method collects every non-empty amount box with its fixed category
 * id, stops on any overlong or missing input, and builds a JSON array string in the parameter
 * field. getPreservationData then posts that string with the merchant number and remark, so
 * parameter has to be built before it is called. The screen closes when the server reports
 * success.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RememberAActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;

    /**
     * Each box is tied to a category id only by the order of checks in RememberAPreservation: cash
     * is "1", WeChat "2", and so on up to other types as "11". edit_remark has no id and goes into
     * every record of the request.
     */
    private EditText edit_cash_collection,//现金收款
            edit_wechat_transfer,  //微信转账
            edit_alipay_transfer,  //支付宝转账
            edit_beautiful_regiment,//美团团购
            edit_word_mouth,//口碑买单
            edit_public_comment,//大众点评
            edit_beautiful_regiment_takeaway,//美团外卖
            edit_are_you_hungry,//饿了么外卖
            edit_word_mouth_takeaway,//口碑外卖
            edit_baidu_takeaway,//百度外卖
            edit_other_categories,//其他类型
            edit_remark;//备注

    private Button preservation;

    private OkHttpHelper mHttpHelper;

    /**
     * A JSON array string that RememberAPreservation writes and getPreservationData sends. It
     * holds the result of the most recent build.
     */
    private String parameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_a);

        mHttpHelper = OkHttpHelper.getInstance();

        initView();
    }

    private void initView(){
        button_back=(Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        edit_cash_collection=(EditText) findViewById(R.id.edit_cash_collection);

        edit_wechat_transfer=(EditText) findViewById(R.id.edit_wechat_transfer);

        edit_alipay_transfer=(EditText) findViewById(R.id.edit_alipay_transfer);

        edit_beautiful_regiment=(EditText) findViewById(R.id.edit_beautiful_regiment);

        edit_word_mouth=(EditText) findViewById(R.id.edit_word_mouth);

        edit_public_comment=(EditText) findViewById(R.id.edit_public_comment);

        edit_beautiful_regiment_takeaway=(EditText) findViewById(R.id.edit_beautiful_regiment_takeaway);

        edit_are_you_hungry=(EditText) findViewById(R.id.edit_are_you_hungry);

        edit_word_mouth_takeaway=(EditText) findViewById(R.id.edit_word_mouth_takeaway);

        edit_baidu_takeaway=(EditText) findViewById(R.id.edit_baidu_takeaway);

        edit_other_categories=(EditText) findViewById(R.id.edit_other_categories);

        edit_remark=(EditText) findViewById(R.id.edit_remark);
        // This caps the shared remark at 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};   /*设置过滤器*/
        edit_remark.setFilters(filters);

        preservation=(Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                // The save runs only when ClickIntervalUtils.isFastClick() returns true. Otherwise
                // the tap does nothing.
                if (ClickIntervalUtils.isFastClick()){
                    RememberAPreservation();
                }
                break;
        }
    }

    /**
     * Checks the eleven amount boxes in a fixed order, then builds parameter and sends it. Empty
     * boxes are skipped. Any failed check returns before a request is made, so nothing is saved,
     * even for boxes that had already passed.
     */
    private void RememberAPreservation(){
        // Two parallel lists: index i in both refers to the same box, so they must always be added
        // to together.
        List<String> category_id_list=new ArrayList();
        List<String> money_list=new ArrayList();
        // The empty check uses trimmed text, so a box holding only spaces counts as empty and is
        // left out.
        if (!edit_cash_collection.getText().toString().trim().isEmpty()){
            // The length check counts the raw text, spaces included, while the value sent is
            // trimmed. For example, "12345678901234" (14 characters) shows the over-limit toast
            // and cancels the whole save.
            if (edit_cash_collection.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("1");
            money_list.add(edit_cash_collection.getText().toString().trim());
        }
        if (!edit_wechat_transfer.getText().toString().trim().isEmpty()){
            if (edit_wechat_transfer.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("2");
            money_list.add(edit_wechat_transfer.getText().toString().trim());
        }
        if (!edit_alipay_transfer.getText().toString().trim().isEmpty()){
            if (edit_alipay_transfer.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("3");
            money_list.add(edit_alipay_transfer.getText().toString().trim());
        }
        if (!edit_beautiful_regiment.getText().toString().trim().isEmpty()){
            if (edit_beautiful_regiment.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("4");
            money_list.add(edit_beautiful_regiment.getText().toString().trim());
        }
        if (!edit_word_mouth.getText().toString().trim().isEmpty()){
            if (edit_word_mouth.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("5");
            money_list.add(edit_word_mouth.getText().toString().trim());
        }
        if (!edit_public_comment.getText().toString().trim().isEmpty()){
            if (edit_public_comment.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("6");
            money_list.add(edit_public_comment.getText().toString().trim());
        }
        if (!edit_beautiful_regiment_takeaway.getText().toString().trim().isEmpty()){
            if (edit_beautiful_regiment_takeaway.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("7");
            money_list.add(edit_beautiful_regiment_takeaway.getText().toString().trim());
        }
        if (!edit_are_you_hungry.getText().toString().trim().isEmpty()){
            if (edit_are_you_hungry.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("8");
            money_list.add(edit_are_you_hungry.getText().toString().trim());
        }
        if (!edit_word_mouth_takeaway.getText().toString().trim().isEmpty()){
            if (edit_word_mouth_takeaway.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("9");
            money_list.add(edit_word_mouth_takeaway.getText().toString().trim());
        }
        if (!edit_baidu_takeaway.getText().toString().trim().isEmpty()){
            if (edit_baidu_takeaway.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("10");
            money_list.add(edit_baidu_takeaway.getText().toString().trim());
        }
        if (!edit_other_categories.getText().toString().trim().isEmpty()){
            if (edit_other_categories.length()>13){
                BToast.show("金额超限！");
                return;
            }
            category_id_list.add("11");
            money_list.add(edit_other_categories.getText().toString().trim());
        }

        // When every box is empty, the user is asked for an amount and no request is sent.
        if (category_id_list.size()==0){
            BToast.show("请输入金额");
            return;
        }

        // For example, cash "50" and WeChat "20.5" give
        // [{"category_id":"1","money":"50"},{"category_id":"2","money":"20.5"}]. A comma goes in
        // front of every entry except the first, and money values are inserted exactly as typed.
        StringBuffer parameterBuffer=new StringBuffer();
        parameterBuffer.append("[");
        for (int i=0;i<category_id_list.size();i++){
            if (i!=0){
                parameterBuffer.append(",");
            }
            parameterBuffer.append("{\"category_id\":\""+category_id_list.get(i)+"\",\"money\":\""+money_list.get(i)+"\"}");
        }
        parameterBuffer.append("]");

        parameter=String.valueOf(parameterBuffer);

        // This call has to follow the build, because getPreservationData reads parameter instead
        // of taking an argument.
        getPreservationData();
    }

    /**
     * Creates the new records from parameter. money_type is always "1". On success the screen
     * closes. A server refusal shows its message. onError shows a save-failed message; onFail
     * gets the callback's network toast.
     */
    private void getPreservationData() {//保存数据
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";

        Map<String, String> map = new HashMap();
        map.put("a", "addAccounting");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("money_type", "1");
        map.put("remark", edit_remark.getText().toString().trim());
        // One request carries every category amount. The server receives the list only as this
        // single string.
        map.put("parameter", parameter);

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    RememberAActivity.this.onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("保存失败，请重试");
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the shared helper when the screen is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
