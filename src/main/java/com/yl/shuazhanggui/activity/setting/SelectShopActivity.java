/*
 * Loads a store's shops and cashiers from the server and filters the shops by name on the device.
 * A successful load adds merchants to search_records, the full copy used for searching. It also
 * adds them to records_merchant, the list shown, and adds cashiers to records_cashiers. The
 * adapter holds those same two list objects, so notifyDataSetChanged shows every in-place change.
 * A search filters search_records into records_merchant by substring. Clearing the input empties
 * all three lists and reloads. load_generation discards responses from requests that a later load
 * has replaced.
 */
package com.yl.shuazhanggui.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSelectShop;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索店面
 */
public class SelectShopActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;//返回
    private ImageView search;//搜索图片
    private EditText name_store;//视图输入框
    private Button search_or_cancel;//搜索or取消
    private LinearLayout search_shop_layout;//搜索视图布局
    private RelativeLayout select_shop_layout;//选择店面布局
    private ListView listView;//店面集合

    /**
     * Unfiltered merchant list; searches always filter from here, so earlier searches never narrow
     * later ones.
     */
    private ArrayList<Cashier_numList.LoginResult> search_records = new ArrayList<>();//保存搜索集合
    private ArrayList<Cashier_numList.LoginResult> records_merchant = new ArrayList<>();//保存商家信息
    private ArrayList<Cashier_numList.LoginResult> records_cashiers = new ArrayList<>();//保存收银员信息
    private AdapterSelectShop adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getShopsCashierNumbersData();

    }

    private void initView() {
        select_shop_layout = (RelativeLayout) findViewById(R.id.select_shop_layout);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);
        search_shop_layout = (LinearLayout) findViewById(R.id.search_shop_layout);
        name_store = (EditText) findViewById(R.id.name_store);
        name_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty. The lists are cleared before
                // reloading so the new response is not appended to old items.
                if (name_store.getText().toString().trim().isEmpty()) {
                    // The button label doubles as state: onClick reads it to choose between
                    // cancelling and searching.
                    search_or_cancel.setText("取消");
                    search_records.clear();
                    records_merchant.clear();
                    records_cashiers.clear();
                    getShopsCashierNumbersData();
                }else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter shares these list objects, so they must be changed in place rather than
        // replaced.
        adapter = new AdapterSelectShop(SelectShopActivity.this, records_merchant,records_cashiers);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.search:
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_or_cancel:
                // Dispatches on the label that afterTextChanged last set.
                switch (search_or_cancel.getText().toString().trim()){
                    case "取消":
                        select_shop_layout.setVisibility(View.VISIBLE);
                        search_shop_layout.setVisibility(View.GONE);
                        break;
                    case "搜索":
                        searchStore();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 搜索店面
     */
    private void searchStore() {
        // Refills the shown list from the full copy. For example, a query "A" keeps each merchant
        // whose name contains "A"; the match is a plain case-sensitive contains.
        records_merchant.clear();
        for (int i = 0; i <search_records.size(); i++) {
            if (search_records.get(i).getMerchant_name().contains(name_store.getText().toString().trim())) {
                records_merchant.add(search_records.get(i));
            }
        }
        // Only the merchant list is filtered; the cashier list is left as loaded.
        adapter.notifyDataSetChanged();
    }

    /*
    获取店面及收银员列表数据
     */
    private OkHttpHelper mHttpHelper;
    /**
     * Incremented on each request; only the response to the latest request is applied.
     */
    private int load_generation;//最近一次加载序号

    private void getShopsCashierNumbersData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.shops");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        // For example, the first load is generation 1; clearing the input starts generation 2. A
        // late reply to request 1 then sees 1 != 2 and is dropped, so it cannot add duplicate
        // rows.
        final int generation = ++load_generation;

        mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList result) {
                // A stale response is ignored so it cannot mix with the newer load.
                if (generation != load_generation) {
                    return;
                }
                search_records.addAll(result.getMerchant());
                records_merchant.addAll(result.getMerchant());
                records_cashiers.addAll(result.getCashiers());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response,  int errorCode, String msg, Exception e) {
                // Error replies are not checked against the generation, so a stale request can
                // still show its message.
                CustomToast.showToast(SelectShopActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference before the base class teardown.
        mHttpHelper = null;
        super.onDestroy();
    }
}
