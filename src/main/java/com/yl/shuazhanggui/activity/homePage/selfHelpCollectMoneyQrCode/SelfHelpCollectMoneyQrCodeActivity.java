/*
 * Shows the merchant's collect-money QR code in one of two modes and lets the user save it as an
 * image or switch between modes. The mode depends on a stored "payment_code_id": when it is empty
 * the general code is loaded, otherwise the bound fixed code with its amount and name; a failed
 * fixed lookup falls back to the general code. Both loaders fill image_url and href_url, which a
 * tap on the QR image passes to a full-size view. An upward fling on the bottom strip opens a
 * screen to add or choose a code, and on return the same choice is re-run. Saving renders the code
 * panel to a JPEG, after a permission prompt on devices that are not POS terminals.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeResult;
import com.yl.shuazhanggui.json.UnifiedPaymentResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SelfHelpCollectMoneyQrCodeActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private Button button_back;//返回按钮
    private OkHttpHelper mHttpHelper;
    private ImageView qrcode;
    private TextView prompt_text, price, payment_code_store;
    private Button save_photo_album;//保存相册
    private RelativeLayout payment_code_bg;
    /**
     * One Intent instance is reused for both the full-size QR launch and the add-code launch, so
     * extras put for the first stay on it for the second.
     */
    private Intent intent = new Intent();
    private GestureDetector mGestureDetector = null;
    private LinearLayout add_payment_code;//上滑切换收款码
    /**
     * An upward fling counts only when the finger moves up by more than 50 px; with the velocity
     * limit at 0, any nonzero vertical speed is enough.
     */
    private static final int FLING_MIN_DISTANCE = 50;//移动最小距离
    private static final int FLING_MIN_VELOCITY = 0;//移动最小速度
    /**
     * Set by whichever loader succeeded last; the general-code loader sets only image_url, so
     * href_url keeps any earlier fixed-code value.
     */
    private String image_url, href_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unified_payment);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        // The same empty/non-empty test on the stored id is repeated in onActivityResult, so both
        // places pick the loader the same way.
        if (CacheInstance.getInstance().getStoredData(this, "payment_code_id").isEmpty()) {
            getUnifiedPaymentData();//统一收款
        } else {
            getFixedQrCodeData();//绑定固定收款码
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        save_photo_album = (Button) findViewById(R.id.save_photo_album);
        save_photo_album.setOnClickListener(this);
        payment_code_bg = findViewById(R.id.payment_code_bg);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        // Only this exact brand and model pair gets the alternate layout sizes for the code panel
        // and QR image; every other device uses the default pair of setters.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")) {
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment2(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment2(qrcode);
        } else {
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment(qrcode);
        }
        qrcode.setOnClickListener(this);
        price = (TextView) findViewById(R.id.price);
        payment_code_store = findViewById(R.id.payment_code_store);
        add_payment_code = findViewById(R.id.add_payment_code);
        prompt_text = findViewById(R.id.prompt_text);

        //用于识别滑动事件
        mGestureDetector = new GestureDetector(this);
        // onDown returns false, so the detector leaves ACTION_DOWN unhandled; making the strip
        // clickable lets the view's own touch handling take the down, so later move and up events
        // still reach onTouch and the fling can be recognised.
        add_payment_code.setOnTouchListener(this);
        add_payment_code.setFocusable(true);
        add_payment_code.setClickable(true);
        add_payment_code.setLongClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.save_photo_album:
                onevent("aggregation_pay_save");
                // pop() runs only when ClickIntervalUtils.isFastClick() returns true, so some taps
                // on the save button only log the event.
                if (ClickIntervalUtils.isFastClick()) pop();
                break;
            case R.id.qrcode:
                // The URLs are null until a loader has succeeded; in general-code mode the image
                // is made non-clickable, so this path is reached mainly for a fixed code.
                intent.setClass(this, BiggestPaymentCodeActivity.class);
                intent.putExtra("image_url", image_url);
                intent.putExtra("href_url", href_url);
                startActivity(intent);
                break;
        }
    }

    //保存图片
    private void SavePicture() {
        // Draws the whole code panel, background, store name and price included, to a bitmap,
        // scales and crops it to 950 by 1235 px, and writes it under a name stamped with the
        // current millisecond, so repeated saves do not share a file name.
        ImageUtils.saveFile(this, ThumbnailUtils.extractThumbnail(ImageUtils.getViewBitmap(payment_code_bg), 950, 1235), "/qrCode" + System.currentTimeMillis() + ".jpg");
        ImageDialog();
    }

    //权限提示弹出层
    private void pop() {
        // POS terminals skip both the permission check and the prompt and save straight away.
        if (CacheInstance.getInstance().isPOS()) {
            SavePicture();
            return;
        }
        // The flag is stored under the MD5 of the prompt text, "storage permission needed to save
        // the payment QR code", and is set to "true" once the user accepts the prompt; only then
        // is a silent save allowed if both storage permissions are already held.
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要存储权限保存收款二维码")))) {
            boolean isGrant = PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isGrant) {
                SavePicture();
                return;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_reqp, null);
        TextView t = (TextView) layout.findViewById(R.id.t);
        t.setText("需要存储权限保存收款二维码");
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        Button ok = (Button) layout.findViewById(R.id.ok);
        // The prompt is sized to 80% of the screen width, e.g. 1080 px gives 864 px, both as the
        // layout's minimum and as the window width set after show().
        layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = lp.height;
        dialog.getWindow().setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The acceptance is saved before the permission check, so the prompt is skipped
                // next time even if the system request is then denied.
                CacheInstance.getInstance().setStoredData(SelfHelpCollectMoneyQrCodeActivity.this, SysUtils.MD5("需要存储权限保存收款二维码"), "true");
                boolean isGrant = PermissionTool.checkPermission(SelfHelpCollectMoneyQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isGrant) {
                    SavePicture();
                } else {
                    // The outcome comes back in onRequestPermissionsResult, which saves the
                    // picture when access is granted.
                    PermissionTool.requestPermission(SelfHelpCollectMoneyQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //保存图片成功提示
    private void ImageDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView content = layout.findViewById(R.id.state);
        // Permission is checked again here because the save in SavePicture runs before this
        // dialog, so the message reports whether storage access was actually held.
        if (!PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 如果没有权限
            content.setText("未取得存储权限，不能保存");
        } else {
            content.setText("图片已保存，可用于打印张贴！");
        }
        content.setTextSize(15);
        layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // The background thread polls the clock every 100 ms and dismisses the dialog once at
        // least 1000 ms have passed, so the message shows for about one second.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long begindate = System.currentTimeMillis();
                long enddate = 0;
                while (true) {
                    enddate = System.currentTimeMillis();
                    if (enddate - begindate < 1000) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    } else {
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
        thread.start();
    }

    //统一收款码数据接口
    private void getUnifiedPaymentData() {
        // The general code is identified only by the merchant number in the query string; the form
        // body is sent empty.
        String url = HttpPath.httpPath2() + "?g=Wap&m=CashierPayfreeApi&a=codePay&merchant_num=" + CacheInstance.getInstance().getMerchant_num();
        Map<String, String> params = new HashMap<>();
        if (HttpPath.isDebug)
            System.out.println("===" + url + params);
        mHttpHelper.post(url, params, new FBSimpleCallBack<UnifiedPaymentResult>(this) {

            @Override
            public void onSuccess(Response response, UnifiedPaymentResult data) {
                if (data.is_success()) {

                    prompt_text.setText("上拉设置固定收款码");
                    payment_code_bg.setBackgroundResource(R.drawable.payment_code_bg);
                    // General mode: the QR image does not open the full-size view, the price line
                    // is hidden (INVISIBLE keeps its space), and the store name comes from the
                    // cached merchant name.
                    qrcode.setClickable(false);
                    price.setVisibility(View.INVISIBLE);
                    image_url = data.getResult_data().getImg();
                    payment_code_store.setText(CacheInstance.getInstance().getMerchant_name());
                    Glide.with(getApplicationContext())
                            .load(data.getResult_data().getImg())
                            .fitCenter()
                            .placeholder(R.color.white)
                            .crossFade()
                            .skipMemoryCache(true)//跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)//磁盘只缓存转换后的结果
                            .error(R.color.white)
                            .into(qrcode);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A null message from the server is replaced by a generic "server busy, try again
                // later" toast.
                CustomToast.showToast(SelfHelpCollectMoneyQrCodeActivity.this, msg != null ? msg : "服务器忙,请稍后再试", 1000);
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    //绑定固定收款码数据接口
    private void getFixedQrCodeData() {
        // The fixed-code lookup sends the session token and the stored code id as form fields.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getInfoById";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", CacheInstance.getInstance().getStoredData(this, "payment_code_id"));
        if (HttpPath.isDebug)
            System.out.println("===" + url);
        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeResult>(this) {

            @Override
            public void onSuccess(Response response, FixedPaymentCodeResult data) {
                if (data.is_success()) {

                    prompt_text.setText("上拉设置通用收款码");
                    payment_code_bg.setBackgroundResource(R.drawable.payment_code_bg_wechat);
                    // Fixed mode: the QR image opens the full-size view and the price line shows
                    // "￥" plus the returned amount, e.g. money "20.00" gives "￥20.00".
                    qrcode.setClickable(true);
                    price.setVisibility(View.VISIBLE);
                    image_url = data.getData().getEwm();
                    href_url = data.getData().getHref_url();
                    price.setText("￥" + data.getData().getMoney());
                    payment_code_store.setText(data.getData().getName());
                    // An empty code name falls back to the cached merchant name so the store line
                    // is never blank.
                    if (data.getData().getName().isEmpty()) {
                        payment_code_store.setText(CacheInstance.getInstance().getMerchant_name());
                    }
                    Glide.with(getApplicationContext())
                            .load(data.getData().getEwm())
                            .fitCenter()
                            .placeholder(R.color.white)
                            .crossFade()
                            .skipMemoryCache(true)//跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)//磁盘只缓存转换后的结果
                            .error(R.color.white)
                            .into(qrcode);
                } else if (mHttpHelper != null) {
                    // A non-success reply, such as an id that no longer resolves, falls back to
                    // the general code; the null check stops this once onDestroy has cleared the
                    // helper.
                    getUnifiedPaymentData();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(SelfHelpCollectMoneyQrCodeActivity.this, msg, 1000);
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Start minus end Y is positive for an upward movement, e.g. from y=600 to y=520 gives 80
        // > 50, which opens the add-code screen with request code 55.
        if (motionEvent.getY() - motionEvent1.getY() > FLING_MIN_DISTANCE && Math.abs(v1) > FLING_MIN_VELOCITY) {
            intent.setClass(this, AddPaymentCodeActivity.class);
            startActivityForResult(intent, 55);
        } else if (motionEvent1.getY() - motionEvent.getY() > FLING_MIN_DISTANCE && Math.abs(v) > FLING_MIN_VELOCITY) {

        }
        Log.e("onFling", "onFling");
        // Returning false reports the fling as unhandled, but the add-code screen has already been
        // started.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch on the bottom strip goes through the gesture detector, which calls back into
        // the onFling and other listener methods of this class.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any return from the add-code screen, whatever its result code, the stored id is
        // read again and the matching code is reloaded, so the display switches mode when the id
        // was set or cleared.
        if (requestCode == 55) {
            if (CacheInstance.getInstance().getStoredData(this, "payment_code_id").isEmpty()) {
                getUnifiedPaymentData();//统一收款
            } else {
                getFixedQrCodeData();//绑定固定收款码
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the helper lets a fixed-code callback that arrives late see null and skip the
        // fallback request.
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * 存储权限申请结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, and only the first result is read, so the save runs
        // when the first requested permission, read access, was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SavePicture();
        } else {
            BToast.show("  " + "未获得存储权限");
        }
    }

}
