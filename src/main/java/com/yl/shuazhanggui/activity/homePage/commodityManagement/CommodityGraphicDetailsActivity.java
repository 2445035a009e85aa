/*
 * Edits a product's rich details made of text blocks and pictures, then returns them to the
 * caller. On start it splits the "image_path" extra on "|"; entries that begin with "img" are
 * pictures (http addresses are downloaded on a background thread, anything else is kept as a path)
 * and all other entries are text. Once every entry is collected, the editor is filled on the UI
 * thread. Camera and gallery pictures both come back through request code 110. On completion the
 * editor content is joined into two "|"-separated strings, returned as the "graphic" and
 * "image_path" extras.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.myView.richeditor.RichTextEditor;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文详情设置界面
 */

public class CommodityGraphicDetailsActivity extends BaseActivity implements View.OnClickListener, photoPopupWindow.Myphoto {
    private RichTextEditor richEditor;
    private Button button_back;
    private Button complete;
    private ImageView insert_picture;
    private ImageView close_keyboard;
    private String graphic = "";
    private String image_path = "";
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Number of entries in the split path list; SavePicture compares the collected count with it
     * to know when loading is finished.
     */
    private int arrayNum;
    /**
     * Parallel to dataList: index j holds "img" or "text" for dataList entry j. Both lists are
     * filled from the loading thread.
     */
    private ArrayList<String> img_type = new ArrayList<>();
    private ArrayList<String> dataList = new ArrayList<>();
    HintDialog hintDialog = null;
    /**
     * StartHintDialog shows the dialog only while this is zero, and ShutHintDialog resets it to
     * zero.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_graphic_details);
        Intent intent = this.getIntent();
        image_path = intent.getStringExtra("image_path");
        initView();
        // Loading runs on a new thread because OkHttp's execute() blocks and Android rejects
        // network calls on the main thread.
        if (!image_path.isEmpty()) {
            StartHintDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getDownloadPicturesData();
                }
            }).start();
        }

    }

    private void getDownloadPicturesData() {
        // The bar is escaped because a bare "|" is regex alternation. Pattern.split drops trailing
        // empty strings, so a trailing bar adds no entry.
        Pattern p = Pattern.compile("\\|");
        String[] picture_type = p.split(image_path);
        arrayNum = picture_type.length;
        for (int i = 0; i < picture_type.length; i++) {
            Pattern p1 = Pattern.compile("^img.*");
            Matcher m1 = p1.matcher(picture_type[i]);
            boolean isImg = m1.matches();
            if (isImg) {
                // Drops the three-character "img" prefix, leaving the address or path.
                String path_URL = picture_type[i].substring(3);
                Pattern p2 = Pattern.compile("^http.*");
                Matcher m2 = p2.matcher(path_URL);
                boolean isPath = m2.matches();
                if (isPath) {
                    try {
                        Request request = new Request.Builder().url(path_URL).build();
                        // A synchronous call; the body is closed in the finally block even if
                        // decoding throws.
                        Response response = client.newCall(request).execute();
                        Bitmap mP;
                        try {
                            InputStream is = response.body().byteStream();
                            mP = BitmapFactory.decodeStream(is);
                        } finally {
                            response.body().close();
                        }
                        // If decodeStream returns null, SavePicture takes its else branch and
                        // records the empty string passed here.
                        SavePicture(mP, "img", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a network failure the address itself is recorded, so the count still
                        // reaches arrayNum.
                        SavePicture(null, "img", path_URL);
                    }
                } else {
                    SavePicture(null, "img", path_URL);//已保存图片
                }

            } else {
                SavePicture(null, "text", picture_type[i]);
            }

        }
    }

    /**
     * Appends one entry per call: a downloaded bitmap is written to the app's pictures folder and
     * its file path is stored, otherwise the given path or text is stored.
     */
    private void SavePicture(Bitmap photo, String type, String path) {
        if (photo != null) {
            String SDPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // 序号避免同一秒内保存的图片互相覆盖
            String filename = "/" + dateFormat.format(new Date()) + "_" + dataList.size() + ".jpg";
            BufferedOutputStream bos;
            File file = new File(SDPath, filename);
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // JPEG quality 30 keeps stored files small at the cost of detail.
                photo.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String file_Path = file.getAbsolutePath();
            dataList.add(file_Path);
        } else {
            dataList.add(path);
        }
        img_type.add(type);
        System.out.println(dataList.size());
        System.out.println(arrayNum);
        // True only on the call that adds the last entry, so the editor is filled exactly once.
        if (dataList.size() == arrayNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Entries are inserted from last to first; entries marked "text" go through
                    // insertText and pictures through insertImage2.
                    for (int j = dataList.size() - 1; j > -1; j--) {
                        ShutHintDialog();
                        if (img_type.get(j).equals("text")) {
                            richEditor.insertText(dataList.get(j));
                        } else {
                            richEditor.insertImage2(dataList.get(j));
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        complete = (Button) findViewById(R.id.complete);
        complete.setOnClickListener(this);
        insert_picture = (ImageView) findViewById(R.id.insert_picture);
        insert_picture.setOnClickListener(this);
        close_keyboard = (ImageView) findViewById(R.id.close_keyboard);
        close_keyboard.setOnClickListener(this);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.insert_picture:
                // Counts the blocks that carry an image path, to enforce the limit of four
                // pictures before the picker opens.
                List<RichTextEditor.EditData> editList = richEditor.buildEditData();
                int pictureSize = 0;
                for (int i = 0; i < editList.size(); i++) {
                    RichTextEditor.EditData itemData = editList.get(i);
                    String path = itemData.imagePath;
                    if (path != null) pictureSize++;
                }
                if (pictureSize >= 4) {
                    BToast.show("图文详情图片请不要超过四张！");
                    break;
                }
                photoPopupWindow pop = new photoPopupWindow(this, this);
                pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                pop.showWindow(findViewById(R.id.commodity_graphic_details));
                break;
            case R.id.complete:
                // The result strings are built from the editor's current blocks at the moment of
                // completion.
                List<RichTextEditor.EditData> all = richEditor.buildEditData();
                dealEditData(all);
                // The launching intent is reused as the result, so its original extras go back to
                // the caller along with the new ones.
                intent = getIntent();
                intent.putExtra("graphic", graphic);
                intent.putExtra("image_path", image_path);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            case R.id.close_keyboard:
                richEditor.hideKeyBoard();
                break;
        }
    }

    /**
     * File the camera writes into. It is set by showtake and read in onActivityResult when the
     * camera returns no data Uri.
     */
    public String mImagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            String imagePath;
            // A gallery pick returns a content Uri that is turned into a file path. The camera,
            // given EXTRA_OUTPUT, may return no data, so the pre-chosen file is used.
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                imagePath = ImageUtils.getFilePathByFileUri(this, selectedImage);
            } else {
                imagePath = mImagePath;
            }
            richEditor.insertImage(imagePath);
        }
    }

    @Override
    public void showtake() {
        Uri phUri;
        // The capture target lives in external storage, so the camera is started only when that
        // storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String SDPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String filename = "/" + dateFormat.format(new Date()) + ".jpg";
            File imagePath = new File(SDPath, filename);
            mImagePath = imagePath.getAbsolutePath();
            phUri = Uri.fromFile(imagePath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, phUri);
            startActivityForResult(intent, 110);
        } else {
            BToast.show("内存卡不存在!");
        }
    }

    @Override
    public void showselec() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 110);
    }


    /**
     * Each block adds a leading "|", and the first character is cut at the end. Example: text "hi"
     * then image "/a.jpg" gives image_path "hi|img/a.jpg" and a graphic that starts with "aGk=",
     * plus a newline added by Base64.DEFAULT.
     */
    protected void dealEditData(List<RichTextEditor.EditData> editList) {
        image_path = "";
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                graphic = graphic + "|" + Base64.encodeToString(itemData.inputStr.getBytes(), Base64.DEFAULT);
                image_path = image_path + "|" + itemData.inputStr;
            } else if (itemData.imagePath != null) {
                // Pictures in graphic carry the bitmap's string form from ImageUtils, while
                // image_path keeps only the file path.
                graphic = graphic + "|" + "img" + ImageUtils.bitmapToString(itemData.bitmap);
                image_path = image_path + "|" + "img" + itemData.imagePath;
            }
        }
        graphic = graphic.substring(1);
        image_path = image_path.substring(1);
    }

    /**
     * 获得提示信息弹框
     */
    public HintDialog getHintDialog() {
        // Created on first use and reused, so the start and shut calls act on the same dialog.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 开启提示信息弹框
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载...").show();
        }
    }

    /**
     * 关闭提示信息弹框
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            //获得返回时间
            sendDelayedEnd = System.currentTimeMillis();
            // 取得两个时间的间隔（秒）
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog so it is not left showing when the screen goes to the
        // background.
        ShutHintDialog();
    }
}
