/*
 * Fetches the shop's brand list from the server once on creation and shows it in a list. The brand
 * id from the "brand" extra is passed to the adapter. Tapping a row writes that row's id back into
 * the launching intent as "brand" and returns it with RESULT_OK. Either cancel control leaves
 * without setting a result. The records list is shared by reference with the adapter, so the
 * network callback fills it and then notifies the adapter.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListviewChooseBrand;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ChooseBrandResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品管理--添加产品--选择品牌页面
 */

public class ChooseBrandActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private OkHttpHelper mHttpHelper;
    private TextView textView_cancel;
    private LinearLayout lin_cancel;//取消
    private ListView listview_choose_brand;//品牌列表
    /**
     * Same list object the adapter is built over; it must be changed in place, not replaced, for
     * the adapter to see new rows.
     */
    private ArrayList<ChooseBrandResult.Lists> records = new ArrayList<>();//品牌数据
    private AdapterListviewChooseBrand adapter;
    private String brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_brand);
        mHttpHelper = OkHttpHelper.getInstance();
        // Null when the caller sends no brand; the value is passed unchanged to the adapter.
        brand = getIntent().getStringExtra("brand");
        initView();
        getChooseBrandData();
    }

    private void initView() {
        textView_cancel = (TextView)findViewById(R.id.textView_cancel);//取消
        textView_cancel.setOnClickListener(this);
        lin_cancel = (LinearLayout)findViewById(R.id.lin_cancel);//取消
        lin_cancel.setOnClickListener(this);
        listview_choose_brand = (ListView)findViewById(R.id.listview_choose_brand);//品牌列表
        adapter = new AdapterListviewChooseBrand(this,records,brand);
        listview_choose_brand.setAdapter(adapter);
        listview_choose_brand.setOnItemClickListener(this);
    }
    /**
     * ListView Item监听器
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Overwrites the field with the tapped row's id, so the id, not a display name, is what
        // goes back.
        brand = records.get(position).getId();
        // Reusing the launch intent sends back any extras the caller put in, alongside the new
        // brand.
        Intent intent = getIntent();
        intent.putExtra("brand",brand);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }
    /**
     * 监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cancel views fall through to the same back handling with no result set.
            case R.id.textView_cancel://取消
            case R.id.lin_cancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * 获取品牌数据
     *
     */

    private void getChooseBrandData() {
        // The token is the only posted parameter; the g, m and a query values select the brand
        // action on the server.
        String httpPath = HttpPath.httpPath2()+"?&g=AppApi&m=Shop&a=GetBrand";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<ChooseBrandResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, ChooseBrandResult chooseBrandResult) {
                // Rows are only appended, never cleared, which is enough because this request runs
                // once per activity instance. An empty or unsuccessful reply leaves the list
                // empty, and a network failure in onFail shows nothing.
                if (chooseBrandResult.is_success()){
                    if (chooseBrandResult.getLists()!=null && chooseBrandResult.getLists().size()>0){
                        records.addAll(chooseBrandResult.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ChooseBrandActivity.this,msg,1000);
            }
        });
    }
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
