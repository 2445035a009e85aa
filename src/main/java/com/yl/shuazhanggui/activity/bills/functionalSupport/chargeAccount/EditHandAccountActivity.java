/*
 * Edits or deletes one hand-entered accounting record that was passed in through the launching
 * Intent. onCreate copies the record's id, category_id, money and remark into fields, and initView
 * fills the amount box, the category label, the category grid and the remark box from them.
 * Tapping a grid cell rewrites category_id, the label and the grid highlight together. The save
 * button posts updateAccounting with the current form values, and the delete button posts
 * delAccounting with only the id; either one closes the screen when the server reports success.
 * category_id is the shared state: getCategoryName, the adapter and the save request all read it.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewEditHandAccount;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EditHandAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button button_back;

    private EditText edit_money;

    private TextView category_name;

    private GridView category_gridview;
    private AdapterGridViewEditHandAccount adapter;

    private EditText edit_remark;

    private Button preservation, delete;

    private OkHttpHelper mHttpHelper;


    /**
     * Record values copied from the Intent extras. id never changes after onCreate and names the
     * record in both requests. category_id is kept as a decimal string and is replaced by grid
     * taps.
     */
    private String category_id,remark,money,id;

    /**
     * Grid labels in display order. The cell at index i stands for category id i+1, which matches
     * the numbering in getCategoryName.
     */
    private String category_names[]={"现金收款","微信转账","支付宝转账","美团团购","口碑买单","大众点评","美团外卖","饿了么外卖","口碑外卖","百度外卖","其他类型"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hand_account);

        mHttpHelper = OkHttpHelper.getInstance();

         // The extras are read before initView because initView writes them straight into the
         // views and the adapter.
         id=getIntent().getStringExtra("id");
         category_id=getIntent().getStringExtra("category_id");
         money=getIntent().getStringExtra("money");
         remark=getIntent().getStringExtra("remark");

        initView();
    }

    private void initView(){
        button_back=(Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        edit_money=(EditText) findViewById(R.id.edit_money);
        edit_money.setText(money);

        category_name=(TextView) findViewById(R.id.category_name);
        // category_id must already be set here, because getCategoryName switches on it.
        category_name.setText(getCategoryName());

        category_gridview=(GridView) findViewById(R.id.category_gridview);
        adapter=new AdapterGridViewEditHandAccount(this,category_names);
        // Integer.valueOf needs category_id to be a decimal integer string; a null or non-numeric
        // extra throws here and stops onCreate.
        adapter.setCategoryId(Integer.valueOf(category_id));
        category_gridview.setAdapter(adapter);
        category_gridview.setOnItemClickListener(this);

        edit_remark=(EditText) findViewById(R.id.edit_remark);
        edit_remark.setText(remark);
        // The filter is set after setText, so it limits later typing to 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};   /*设置过滤器*/
        edit_remark.setFilters(filters);

        preservation=(Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);

        delete=(Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                getPreservationData();
                break;
            case R.id.delete:
                getDeleteChargeAccountData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions start at 0 and category ids start at 1. For example, tapping the third
        // cell (position 2) stores "3", and the label becomes 支付宝转账.
        category_id=String.valueOf(position+1);
        category_name.setText(getCategoryName());

        adapter.setCategoryId(position+1);
        // The adapter only holds the selected id, so the grid has to be told to redraw before the
        // highlight moves to the tapped cell.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the whole record, with the current category, trimmed money and remark, under the same
     * id. money_type is always "1". On success the screen closes. A server refusal shows its
     * message. onError shows a save-failed message; onFail gets the callback's network toast.
     */
    private void getPreservationData() {//保存数据
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";

        Map<String, String> map = new HashMap();
        map.put("a", "updateAccounting");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("category_id", category_id);
        // The amount is trimmed but not checked here, so whatever the user typed is what the
        // server receives.
        map.put("money", edit_money.getText().toString().trim());
        map.put("money_type", "1");
        map.put("remark", edit_remark.getText().toString().trim());
        map.put("id", id);

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    EditHandAccountActivity.this.onBackPressed();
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

    /**
     * Deletes the record named by id for the cached merchant. When the server refuses, its message
     * is shown and the screen stays open.
     */
    private void getDeleteChargeAccountData(){//删除记账
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";

        Map<String, String> map = new HashMap();
        map.put("a", "delAccounting");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Only the merchant number and the record id are sent. Category, money and remark play no
        // part in a delete.
        map.put("id", id);

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    EditHandAccountActivity.this.onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            // Both error overrides are empty, so a failed delete leaves the screen open with no
            // message from this code.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * Turns category_id into its display label for category_name.
     */
    private String getCategoryName(){
        String name="";
        // category_id must not be null, because a Java switch on a null String throws
        // NullPointerException.
        switch (category_id) {
            case "1":
                name="现金收款";
                break;
            case "2":
                name="微信转账";
                break;
            case "3":
                name="支付宝转账";
                break;
            case "4":
                name="美团团购";
                break;
            case "5":
                name="口碑买单";
                break;
            case "6":
                name="大众点评";
                break;
            case "7":
                name="美团外卖";
                break;
            case "8":
                name="饿了么";
                break;
            case "9":
                name="口碑外卖";
                break;
            case "10":
                name="百度外卖";
                break;
            case "11":
                name="其他类型";
                break;
        }
        // Any id outside "1" to "11" falls through and gives an empty label.
        return name;
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the shared helper when the screen is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
