/*
 * Screen for creating a shop product: it gathers typed fields, photos and values returned by the
 * category, detail and brand pages, then posts them all to the server as one multipart form.
 * onClick routes taps, either toggling local state or launching a child page through the shared
 * intent. onActivityResult stores what each child page returns in the string fields, and adds
 * camera or gallery photos to dataList. The two submit buttons set shelves, run mandatory(), then
 * getUploadData(), which compresses each photo to a new JPEG and sends the form through OkHttp. On
 * success the result goes back to the caller and the screen closes.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/*
* 商品管理：-----商品上传页面
* */
public class UploadGoodsActivity extends BaseActivity implements View.OnClickListener, photoPopupWindow.Myphoto {
    /**
     * Request code, not a result code: the camera and gallery launches both use it, so
     * onActivityResult handles both in one branch.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    private Button button_back;//返回
    private Button save_preview;//保存预览
    private Button submit_shelves;//提交上架
    private RelativeLayout title_bar;//标题栏
    private EditText name_commodity;//商品名称
    private EditText selling_price;//售卖价格
    private EditText original_price_edit;//原价
    private EditText member_price_edit;//会员价格
    private EditText inventory;//库存
    private TextView virtual_sales;//虚拟销量
    private TextView freight;//运费
    private TextView choose_classification;//选择分类
    private TextView commodity_graphic_details;//商品图文详情
    /**
     * Public, like mImagePath and choose_brand, so that code holding this activity can reach it.
     */
    public GridView gridView_prompt_images;
    private AdapterGridViewPromptImages adapter_prompt;
    /**
     * Set by showtake() before the camera starts and read back in onActivityResult, because a
     * camera result that writes to EXTRA_OUTPUT may carry no data Uri.
     */
    public String mImagePath;//拍照图片路径

    private RelativeLayout add_other_settings;//添加其他设置
    private ImageView add_other_settings_image;//添加其他设置图标
    private LinearLayout lin_other_settings;//其他设置

    public TextView choose_brand;//选择品牌
    private LinearLayout more_value;//更多
    private LinearLayout more_value_show;//更多显示
    private ImageView original_price_image;//原价删除
    private ImageView member_price_image;//会员活动删除
    private ImageView delete_price;//删除价格

    /**
     * Photo paths for the grid and the upload, always ending in a null slot that initView adds.
     * Real paths come before it, and index 0 is uploaded as the cover image.
     */
    private LinkedList<String> dataList = new LinkedList<>();
    /**
     * 1 means the original-price text is sent as oprice; 2 means an empty string is sent. The
     * original-price icon toggles it.
     */
    private int original_price = 1;//原价 1：表示不删除
    /**
     * Same rule for vprice: 1 sends member_price_edit's text, 2 sends an empty string.
     */
    private int member_price = 1;//用户会员价格 1:表示不删除
    private boolean settings = false;//添加其他设置,初始状态false
    /**
     * Category ids and spec string from ChooseClassificationActivity. They start empty so they can
     * be sent back to it, and so getUploadData can test llevel_2_id.isEmpty() before the first
     * pick.
     */
    private String llevel_1_id = "";//一级id
    private String llevel_2_id = "";//二级id
    private String specifications = "";//规格
    private String graphic = "";//商品图文详情
    private String image_path = "";//图片地址
    private String brand = "";//品牌名称
    /**
     * Set by the button just before validation. It is sent as the shangjia field and returned to
     * the caller as the "shelves" extra.
     */
    private int shelves;//0:表示保存预览；1：表示上架
    /**
     * One intent is reused for every child page. setClass changes the target, but extras put for
     * an earlier page stay on it for later launches.
     */
    private Intent intent = new Intent();
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * One client serves every upload from this screen; each submit enqueues one asynchronous call
     * on it.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_upload);
        initView();
    }

    /**
     * Binds the views and attaches this activity as the click listener. It also seeds the image
     * grid before any photo exists.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);//标题栏
        gridView_prompt_images = (GridView) findViewById(R.id.gridView_prompt_images);//图片
        // This null must stay last: onActivityResult inserts photos in front of it, mandatory()
        // counts it in the size check, and getUploadData skips it.
        dataList.addLast(null);
        adapter_prompt = new AdapterGridViewPromptImages(UploadGoodsActivity.this, "Upload", dataList);
        gridView_prompt_images.setAdapter(adapter_prompt);
        name_commodity = (EditText) findViewById(R.id.name_commodity);//商品名称
        selling_price = (EditText) findViewById(R.id.selling_price);//售卖价格
        more_value = (LinearLayout) findViewById(R.id.more_value);//更多点击
        more_value.setOnClickListener(this);
        more_value_show = (LinearLayout) findViewById(R.id.more_value_show);//更多显示
        original_price_image = (ImageView) findViewById(R.id.original_price_image);//原价删除
        original_price_image.setOnClickListener(this);
        original_price_edit = (EditText) findViewById(R.id.original_price_edit);//原价
        member_price_image = (ImageView) findViewById(R.id.member_price_image);//会员价格删除
        member_price_image.setOnClickListener(this);
        member_price_edit = (EditText) findViewById(R.id.member_price_edit);//会员价格
        delete_price = (ImageView) findViewById(R.id.delete_price);//删除价格
        delete_price.setOnClickListener(this);
        inventory = (EditText) findViewById(R.id.inventory);//库存

        choose_classification = (TextView) findViewById(R.id.choose_classification);//选择分类
        choose_classification.setOnClickListener(this);
        commodity_graphic_details = (TextView) findViewById(R.id.commodity_graphic_details);//商品图文详情
        commodity_graphic_details.setOnClickListener(this);

        add_other_settings = (RelativeLayout) findViewById(R.id.add_other_settings);//添加其他设置
        add_other_settings.setOnClickListener(this);
        add_other_settings_image = (ImageView) findViewById(R.id.add_other_settings_image);//添加其他设置图标
        lin_other_settings = (LinearLayout) findViewById(R.id.lin_other_settings);//其他设置

        choose_brand = (TextView) findViewById(R.id.choose_brand);//选择品牌
        choose_brand.setOnClickListener(this);
        virtual_sales = (TextView) findViewById(R.id.virtual_sales);//虚拟销量
        freight = (TextView) findViewById(R.id.freight);//运费

        save_preview = (Button) findViewById(R.id.save_preview);//保存预览
        save_preview.setOnClickListener(this);
        submit_shelves = (Button) findViewById(R.id.submit_shelves);//提交上架
        submit_shelves.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.button_back:
                onBackPressed();
                break;
            //原价
            case R.id.original_price_image:
                // Each tap flips original_price between 1 and 2, swapping the icon. The state
                // alone decides whether oprice carries the typed text.
                if (original_price == 1) {
                    original_price_image.setImageResource(R.drawable.not_choose4);
                    original_price = 2;
                } else {
                    original_price_image.setImageResource(R.drawable.selected4);
                    original_price = 1;
                }
                break;
            //会员
            case R.id.member_price_image:
                // Same toggle for member_price, but the icons are applied the other way round:
                // going to 2 shows selected4, and 2 makes vprice go out empty.
                if (member_price == 1) {
                    member_price_image.setImageResource(R.drawable.selected4);
                    member_price = 2;
                } else {
                    member_price_image.setImageResource(R.drawable.not_choose4);
                    member_price = 1;
                }
                break;
            //更多
            case R.id.more_value:
                // Swaps the collapsed "more" row for the expanded price block; delete_price swaps
                // them back.
                more_value.setVisibility(View.GONE);
                more_value_show.setVisibility(View.VISIBLE);
                break;
            //删除价格
            case R.id.delete_price:
                // The price block is hidden and its prices are cleared, so none is sent.
                original_price_edit.setText("");
                member_price_edit.setText("");
                more_value.setVisibility(View.VISIBLE);
                more_value_show.setVisibility(View.GONE);
                break;
            //选择分类
            case R.id.choose_classification:
                // Current category ids and specs go to the picker so it can show the prior choice;
                // request code 100 routes the reply.
                intent.setClass(UploadGoodsActivity.this, ChooseClassificationActivity.class);
                intent.putExtra("llevel_1_id", llevel_1_id);
                intent.putExtra("llevel_2_id", llevel_2_id);
                intent.putExtra("specifications", specifications);
                startActivityForResult(intent, 100);
                break;
            //商品图文详情
            case R.id.commodity_graphic_details:
                // Passes the current detail text and image path; the reply comes back under
                // request code 300.
                intent.setClass(UploadGoodsActivity.this, CommodityGraphicDetailsActivity.class);
                intent.putExtra("graphic", graphic);
                intent.putExtra("image_path", image_path);
                startActivityForResult(intent, 300);
                break;
            //点击添加其他设置
            case R.id.add_other_settings:
                if (!settings) {
                    add_other_settings_image.setImageResource(R.drawable.reduction);//展开图标
                    lin_other_settings.setVisibility(View.VISIBLE);
                    settings = true;
                } else {
                    add_other_settings_image.setImageResource(R.drawable.add3);
                    lin_other_settings.setVisibility(View.GONE);
                    settings = false;
                }
                break;
            //选择品牌
            case R.id.choose_brand:
                // Passes the current brand; the reply comes back under request code 400.
                intent.setClass(UploadGoodsActivity.this, ChooseBrandActivity.class);
                intent.putExtra("brand", brand);
                startActivityForResult(intent, 400);
                break;
            //保存预览
            case R.id.save_preview:
                // The body runs only when ClickIntervalUtils.isFastClick() returns true. shelves
                // is set before validation, so a failed check still leaves the new value.
                if (ClickIntervalUtils.isFastClick()) {
                    shelves = 0;
                    if (!mandatory()) return;
                    getUploadData();
                }
                break;
            //提交上架
            case R.id.submit_shelves:
                if (ClickIntervalUtils.isFastClick()) {
                    shelves = 1;
                    if (!mandatory()) return;
                    getUploadData();
                }
                break;
        }
    }

    /**
     * Each branch does nothing unless resultCode is RESULT_OK, so a cancelled child page leaves
     * the stored fields and labels untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //图片
            case SELECT_IMAGE_RESULT_CODE:
                if (resultCode != RESULT_OK) {

                } else {
                    // A gallery pick returns a content Uri in data, which is resolved to a file
                    // path. A camera shot falls back to mImagePath.
                    String path = "";//针对拍照
                    if (data != null && data.getData() != null) {//针对相册
                        //由文件得到uri
                        Uri mImageCaptureUri = data.getData();
                        //获取图片的绝对路径
                        path = ImageUtils.getFilePathByFileUri(UploadGoodsActivity.this, mImageCaptureUri);
                    } else {
                        path = mImagePath;
                    }
                    // The first photo goes to index 0 and later ones to index 1, so the first pick
                    // stays the cover. Example: [null] → [A, null]; then B → [A, B, null]; then C
                    // → [A, C, B, null].
                    if (dataList.size() == 1) {
                        dataList.addFirst(path);
                    } else {
                        dataList.add(1, path);
                    }
                    adapter_prompt.update(dataList);
                }
                break;
            //选择分类
            case 100:
                if (resultCode != RESULT_OK) {

                } else {
                    // Overwrites all three fields with whatever the picker returns. The "已选择"
                    // label set here is the text that mandatory() later checks for the category.
                    llevel_1_id = data.getStringExtra("llevel_1_id");
                    llevel_2_id = data.getStringExtra("llevel_2_id");
                    specifications = data.getStringExtra("specifications");
                    // An empty first-level id counts as no choice: the label reads "未选择" and its
                    // color is left as it was.
                    if (llevel_1_id == null || llevel_1_id.isEmpty()) {//无请求数据
                        choose_classification.setText("未选择   ");
                    } else {//有请求数据
                        choose_classification.setText("已选择   ");
                        choose_classification.setTextColor(getResources().getColor(R.color.tv_face_gray));//灰色
                    }
                }
                break;
            //商品图文详情
            case 300:
                if (resultCode != RESULT_OK) {

                } else {
                    graphic = data.getStringExtra("graphic");
                    image_path = data.getStringExtra("image_path");
                    // An empty detail text resets the label and color to the unset look, even if
                    // image_path came back non-empty.
                    if (graphic == null || graphic.isEmpty()) {//无请求数据
                        commodity_graphic_details.setText("未添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.view_bg4));
                    } else {//有请求数据
                        commodity_graphic_details.setText("已添加   ");
                        commodity_graphic_details.setTextColor(getResources().getColor(R.color.tv_face_gray));//灰色
                    }
                }
                break;
            //品牌
            case 400:
                if (resultCode != RESULT_OK) {

                } else {
                    // Any OK result marks the brand as chosen, without checking whether the
                    // returned string is empty.
                    brand = data.getStringExtra("brand");
                    choose_brand.setText("已选择   ");
                    choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));//灰色
                }
                break;
        }
    }

    //监听：选择图片中的拍照
    @Override
    public void showtake() {
        // Checks that external storage is mounted, because the photo file is created under the
        // app's external pictures directory.
        if (Environment.getExternalStorageState().equals("mounted")) {
            String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // Names the file by the current time to the second, so two shots in the same second
            // would share a path.
            String picName = "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            File outFile = new File(filePath, picName);
            // Saved before the camera starts; onActivityResult reads it back once the camera
            // returns.
            mImagePath = outFile.getAbsolutePath();
            Uri currentImageUri = Uri.fromFile(outFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
            startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
        } else {
            BToast.show("内存卡不存在!");
        }
    }

    //监听：选择图片中的相册选择
    @Override
    public void showselec() {
        // A PICK intent limited to image types; its result comes back under the same request code
        // as the camera.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    //检查必填选项
    private boolean mandatory() {
        // Checks run in a fixed order and only the first failure is shown in a toast. Name, price
        // and stock are trimmed, so input of only spaces counts as empty.
        if (name_commodity.getText().toString().trim().isEmpty()) {
            BToast.show("请填写商品名称！");
            return false;
        } else if (selling_price.getText().toString().trim().isEmpty()) {
            BToast.show("请填写售卖价格！");
            return false;
        } else if (inventory.getText().toString().trim().isEmpty()) {
            BToast.show("请填写库存！");
            return false;
        } else if (!choose_classification.getText().toString().trim().equals("已选择")){
            BToast.show("请选择分类！");
            return false;
        } else if (dataList.size() < 3) {
            BToast.show("请最少上传两张商品图片！");
            return false;
        } else {
            return true;
        }
    }

    //组装上传数据
    private void getUploadData() {
        // Shows the progress dialog, writes a compressed copy of each photo, builds the form, and
        // posts it asynchronously. The compression and file writes run on the calling thread
        // before the request is queued.
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=index";//上传地址

        // FORM type makes the body multipart/form-data, so files and text fields share one
        // request.
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < dataList.size(); i++) {
            // Skips the null slot, so a list of n entries yields n-1 file parts.
            if (dataList.get(i) != null) {
                //压缩图片
                Bitmap bitmap = ImageUtils.getImageThumbnail(dataList.get(i), 720, 400);
                String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The index i goes after the seconds-level timestamp, so copies written in the
                // same second still get distinct names.
                String picName = "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + i + ".jpg";
                File mImageFile = new File(filePath, picName);
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(mImageFile));
                    // 把位图输出到指定的文件中
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos)) {//30：0-100
                        throw new IOException("compress failed");
                    }
                    bos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    ShutHintDialog();
                    BToast.show("商品添加失败!");
                    return;
                } finally {
                    // Closes the stream on every path, including the early return in the catch
                    // block.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Index 0 becomes the cover part logourl_jpg; others are named by their list
                // index. [A, C, B, null] gives logourl_jpg=A, upload_img1=C, upload_img2=B.
                if (i == 0) {//封面图
                    multipartBuilder.addFormDataPart("logourl_jpg", mImageFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, mImageFile));
                } else {
                    multipartBuilder.addFormDataPart("upload_img" + i, mImageFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, mImageFile));
                }
            }
        }
        // Text parts always go out, even when empty, so the server receives every key each time.
        multipartBuilder.addFormDataPart("token", CacheInstance.getInstance().getToken());//token
        multipartBuilder.addFormDataPart("name", name_commodity.getText().toString().trim());//商品名称
        multipartBuilder.addFormDataPart("price", selling_price.getText().toString().trim());//(正式)售卖价格
        // The price flags pick between the typed text and an empty string; the fields' visibility
        // plays no part.
        multipartBuilder.addFormDataPart("oprice", original_price == 1 ? original_price_edit.getText().toString().trim() : "");//原价
        multipartBuilder.addFormDataPart("vprice", member_price == 1 ? member_price_edit.getText().toString().trim() : "");//(正式)会员价格
        multipartBuilder.addFormDataPart("num", inventory.getText().toString().trim());//(正式)库存
        // The second-level id is sent when present, otherwise the first-level id, both under the
        // one key catid.
        if (llevel_2_id.isEmpty()) {
            multipartBuilder.addFormDataPart("catid", llevel_1_id);//(正式)一级分类id
        } else {
            multipartBuilder.addFormDataPart("catid", llevel_2_id);//(正式)二级分类id
        }
        multipartBuilder.addFormDataPart("general", specifications);//(正式)分类下改商品的规格
        multipartBuilder.addFormDataPart("intro", graphic);//商品图文详情
        multipartBuilder.addFormDataPart("brand_id", brand);//品牌
        multipartBuilder.addFormDataPart("sale", virtual_sales.getText().toString().trim());//虚拟销量
        multipartBuilder.addFormDataPart("mailprice", freight.getText().toString().trim());//运费
        // 0 for save-and-preview, 1 for put-on-shelf, from whichever button started the upload.
        multipartBuilder.addFormDataPart("shangjia", String.valueOf(shelves));//商铺状态（0：未上架　1：上架）
        RequestBody requestBody = multipartBuilder.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        // enqueue runs the callbacks on an OkHttp worker thread, not the main thread. That is why
        // the UI work in onResponse is posted with runOnUiThread.
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure only the dialog is closed; no toast is shown.
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                ShutHintDialog();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reads the whole body as a string once; the body can't be read again after this.
                final String str = response.body().string();
                System.out.println("上传照片成功：response = " + str);
                Result result = null;
                try {
                    // A reply that isn't valid JSON throws JsonParseException, which is caught, so
                    // result stays null and is later treated as failure.
                    result = new Gson().fromJson(str, Result.class);
                } catch (JsonParseException e) {//转换异常
                }
                ShutHintDialog();
                // Copied to a variable that is never reassigned so the anonymous Runnable may
                // capture it; result itself is reassigned in the try block.
                Result finalResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a parsed result and is_success() returning true;
                        // anything else shows the failure toast and keeps the screen open.
                        if (finalResult == null || !finalResult.is_success()) {
                            CustomToast.showToast(UploadGoodsActivity.this, "商品添加失败!", 1000);
                        } else {
                            CustomToast.showToast(UploadGoodsActivity.this, "商品添加成功!", 1000);
                            // Reuses the intent that started this activity as the reply, adding
                            // the shelves value, then closes via onBackPressed.
                            Intent intent = getIntent();
                            intent.putExtra("shelves", shelves);
                            setResult(RESULT_OK, intent);//返回的页面
                            onBackPressed();
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取加载进度条
     */
    HintDialog hintDialog = null;

    /**
     * Builds the dialog on first use and returns the same instance afterwards, so StartHintDialog
     * and ShutHintDialog act on one dialog.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 加载进度条计时
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * 显示加载进度条
     */
    private void StartHintDialog() {
        // Shows the dialog only while sendDelayedBegin is zero.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在上传...").show();
        }

    }

    /**
     * 隐藏加载进度条
     */
    private void ShutHintDialog() {
        // Computes delayedTimes in whole seconds and then resets both timestamps to zero, so the
        // next StartHintDialog call may show the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = ((sendDelayedEnd - sendDelayedBegin) / 1000);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog() creates the dialog if needed, so this check always passes and dismiss()
        // runs on each call.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * 监听手机返回按钮
     * 实现返回按钮功能
     */
    @Override
    public void onBackPressed() {
        // Only calls the base class; both the back button and the success path close the screen
        // through it.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground, including after a
        // successful upload closes it.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
