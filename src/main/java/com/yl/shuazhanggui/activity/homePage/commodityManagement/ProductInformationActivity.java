/*
 * Shows one product's details, fetched by the goods_id extra, and lets the user edit it, delete it
 * or put it on the shelves. onCreate reads the extras, initView binds the views and picks a button
 * row from shelves, and getGoodsDetailsData posts a request whose success callback fills the three
 * backing lists, the carousel and the text fields. Editing opens ModifyGoodsActivity with request
 * code 9; a RESULT_OK return empties the lists and fetches the details again. Delete and shelve
 * each post one request and, on success, leave through onBackPressed, which always reports
 * RESULT_OK to the launcher.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.abView.AbOnItemClickListener;
import com.yl.shuazhanggui.abView.AbSlidingPlayView;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.adapter.AdapterGridViewSpecifications;
import com.yl.shuazhanggui.adapter.AdapterListViewGraphicDetails;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Description : 商品信息
 */
public class ProductInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carousel of product images; its pages are kept in allListView, which stays null until
     * initViewPager first builds them.
     */
    private AbSlidingPlayView playViewPager;
    private ArrayList<View> allListView;
    private TextView text_description;
    private TextView text_price;
    private TextView text_inventory;

    private TextView text_original_price;
    private TextView text_member_price;
    /**
     * The adapters are built over these same list objects in initView, and the code refreshes them
     * only by changing the lists in place and then calling notifyDataSetChanged, never by
     * assigning new lists.
     */
    private ArrayList<GoodsDetailsResult.Img_info> listNames = new ArrayList<>();
    private ArrayList<GoodsDetailsResult.General> records = new ArrayList<>();
    private ArrayList<String> records_graphic = new ArrayList<>();

    private ImageView image_settings;
    private LinearLayout other_settings_lin;
    private RelativeLayout other_settings_rel;
    private TextView category;
    private TextView choose_brand;
    private TextView virtual_sales;
    private TextView freight;
    private AdapterListViewGraphicDetails adapter_graphic;
    private AdapterGridViewSpecifications adapter;

    private Button modify_not;
    private Button delete_not;
    private Button shelves_not;
    private Button modify_has;
    private Button delete_has;

    private LinearLayout not_shelves;
    private LinearLayout has_shelves;

    /**
     * Whether the other-settings panel is expanded; flipped on each tap of other_settings_rel.
     */
    private boolean settings = false;

    private ImageView image_get_back;

    private String goods_id;

    private GridView gridView_specifications;

    private ListView listView_graphic_details;

    private OkHttpHelper mHttpHelper;

    /**
     * Comes from the "shelves" extra and defaults to 1; 0 shows the not_shelves row (modify,
     * delete, shelve) and any other value shows the has_shelves row (modify, delete). It is also
     * passed on to ModifyGoodsActivity.
     */
    private int shelves;

    /**
     * One Intent is reused for both modify buttons; setClass and the two putExtra calls overwrite
     * the same keys on each tap.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_information);
        mHttpHelper = OkHttpHelper.getInstance();
        // Sent as "pid" in the detail request and as "id" in the delete and shelve requests.
        goods_id = getIntent().getStringExtra("goods_id");
        shelves = getIntent().getIntExtra("shelves", 1);
        initView();
        // initView must run first, because the request callback writes into the views and adapters
        // it creates.
        getGoodsDetailsData();

    }

    private void initView() {
        playViewPager = (AbSlidingPlayView) findViewById(R.id.viewPager_menu);
        playViewPager.setPlayType(1);
        playViewPager.setSleepTime(5000);
        text_description = (TextView)findViewById(R.id.text_description);
        text_price = (TextView)findViewById(R.id.text_price);
        text_inventory = (TextView)findViewById(R.id.text_inventory);
        text_original_price = (TextView)findViewById(R.id.text_original_price);
        // Paint.setFlags replaces all existing paint flags with the strike-through flag alone,
        // rather than adding it to them.
        text_original_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        text_member_price = (TextView)findViewById(R.id.text_member_price);
        gridView_specifications = (GridView)findViewById(R.id.gridView_specifications);
        // Specification grid backed by records, filled from the "general" entries of the detail
        // response.
        adapter = new AdapterGridViewSpecifications(this,records);
        gridView_specifications.setAdapter(adapter);
        category = (TextView)findViewById(R.id.category);
        other_settings_rel = (RelativeLayout)findViewById(R.id.other_settings_rel);
        other_settings_rel.setOnClickListener(this);
        image_settings = (ImageView)findViewById(R.id.image_settings);
        other_settings_lin = (LinearLayout)findViewById(R.id.other_settings_lin);
        choose_brand = (TextView)findViewById(R.id.choose_brand);
        virtual_sales = (TextView)findViewById(R.id.virtual_sales);
        freight = (TextView)findViewById(R.id.freight);
        listView_graphic_details = (ListView)findViewById(R.id.listView_graphic_details);
        // Detail list backed by records_graphic, one row per piece of the split intro_app string.
        adapter_graphic = new AdapterListViewGraphicDetails(this,records_graphic);
        listView_graphic_details.setAdapter(adapter_graphic);
        image_get_back = (ImageView)findViewById(R.id.image_get_back);
        image_get_back.setOnClickListener(this);
        not_shelves = (LinearLayout)findViewById(R.id.not_shelves);
        modify_not = (Button)findViewById(R.id.modify_not);
        modify_not.setOnClickListener(this);
        delete_not = (Button)findViewById(R.id.delete_not);
        delete_not.setOnClickListener(this);
        shelves_not = (Button)findViewById(R.id.shelves_not);
        shelves_not.setOnClickListener(this);

        has_shelves = (LinearLayout)findViewById(R.id.has_shelves);
        modify_has = (Button)findViewById(R.id.modify_has);
        modify_has.setOnClickListener(this);
        delete_has = (Button)findViewById(R.id.delete_has);
        delete_has.setOnClickListener(this);

        // Choose which button row is visible; the other row is GONE, so it takes no space.
        if (shelves == 0){
            not_shelves.setVisibility(View.VISIBLE);
            has_shelves.setVisibility(View.GONE);
        }else {
            not_shelves.setVisibility(View.GONE);
            has_shelves.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_has:
                // The dialog opens only when ClickIntervalUtils.isFastClick() returns true; the
                // delete_not case below opens it with no such check.
                if (ClickIntervalUtils.isFastClick()){
                    deleteAlertDialog();
                }
                break;
            case R.id.delete_not:
                deleteAlertDialog();
                break;
            case R.id.modify_not:
                intent.setClass(this,ModifyGoodsActivity.class);
                intent.putExtra("shelves",shelves);
                intent.putExtra("goods_id",goods_id);
                // Request code 9 is the one onActivityResult matches to reload the details.
                startActivityForResult(intent,9);
                break;
            case R.id.modify_has:
                intent.setClass(this,ModifyGoodsActivity.class);
                intent.putExtra("shelves",shelves);
                intent.putExtra("goods_id",goods_id);
                startActivityForResult(intent,9);
                break;
            case R.id.shelves_not:
                // Shelving posts at once, with no confirmation dialog.
                getShelvesData();
                break;
            case R.id.other_settings_rel:
                // Toggle the panel and its arrow icon together so that the icon always matches the
                // visibility.
                if (settings == false) {
                    image_settings.setImageResource(R.drawable.arrow_on_grey);
                    other_settings_lin.setVisibility(View.VISIBLE);
                    settings = true;
                } else {
                    image_settings.setImageResource(R.drawable.arrow_under_grey);
                    other_settings_lin.setVisibility(View.GONE);
                    settings = false;
                }
                break;
            case R.id.image_get_back:
                onBackPressed();
                break;
        }

    }

    private void deleteAlertDialog() {
        // Positive button dismisses the dialog and then posts the delete; negative button only
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("点击关闭将删除商品!");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getDeleteGoodsData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The lists are emptied before the new fetch because the success callback appends with
        // addAll; without this, returning from the edit screen would show every image, spec and
        // detail row twice. records.removeAll(records) leaves records empty.
        if (requestCode == 9 && resultCode == RESULT_OK){
            listNames.clear();
            records.removeAll(records);
            records_graphic.clear();
            adapter.notifyDataSetChanged();
            adapter_graphic.notifyDataSetChanged();
            getGoodsDetailsData();

        }
    }

    private void getGoodsDetailsData() {
        // The endpoint is HttpPath.httpPath2() followed by a query string that selects
        // productDetail; the token and pid go in the POST parameters.
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productDetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("pid", goods_id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<GoodsDetailsResult>(this) {

            @Override
            public void onSuccess(Response response, GoodsDetailsResult result) {
                // When is_success() is false nothing on screen changes; onError shows msg in a
                // toast, and onFail does nothing.
                if (result.is_success()) {
                    // Images are appended first, and initViewPager then rebuilds every carousel
                    // page from the whole listNames list.
                    listNames.addAll(result.getLists().getImg_info());
                    initViewPager();
                    text_description.setText(result.getLists().getName());
                    text_price.setText("￥" + result.getLists().getPrice());
                    text_inventory.setText("库存：" + result.getLists().getNum());
                    text_original_price.setText("原价：￥" +result.getLists().getOprice());
                    text_member_price.setText("会员价：￥" +result.getLists().getVprice());

                    // Specifications are appended only when the response holds at least one entry.
                    if (result.getLists().getGeneral().size() > 0){
                        records.addAll(result.getLists().getGeneral());
                        adapter.notifyDataSetChanged();
                    }
                    // With first "A" and second "B" the label reads "A > B"; with a null second
                    // name it reads just "A".
                    if (result.getLists().getSecond_cat_name() == null) {
                        category.setText(result.getLists().getFirst_cat_name());
                    } else {
                        category.setText(result.getLists().getFirst_cat_name() + " > " + result.getLists().getSecond_cat_name());
                    }
                    // A non-empty brand is shown in the tv_face_gray colour; an empty brand gets
                    // placeholder text in the view's default colour.
                    if (!result.getLists().getBrand_name().isEmpty()){
                        choose_brand.setText(result.getLists().getBrand_name());
                        choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }else {
                        choose_brand.setText("未选择");
                    }
                    virtual_sales.setText(result.getLists().getSale());
                    freight.setText(result.getLists().getMailprice());

                    // The pipe is escaped because a bare | is regex alternation. "a.jpg|b.jpg"
                    // yields two rows; "a||b" yields three, the middle one empty; trailing empty
                    // pieces are dropped by Pattern.split.
                    String[] splits = Pattern.compile("\\|").split(result.getLists().getIntro_app());
                    for (int i = 0;i < splits.length;i++){
                        records_graphic.add(splits[i]);
                    }
                    adapter_graphic.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errCode, String msg, Exception e) {
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    private void getDeleteGoodsData() {
        // Same request shape as the detail call, but it selects productDel and sends the id under
        // "id".
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productDel";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", goods_id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onSuccess(Response response, Result result) {
                // On success the server message is toasted and the screen closes with RESULT_OK;
                // on failure only the message is shown and the screen stays.
                if (result.is_success()) {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                    onBackPressed();
                }else {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                }
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errCode, String msg, Exception e) {
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    private void getShelvesData() {
        // Same shape as the delete call, selecting toShelves; success also closes the screen with
        // RESULT_OK.
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=toShelves";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", goods_id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                    onBackPressed();
                }else {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                }
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errCode, String msg, Exception e) {
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    private void initViewPager() {
        // On a rebuild, the old pages are removed from the carousel before the list is dropped, so
        // pages from an earlier load are not kept alongside the new ones.
        if (allListView != null) {
            playViewPager.removeAllViews();
            allListView.clear();
            allListView = null;
        }

        allListView = new ArrayList<View>();
        // One page is built for each listNames entry; an empty list gives a carousel with no
        // pages.
        for (int i = 0; i < listNames.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
            ImageView mPic = (ImageView) view.findViewById(R.id.pic_item);
            // 指定显示的大小
            mPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.getScreenWidth/2));
            final String mImage = listNames.get(i).getImage();
            // Glide loads through the application context, shows cache2 both while loading and on
            // error, skips the memory cache and stores the transformed result on disk.
            Glide.with(getApplicationContext())
                    .load(mImage)
                    .fitCenter()
                    .placeholder(R.drawable.cache2)
                    .crossFade()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.cache2)
                    .into(mPic);
            allListView.add(view);
        }
        playViewPager.addViews(allListView);
        playViewPager.startPlay();
        // Tapping a page runs an empty handler, so taps have no effect.
        playViewPager.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Every exit through this method, whether by the back key, the back image, or a successful
        // delete or shelve, returns RESULT_OK with the launching intent as data.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the HTTP helper reference and empties the spec and detail lists before the base
        // class runs its own teardown.
        mHttpHelper = null;
        records.clear();
        records_graphic.clear();
        super.onDestroy();
    }
}
