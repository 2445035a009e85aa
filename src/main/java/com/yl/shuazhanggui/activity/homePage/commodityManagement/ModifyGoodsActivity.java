/*
 * Edits an existing product: it loads the product's details from the server into form fields and
 * an image grid, lets the user change them through child screens, and posts everything back as one
 * multipart form. Images live in dataList, whose first entry is the cover and whose trailing null
 * is the grid's add slot. On submit, a background thread turns each non-null entry into a Bitmap
 * by downloading http addresses and shrinking local files, collecting the results in bm and
 * img_type. When bm reaches arrayNum, the upload runs on the UI thread, writes each bitmap to a
 * JPEG file and sends the files with the text fields. Any failure empties bm and img_type, so the
 * next submit starts over.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewPromptImages;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 编辑商品的Activity
 */
public class ModifyGoodsActivity extends BaseActivity implements View.OnClickListener, photoPopupWindow.Myphoto{
    /**
     * Content type given to every image part; the files themselves are written as JPEG in
     * getUploadData.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public GridView gridView_prompt_images;         //提示上传的图片
    /**
     * Image addresses shown in the grid: index 0 is the cover, sent as the logo, and the other
     * entries are extra images. Entries may be http addresses from the server or local paths from
     * the camera or gallery, and a null set by initView always stays last.
     */
    private LinkedList<String> dataList = new LinkedList<>();
    private AdapterGridViewPromptImages adapter_prompt;
    private EditText name_commodity;                //商品名称
    private EditText selling_price;                 //售卖价格
    private LinearLayout more_value;                //更多值
    private LinearLayout more_value_show;           //更多值信息显示
    private ImageView original_price_image;         //原价图标
    private EditText original_price_edit;           //原价
    private ImageView member_price_image;           //会员价图标
    private EditText member_price_edit;             //会员价
    private ImageView delete_price;                 //取消更多价格
    /**
     * Flips between 1 and 2 on each tap of original_price_image: going to 2 sets not_choose4, and
     * going back to 1 sets selected4.
     */
    private int original_price = 1;                 //1打开2关闭
    /**
     * Flips between 1 and 2 on each tap of member_price_image, with icons the reverse of
     * original_price: going to 2 sets selected4, and going back to 1 sets not_choose4.
     */
    private int member_price = 1;                   //1关闭2打开
    private EditText inventory;                     //库存
    private TextView choose_classification;         //选择分类
    private TextView commodity_graphic_details;     //商品图文详情
    private RelativeLayout add_other_settings;      //增加其他配置(图标)
    private ImageView add_other_settings_image;     //增加其他配置（图片）
    private LinearLayout lin_other_settings;        //配置控件的隐藏布局
    /**
     * Tracks whether lin_other_settings is expanded, so the add_other_settings tap knows which
     * icon and visibility to switch to.
     */
    private boolean settings = false;               //配置是否打开true/false
    public TextView choose_brand;                   //选择品牌
    private TextView virtual_sales;                 //虚拟销量
    private TextView freight;                       //运费
    private Button save_preview;                    //保存并预览
    private Button submit_shelves;                  //存入仓库并上架
    private Button complete;                        //完成
    /**
     * Filled from the server's first_cat and from the classification screen; the upload sends
     * llevel_2_id as catid when it is non-empty and falls back to this value.
     */
    private String llevel_1_id = "";                //一级分类的ID
    private String llevel_2_id = "";                //二级分类的ID
    /**
     * Only the first entry of the server's general list is kept here, or whatever the
     * classification screen returns.
     */
    private String specifications = "";             //商品规格
    /**
     * Set only from the graphic-details screen result and sent as the intro field; loading the
     * details does not fill it.
     */
    private String graphic = "";                    //图文描述
    /**
     * Holds the server's intro_app when that is non-empty, or the path returned by the
     * graphic-details screen, and is passed back to that screen on each launch.
     */
    private String image_path = "";                 //图片地址
    private String brand = "";                      //品牌
    private OkHttpHelper mHttpHelper;               //网络助手
    /**
     * Client for the blocking image downloads and the final multipart upload; the details request
     * goes through mHttpHelper instead.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Button button_back;
    /**
     * One Intent reused for every child screen, so extras put for one launch stay on it for later
     * ones; for example, the brand screen also receives the classification extras once both have
     * been opened.
     */
    private Intent intent = new Intent();
    private String goods_id;                        //商品的ID
    /**
     * Read from the launching intent with a default of 1 and sent back unchanged as the shangjia
     * field.
     */
    private int shelves;                            //商品上架状态
    private RelativeLayout title_bar;
    /** 拍照或相册的请求码 */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    /** 图片本地路径 */
    public String mImagePath;
    /**
     * Count of non-null dataList entries, taken at the start of each submit; setListBitmap
     * compares bm's size against it to know when every image is ready.
     */
    private int arrayNum;                       //需上传图片的数量
    /**
     * Filled from the background thread in dataList order; an entry is null when a download does
     * not decode to an image.
     */
    ArrayList<Bitmap> bm = new ArrayList<>();   //存储上传图片的集合
    /**
     * Parallel to bm: "logourl" for the cover at index 0, otherwise "upload_img" plus the dataList
     * index.
     */
    ArrayList<String > img_type = new ArrayList<>();             //存储上传图片的标记集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mHttpHelper = OkHttpHelper.getInstance();
        // The product id is needed both as pid in the details request and as id in the upload.
        goods_id = getIntent().getStringExtra("goods_id");
        shelves = getIntent().getIntExtra("shelves",1);
        // Views and the grid adapter must exist before the details request starts, because its
        // callback writes into them.
        initView();     //初始化控件
        getGoodsDetailsData();  //获取商品详情
    }

    /** 初始化控件 */
    private void initView(){
        button_back = (Button) findViewById(R.id.button_back);             //返回按钮
        button_back.setOnClickListener(this);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        gridView_prompt_images = (GridView) findViewById(R.id.gridView_prompt_images);
        // The trailing null is the grid's add slot; every insertion elsewhere goes before it, so
        // it stays last.
        dataList.addLast(null);
        // The adapter is built on dataList and is refreshed by calling update with the same list
        // after each change.
        adapter_prompt = new AdapterGridViewPromptImages(this, "Modify", dataList);
        gridView_prompt_images.setAdapter(adapter_prompt);
        name_commodity = (EditText) findViewById(R.id.name_commodity);
        selling_price = (EditText) findViewById(R.id.selling_price);
        more_value = (LinearLayout) findViewById(R.id.more_value);                  //更多值布局
        more_value.setOnClickListener(this);
        more_value_show = (LinearLayout) findViewById(R.id.more_value_show);        //更多值显示布局
        original_price_image = (ImageView) findViewById(R.id.original_price_image); //原价按钮图标
        original_price_image.setOnClickListener(this);
        original_price_edit = (EditText) findViewById(R.id.original_price_edit);
        member_price_image = (ImageView) findViewById(R.id.member_price_image);     //会员价按钮图标
        member_price_image.setOnClickListener(this);
        member_price_edit = (EditText) findViewById(R.id.member_price_edit);
        delete_price = (ImageView) findViewById(R.id.delete_price);                 //删除设置的价钱
        delete_price.setOnClickListener(this);
        inventory = (EditText) findViewById(R.id.inventory);
        choose_classification = (TextView) findViewById(R.id.choose_classification); //选择分类
        choose_classification.setOnClickListener(this);
        commodity_graphic_details = (TextView) findViewById(R.id.commodity_graphic_details); //商品图文详情
        commodity_graphic_details.setOnClickListener(this);
        add_other_settings = (RelativeLayout) findViewById(R.id.add_other_settings);    //增加其他配置
        add_other_settings.setOnClickListener(this);
        add_other_settings_image = (ImageView) findViewById(R.id.add_other_settings_image);
        lin_other_settings = (LinearLayout) findViewById(R.id.lin_other_settings);
        choose_brand = (TextView) findViewById(R.id.choose_brand);                    //选择品牌
        choose_brand.setOnClickListener(this);
        virtual_sales = (TextView) findViewById(R.id.virtual_sales);
        freight = (TextView) findViewById(R.id.freight);
        save_preview = (Button) findViewById(R.id.save_preview);            //保存并预览商品
        // The buttons used when adding a product are hidden; this screen only offers complete.
        save_preview.setVisibility(View.GONE);
        submit_shelves = (Button) findViewById(R.id.submit_shelves);        //存入仓库并上架
        submit_shelves.setVisibility(View.GONE);
        complete = (Button) findViewById(R.id.complete);                    //完成
        complete.setOnClickListener(this);
        complete.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.more_value:
                // Reveals the original and member price inputs in place of the more-values row.
                more_value.setVisibility(View.GONE);
                more_value_show.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_price:
                // Clearing both texts means the upload sends empty oprice and vprice unless they
                // are typed again.
                original_price_edit.setText("");
                member_price_edit.setText("");
                more_value.setVisibility(View.VISIBLE);
                more_value_show.setVisibility(View.GONE);
                break;
            case R.id.original_price_image:
                if (original_price == 1) {
                    original_price_image.setImageResource(R.drawable.not_choose4);
                    original_price = 2;
                } else {
                    original_price_image.setImageResource(R.drawable.selected4);
                    original_price = 1;
                }
                break;
            case R.id.member_price_image:
                if (member_price == 1) {
                    member_price_image.setImageResource(R.drawable.selected4);
                    member_price = 2;
                } else {
                    member_price_image.setImageResource(R.drawable.not_choose4);
                    member_price = 1;
                }
                break;
            case R.id.choose_classification:
                // The current choices are passed in so the picker can show them; its answer comes
                // back under request code 100.
                intent.setClass(this, ChooseClassificationActivity.class);
                intent.putExtra("llevel_1_id", llevel_1_id);
                intent.putExtra("llevel_2_id", llevel_2_id);
                intent.putExtra("specifications", specifications);
                startActivityForResult(intent, 100);
                break;
            case R.id.commodity_graphic_details:
                // Current text and image path go in; the answer comes back under request code 300.
                intent.setClass(this, CommodityGraphicDetailsActivity.class);
                intent.putExtra("graphic",graphic);
                intent.putExtra("image_path",image_path);
                startActivityForResult(intent, 300);
                break;
            case R.id.choose_brand:
                intent.setClass(this, ChooseBrandActivity.class);
                // Current brand goes in; the answer comes back under request code 400.
                intent.putExtra("brand",brand);
                startActivityForResult(intent, 400);
                break;
            case R.id.add_other_settings:
                if (!settings) {
                    add_other_settings_image.setImageResource(R.drawable.reduction);
                    lin_other_settings.setVisibility(View.VISIBLE);
                    settings = true;
                } else {
                    add_other_settings_image.setImageResource(R.drawable.add3);
                    lin_other_settings.setVisibility(View.GONE);
                    settings = false;
                }
                break;
            case R.id.complete:
                // Submitting proceeds only when ClickIntervalUtils.isFastClick() returns true, and
                // only if every required field passes mandatory.
                if (ClickIntervalUtils.isFastClick()) {
                    if (!mandatory()){
                        return;
                    }
                    // The dialog is shown on the UI thread first; getDownloadPicturesData makes
                    // blocking network calls, so it has to run on a separate thread.
                    StartHintDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getDownloadPicturesData();
                        }
                    }).start();
                }
                break;
        }
    }

    /** 获取商品的详细信息 */
    private void getGoodsDetailsData(){
        // Posts the token and pid; the typed callback hands over an already parsed
        // GoodsDetailsResult.
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productDetail";
        Map<String,String> params = new HashMap<>();
        params.put("token",CacheInstance.getInstance().getToken());
        params.put("pid",goods_id);
        mHttpHelper.post(url,params,new FBSimpleCallBack<GoodsDetailsResult>(this){
            @Override
            public void onSuccess(Response response, GoodsDetailsResult result) {
                // When is_success is false, nothing is filled in and no message is shown.
                if (result.is_success()) {
                    // The cover goes to index 0, then each extra image is inserted at index 1, so
                    // extras end up reversed: images A, B, C give logo, C, B, A, null.
                    dataList.addFirst(result.getLists().getLogourl());
                    for (int i = 0; i < result.getLists().getImg_info().size() ; i++) {
                        dataList.add(1,result.getLists().getImg_info().get(i).getImage());
                    }
                    adapter_prompt.update(dataList);
                    name_commodity.setText(result.getLists().getName());        //商品名字
                    selling_price.setText(result.getLists().getPrice());        //售价
                    original_price_edit.setText(result.getLists().getOprice()); //原价
                    member_price_edit.setText(result.getLists().getVprice());
                    inventory.setText(result.getLists().getNum());
                    llevel_1_id = result.getLists().getFirst_cat();
                    // The label text, not the id, is what mandatory later checks to decide that a
                    // category was chosen.
                    if (llevel_1_id.isEmpty()){
                        choose_classification.setText("未选择   ");
                    } else {
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }
                    llevel_2_id =result.getLists().getSecond_cat();
                    // An empty general list leaves specifications unchanged.
                    if (result.getLists().getGeneral().size() > 0){
                        specifications = result.getLists().getGeneral().get(0).getGeneral();
                    }
                    // Only image_path is taken from intro_app; graphic keeps its current value
                    // until the details screen returns one.
                    if (result.getLists().getIntro_app().isEmpty()) {
                        commodity_graphic_details.setText("未添加   ");
                    } else {
                        commodity_graphic_details.setText("已添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.tv_face_gray));
                        image_path = result.getLists().getIntro_app();
                    }
                    brand = result.getLists().getBrand_id();
                    if (brand.isEmpty()) {
                        choose_brand.setText("未选择   ");
                    } else {
                        choose_brand.setText("已选择   ");
                        choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }
                    virtual_sales.setText(result.getLists().getSale());
                    freight.setText(result.getLists().getMailprice());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg,Exception e) {
                // Shows the server's message for one second; the form stays as it was.
                CustomToast.showToast(ModifyGoodsActivity.this,msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) { }

            @Override
            public void onRequestBefore(Request request) { }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Null extras are accepted: the label then falls back to 未选择, which makes mandatory
            // reject the submit.
            case 100:  //商品分类
                if (resultCode == RESULT_OK) {
                    llevel_1_id = data.getStringExtra("llevel_1_id");
                    llevel_2_id = data.getStringExtra("llevel_2_id");
                    specifications = data.getStringExtra("specifications");
                    if (llevel_1_id !=null && !llevel_1_id.isEmpty()) {
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    } else {
                        choose_classification.setText("未选择   ");
                    }
                }
                break;
            // A gallery pick returns a Uri in data, which is resolved to a file path; otherwise
            // the camera path prepared in showtake is used.
            case SELECT_IMAGE_RESULT_CODE: //拍照、或者相册返回后
                if(resultCode == RESULT_OK) {
                    String path ="";
                    if (data != null && data.getData() != null) {
                        path = ImageUtils.getFilePathByFileUri(ModifyGoodsActivity.this,data.getData());
                    }else {
                        path = mImagePath;
                    }
                    // With only the trailing null present, the new image becomes the cover at
                    // index 0; otherwise it goes right after the cover, so later picks never
                    // replace it.
                    if (!(dataList.size() == 1)) {
                        dataList.add(1,path);
                    } else {
                        dataList.addFirst(path);        //最新添加的图片放在最前
                    }
                    adapter_prompt.update(dataList);
                }
                break;
            // An empty or null graphic resets the label text and its color; image_path is replaced
            // by whatever the screen returned, even null.
            case 300:       //商品图文说明返回
                    if (resultCode == RESULT_OK) {
                        graphic = data.getStringExtra("graphic");
                        image_path = data.getStringExtra("image_path");
                        if (graphic != null && !graphic.isEmpty()) {
                            commodity_graphic_details.setText("已添加   ");
                            commodity_graphic_details.setTextColor(getResources().getColor(R.color.tv_face_gray));
                        } else {
                            commodity_graphic_details.setText("未添加   ");
                            commodity_graphic_details.setTextColor(getResources().getColor(R.color.view_bg4));
                        }
                    }
                    break;
                // Any OK result marks the brand as chosen, whatever value came back.
                case 400:       //品牌
                    if (resultCode == RESULT_OK) {
                        brand = data.getStringExtra("brand");
                        choose_brand.setText("已选择   ");
                        choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    }
                    break;
        }
    }
    /**
     * 打开相机
     */
    @Override
    public void showtake(){
        // The camera writes to a file in the app's external pictures folder, named from the
        // current second; mImagePath keeps that path for onActivityResult.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            name = "/" + name + ".jpg";
            File out = new File(storageDirectory,name);
            mImagePath = out.getAbsolutePath();
            Uri uri = Uri.fromFile(out);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            startActivityForResult(intent,SELECT_IMAGE_RESULT_CODE);
        } else {
            // Without mounted external storage, no capture starts and only a message is shown.
            BToast.show("内存卡不存在!");
        }
    }

    /**
     * 打开相册
     */
    @Override
    public void showselec(){
        // Gallery picks accept any image type and share the camera's request code, so both land in
        // the same branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,SELECT_IMAGE_RESULT_CODE);
    }
    /**判断必填项*/
    private boolean mandatory(){
        // Checks run in order and stop at the first failure, showing one message each.
        if (name_commodity.getText().toString().trim().isEmpty()){
            BToast.show("请填写商品名称！");
            return false;
        }
        if (selling_price.getText().toString().trim().isEmpty()){
            BToast.show("请填写售卖价格！");
            return false;
        }
        if (inventory.getText().toString().trim().isEmpty()){
            BToast.show("请填写库存！");
            return false;
        }
        // The trimmed label is compared, so 已选择 followed by spaces passes and 未选择 fails.
        if (!choose_classification.getText().toString().trim().equals("已选择")){
            BToast.show("请选择分类！");
            return false;
        }
        // Counts entries that are neither null nor empty, so the add-slot null never counts and at
        // least two real images are needed, such as the cover plus one more.
        int temp = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null && !dataList.get(i).isEmpty()) {
                temp++;
            }
        }
        if ((temp < 2)) {
            BToast.show("请最少上传两张商品图片！");
            return false;
        }
        return true;
    }

    /**
     * 循环加载图片方法
     */
    public void getDownloadPicturesData(){
        // Reset on each submit and counts every non-null entry; the loop below calls setListBitmap
        // once for each such entry, which is what lets bm's size reach it.
        arrayNum = 0;  // 需上传图片的数量
        // 给arrayNum赋值
        for(int i=0;i<dataList.size();i++){
            if (dataList.get(i) != null){
                arrayNum += 1;
            }
        }
        // 循环加载图片
        for (int i = 0; i < dataList.size(); i++) {
            String keyName;
            if (dataList.get(i) != null) {
                // Index 0 is the cover; any other index gives its own key, for example upload_img2
                // for the entry at index 2.
                if (i == 0){
                    keyName = "logourl";
                }else{
                    keyName = "upload_img" + i;
                }
                // Addresses starting with http are fetched with a blocking call on this thread;
                // everything else is treated as a local file path.
                if (Pattern.compile("^http.*").matcher(dataList.get(i)).matches()) {  //网络图片下载
                    try {
                        Request request = new Request.Builder().url(dataList.get(i)).build();
                        Response response = client.newCall(request).execute();
                        Bitmap bitmap;
                        // The body is closed even if decoding throws; a stream that is not an
                        // image decodes to null, which still counts toward arrayNum and is skipped
                        // at upload.
                        try {
                            InputStream inputStream = response.body().byteStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            response.body().close();
                        }
                        ModifyGoodsActivity.this.setListBitmap(bitmap,keyName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // UI work is posted to the main thread, the partial lists are emptied and
                        // the loop stops, so no upload is sent.
                        ModifyGoodsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShutHintDialog();
                                bm.clear();
                                img_type.clear();
                                CustomToast.showToast(ModifyGoodsActivity.this,"商品添加失败!",1000);
                            }
                        });
                        return;
                    }
                } else { //本地图片压缩
                    // Local files go through ImageUtils.getImageThumbnail with 720 and 400 before
                    // being collected.
                    ModifyGoodsActivity.this.setListBitmap(ImageUtils.getImageThumbnail(dataList.get(i), 720, 400),keyName);
                }
            }
        }
    }

    /** 将图片加入集合 */
    public void setListBitmap(Bitmap bitmap, String code){
        // Runs on the background thread; bm and img_type grow together, so index i in one matches
        // index i in the other.
        bm.add(bitmap);
        img_type.add(code);
        // Once the last expected image arrives, the upload is posted to the UI thread; with
        // arrayNum 3, this fires on the third call.
        if(bm.size() == arrayNum){
            //提交到服务器
            ModifyGoodsActivity. this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUploadData();
                }
            });
        }
    }
    /**
     * 上传到服务器
     */
    private void getUploadData(){
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=index";
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);               //设置表单上传
        // 添加多张图片
        for (int i = 0; i < bm.size(); i++) {
            // Null bitmaps are skipped, so no part is sent for them.
            if (bm.get(i) != null) {
                //存储图片
                String storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The file name joins the current second with the bm index, keeping files from one
                // run distinct, for example the timestamp followed by 0, then by 1.
                String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
                name = "/" + name + i + ".jpg";
                File out = new File(storageDirectory,name);
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(out));
                    // The image is written as JPEG at quality 30; a false return from compress
                    // becomes an IOException so it takes the same failure path.
                    if (!bm.get(i).compress(Bitmap.CompressFormat.JPEG, 30, bos)) {  // 第二个参数表示压缩的质量
                        throw new IOException("compress failed");
                    }
                    bos.flush();
                } catch (IOException e) {
                    // Any write failure stops the whole submit: the dialog closes, the collected
                    // images are dropped, a message shows and no request is sent.
                    e.printStackTrace();
                    ShutHintDialog();
                    bm.clear();
                    img_type.clear();
                    CustomToast.showToast(ModifyGoodsActivity.this,"商品添加失败!",1000);
                    return;
                } finally {
                    // The stream is closed whether or not the write succeeded; a failure while
                    // closing is only printed.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The cover is sent as logourl_jpg; other parts are named from their position in
                // bm, not from the key stored in img_type.
                if(img_type.get(i).equals("logourl")){
                    builder.addFormDataPart("logourl_jpg", out.getName(), RequestBody.create(MEDIA_TYPE_PNG, out));
                }else{
                    builder.addFormDataPart("upload_img" + i, out.getName(), RequestBody.create(MEDIA_TYPE_PNG, out));
                }
            }
        }

        //添加表单字段
        builder.addFormDataPart("token", CacheInstance.getInstance().getToken());
        builder.addFormDataPart("name",name_commodity.getText().toString().trim());
        builder.addFormDataPart("price", selling_price.getText().toString().trim());
        builder.addFormDataPart("oprice", original_price_edit.getText().toString().trim());
        builder.addFormDataPart("vprice", member_price_edit.getText().toString().trim());
        builder.addFormDataPart("num", inventory.getText().toString().trim());
        // The second-level category wins when present; otherwise the first-level id is sent.
        if (llevel_2_id !=null && !llevel_2_id.isEmpty()) {
            builder.addFormDataPart("catid", llevel_2_id);
        } else {
            builder.addFormDataPart("catid", llevel_1_id);
        }
        builder.addFormDataPart("general",specifications);
        builder.addFormDataPart("intro",graphic);
        builder.addFormDataPart("brand_id", brand);
        builder.addFormDataPart("sale", virtual_sales.getText().toString().trim());
        builder.addFormDataPart("mailprice", freight.getText().toString().trim());
        builder.addFormDataPart("shangjia", String.valueOf(shelves));
        // id tells the server which product to change; shangjia resends the status received at
        // launch.
        builder.addFormDataPart("id", goods_id);
        //创建请求
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Sent asynchronously; the callbacks run off the UI thread, so list clearing and toasts
        // are posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = "+e.getLocalizedMessage());
                ShutHintDialog();
                ModifyGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bm.clear();
                        img_type.clear();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full; text that is not valid JSON leaves result null, which
                // is handled as a failure.
                final String response_add = response.body().string();
                System.out.println("上传照片成功：response = "+response_add);
                Result result = null;
                try {
                    result = new Gson().fromJson(response_add, Result.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                ShutHintDialog();
                final Result finalResult = result;
                ModifyGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null && finalResult.is_success()) {
                            CustomToast.showToast(ModifyGoodsActivity.this,"商品添加成功!",1000);
                            // The launching intent is returned with RESULT_OK so the caller learns
                            // that the edit succeeded, and then this screen closes.
                            Intent intent = getIntent();
                            ModifyGoodsActivity.this.setResult(RESULT_OK,intent);
                            ModifyGoodsActivity.this.onBackPressed();
                        } else {
                            CustomToast.showToast(ModifyGoodsActivity.this,"商品添加失败!",1000);
                            // Clearing both lists lets a new tap on complete rebuild bm from
                            // scratch instead of appending to old images.
                            bm.clear();
                            img_type.clear();
                        }
                    }
                });
            }
        });
    }
    // hintDialog
    HintDialog hintDialog = null;
    /**
     * sendDelayedBegin gates the dialog: StartHintDialog shows it only while this is 0, and
     * ShutHintDialog measures elapsed seconds into delayedTimes only when it is not 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Creates the dialog on first use, so callers, including the null check in ShutHintDialog,
     * always get an instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在上传...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            // timeEnd
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed time in whole seconds, for example 2500 ms gives 2.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;

            // 清除timeXXX
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // Dismisses whether or not the timing branch ran, so every failure and success path, and
        // onPause, close the dialog.
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen leaves the foreground; a submit that is already
        // running still reaches its callbacks.
        this.ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Only drops this screen's reference to the helper; no request is cancelled here.
        mHttpHelper = null;
        super.onDestroy();
    }
}
