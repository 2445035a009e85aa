/*
 * Lets the user pick a first-level category, a second-level category and a product specification,
 * starting from the ids and text in the launch extras. First-level categories load on creation.
 * When they arrive, or when a first-level item is tapped, the second-level list for the current
 * llevel_1_id is requested with that id as pid. Both grids share one item listener and are told
 * apart by their tag strings. The complete button writes both ids and the trimmed specification
 * back into the launch intent with RESULT_OK; back leaves without a result.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewLlevel1;
import com.yl.shuazhanggui.adapter.AdapterGridViewLlevel2;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Llevel1Result;
import com.yl.shuazhanggui.json.Llevel2Result;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品管理--上传页面--选择一级和二级分类
 */

public class ChooseClassificationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private OkHttpHelper mHttpHelper;
    private Button button_back;//返回页面
    private GridView primary_classification;//一级分类
    /**
     * Shown when a second-level request returns rows and hidden when it succeeds with none, so a
     * first-level category without children shows no second grid.
     */
    private LinearLayout lin_secondary_classification;//如果二级分类为空，隐藏二级分类布局
    private GridView secondary_classification;
    private TextView complete;//完成
    private EditText product_specifications;//产品规格
    private ArrayList<Llevel1Result.Lists> records1 = new ArrayList<>();
    private ArrayList<Llevel2Result.Lists> records2 = new ArrayList<>();
    private AdapterGridViewLlevel1 adapter1;
    public AdapterGridViewLlevel2 adapter2;
    /**
     * Selected category ids; onCreate replaces them with the launch extras, and after that they
     * follow taps. An empty string means no selection.
     */
    private String llevel_1_id = "";
    private String llevel_2_id = "" ;
    private String specifications ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_choose_classification);
        mHttpHelper = OkHttpHelper.getInstance();
        // A non-empty first-level id here makes the first-level success handler load its
        // second-level list, restoring the earlier selection.
        llevel_1_id = getIntent().getStringExtra("llevel_1_id");
        llevel_2_id = getIntent().getStringExtra("llevel_2_id");
        specifications = getIntent().getStringExtra("specifications");
        initView();
        getLlevel1Data();
    }

    private void initView() {
        button_back = (Button)findViewById(R.id.button_back);//返回页面
        button_back.setOnClickListener(this);
        //一级分类
        primary_classification = (GridView)findViewById(R.id.primary_classification);//一级分类
        adapter1 = new AdapterGridViewLlevel1(this,records1);
        // Each adapter is given its current id up front; every later selection change repeats
        // setId followed by notifyDataSetChanged.
        adapter1.setId(llevel_1_id);
        primary_classification.setAdapter(adapter1);
        primary_classification.setOnItemClickListener(this);
        //二级分类
        lin_secondary_classification = (LinearLayout)findViewById(R.id.lin_secondary_classification);//如果二级分类为空，隐藏二级分类布局
        secondary_classification = (GridView)findViewById(R.id.secondary_classification);//二级分类
        adapter2 = new AdapterGridViewLlevel2(this,records2);
        adapter2.setId(llevel_2_id);
        secondary_classification.setAdapter(adapter2);
        secondary_classification.setOnItemClickListener(this);

        product_specifications = (EditText)findViewById(R.id.product_specifications);//产品规格
        product_specifications.setText(specifications);
        complete = (TextView)findViewById(R.id.complete);//完成
        complete.setOnClickListener(this);
    }
    /**
     * GridView Item监听器
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag().toString().equals("gridview1")){
            // Picking a first-level category highlights it and reloads the second-level list for
            // that category. Choosing a different category clears the second-level id.
            String newLlevel1Id = records1.get(position).getId();
            // A null id from the row also counts as a change. For example, with 5 selected,
            // tapping 5 again keeps llevel_2_id, and tapping 7 clears it.
            if (newLlevel1Id == null || !newLlevel1Id.equals(llevel_1_id)) {
                llevel_2_id = "";
                adapter2.setId(llevel_2_id);
                adapter2.notifyDataSetChanged();
            }
            llevel_1_id = newLlevel1Id;
            adapter1.setId(llevel_1_id);
            adapter1.notifyDataSetChanged();
            // Requested even when the same first-level item is tapped again, which reloads its
            // children; records2 is only replaced when the reply has rows.
            getLlevel2Data();
        }else if(parent.getTag().toString().equals("gridview2")){
            // Second-level taps change only llevel_2_id and send no request.
            llevel_2_id = records2.get(position).getId();
            adapter2.setId(llevel_2_id);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * 监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back://返回页面
                onBackPressed();
                break;
            case R.id.complete://完成
                // Trimmed, so input of only whitespace is returned as an empty string.
                String inputSpecifications = product_specifications.getText().toString().trim();
                Intent intent = getIntent();
                // Ids are sent back as they stand, so llevel_2_id is empty when the first-level
                // item was changed and no child was picked afterwards.
                intent.putExtra("llevel_1_id",llevel_1_id);
                intent.putExtra("llevel_2_id",llevel_2_id);
                intent.putExtra("specifications",inputSpecifications);
                setResult(RESULT_OK,intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * 获取大分类
     */
    private void getLlevel1Data() {
        String httpPath = HttpPath.httpPath2()+"?&g=AppApi&m=Shop&a=GetFirstCategory";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<Llevel1Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Llevel1Result llevel1Result) {
                if (llevel1Result.is_success()){
                    if (llevel1Result.getLists()!=null && llevel1Result.getLists().size()>0){
                        records1.addAll(llevel1Result.getLists());
                        adapter1.notifyDataSetChanged();
                        // Runs only after first-level rows arrive, so a preselected id loads its
                        // children once the parent list is in place.
                        if (!llevel_1_id.isEmpty()){
                            getLlevel2Data();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server-reported errors show msg for 1000 ms, while onFail leaves transport
                // failures silent.
                CustomToast.showToast(ChooseClassificationActivity.this,msg,1000);
            }
        });
    }
    /**
     * 获取子分类数据
     */

    private void getLlevel2Data() {
        String httpPath = HttpPath.httpPath2()+"?&g=AppApi&m=Shop&a=GetSecondCategory";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        // pid is read when the request is built, so the id selected at call time decides which
        // children come back.
        params.put("pid", llevel_1_id);
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<Llevel2Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Llevel2Result llevel2Result) {
                if (llevel2Result.is_success()){
                    if (llevel2Result.getLists()!=null && llevel2Result.getLists().size()>0){
                        // Clearing happens only when new rows exist; when the reply is empty,
                        // earlier children stay in records2 while the layout holding them is
                        // hidden.
                        records2.clear();
                        lin_secondary_classification.setVisibility(View.VISIBLE);
                        records2.addAll(llevel2Result.getLists());
                        adapter2.notifyDataSetChanged();
                    }else{
                        lin_secondary_classification.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ChooseClassificationActivity.this,msg,1000);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Drops the helper reference and empties both lists before the base teardown.
        mHttpHelper = null;
        records1.clear();
        records2.clear();
        super.onDestroy();
    }
}
