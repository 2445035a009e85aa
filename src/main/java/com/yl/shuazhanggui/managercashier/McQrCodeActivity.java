/*
 * Displays one cashier's payment QR code, fetched from the server with the cashier's token and
 * username, and lets the user save the framed code as an image. The QR bitmap is generated locally
 * from the returned URL. When that URL has a "money=" parameter, it also fills in the price and
 * store labels. An upward fling on the add_payment_code area opens MCCashierEdit with request code
 * 55, and returning from it fetches the code again. Users at level 2 get that area hidden and the
 * fling ignored.
 */
package com.yl.shuazhanggui.managercashier;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;

public class McQrCodeActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener {
    private Button button_back, save_photo_album;
    private ImageView qrcode;
    private TextView price, payment_code_store;
    private LinearLayout add_payment_code;
    private GestureDetector mGestureDetector = null;
    /**
     * A fling needs more than 50 px of vertical travel. With a minimum of 0, any nonzero
     * vertical velocity passes, but exactly 0 does not.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
    private String href_url, image_url;
    private OkHttpHelper mHttpHelper;
    CashierBean.Databean.Cashier data;
    /**
     * One Intent is reused for every launch of MCCashierEdit, so its extras persist between
     * flings; each fling overwrites the same two keys.
     */
    private Intent intent = new Intent();
    private TextView prompt_text;

    private RelativeLayout payment_code_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unified_payment);
        // Read before getFixedQrCodeData, which builds its URL from this record's token and
        // username.
        data = (CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFixedQrCodeData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        save_photo_album = (Button) findViewById(R.id.save_photo_album);
        save_photo_album.setOnClickListener(this);
        payment_code_bg = (RelativeLayout) findViewById(R.id.payment_code_bg);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        // Both the brand and the model must match for the alternate sizing; every other device
        // takes the else branch.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            // 商米 t1host 机型使用另一套尺寸
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment2(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment2(qrcode);
        } else {
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment(qrcode);
        }
        qrcode.setOnClickListener(this);
        price = (TextView) findViewById(R.id.price);
        payment_code_store = (TextView) findViewById(R.id.payment_code_store);
        add_payment_code = (LinearLayout) findViewById(R.id.add_payment_code);
        prompt_text = (TextView) findViewById(R.id.prompt_text);
        // The single-argument GestureDetector constructor takes this activity as its
        // OnGestureListener, so flings on the touched view reach onFling below.
        mGestureDetector = new GestureDetector(this);
        add_payment_code.setOnTouchListener(this);
        // 设置长按可用
        add_payment_code.setFocusable(true);
        // onTouch returns false on ACTION_DOWN because onDown returns false. Being clickable makes
        // the view's own onTouchEvent consume that down event, which keeps the rest of the gesture
        // coming to onTouch so that onFling can fire.
        add_payment_code.setClickable(true);
        add_payment_code.setLongClickable(true);
        // INVISIBLE keeps the layout space. onFling repeats this level check because the touch
        // listener stays attached.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            add_payment_code.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.save_photo_album:
                // Saving runs only when isFastClick returns true.
                if (ClickIntervalUtils.isFastClick()) {
                    onevent("cashier_detail_QRcode_preserve");
                    SavePicture();
                }
                break;
        }
    }

    private void SavePicture() {
        Bitmap bmap = ImageUtils.getViewBitmap(payment_code_bg);
        // extractThumbnail scales and center-crops the captured view to exactly 950 by 1235 px,
        // whatever the screen size.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmap, 950, 1235);
        // The millisecond timestamp gives each save its own file name, so repeated saves don't
        // overwrite one another.
        ImageUtils.saveFile(this, bitmap, "/qrCode" + System.currentTimeMillis() + ".jpg");
        ImageDialog();
    }

    private void ImageDialog() {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(McQrCodeActivity.this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) inflate.findViewById(R.id.state);
        state.setText("图片已保存，可用于打印张贴！");
        state.setTextSize(15);
        int mwidth = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is at least 80% of the display width, e.g. 864 px on a 1080 px display.
        inflate.setMinimumWidth((int) (mwidth * 0.8));
        final Dialog dialog = new Dialog(this);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to be called before any content is set, so this call must stay
        // ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(inflate);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 显示约 1 秒后关闭对话框
                long start = System.currentTimeMillis();
                long end;
                // Polls every 100 ms on a background thread until at least 1000 ms have passed,
                // then dismisses; the UI thread is not blocked during the wait.
                while (true) {
                    end = System.currentTimeMillis();
                    if (end - start >= 1000) {
                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    }
                }
                dialog.dismiss();
            }
        };
        new Thread(runnable).start();
    }

    private void getFixedQrCodeData() {
        // The debug line below prints the same URL without the token.
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/get-pay-code?token=" + data.getToken() + "&username=" + data.getUsername();
        if (HttpPath.isDebug) {
            System.out.println("===" + HttpPath.httpPath6() + "platformapi/business/cashier/get-pay-code?username=" + data.getUsername());
        }
        mHttpHelper.get(url, true, McQrCodeActivity.this, new FBSimpleCallBack<CashierQRBean>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CashierQRBean result) {
                // Without data or a URL, nothing is generated and the labels keep their layout
                // values.
                if (result.getData() != null && result.getData().getPay_qrcode_url() != null) {
                    Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(result.getData().getPay_qrcode_url(), 500, 500);
                    qrcode.setImageBitmap(bitmap);
                    // For example, a URL ending "?id=7&money=12.50&t=1" splits into two parts. The
                    // second part, "12.50&t=1", is cut at the first "&" to "12.50", and the label
                    // reads "￥12.50". With no "money=", the split has one element, so the price
                    // label is not made visible and the store name is not set.
                    String[] split = result.getData().getPay_qrcode_url().split("money=");
                    if (split.length > 1) {
                        onevent("cashier_detail_QRcode_fixed");
                        String[] money = split[1].split("&");
                        price.setVisibility(View.VISIBLE);
                        price.setText("￥" + money[0]);
                        payment_code_store.setText(data.getCashiername());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(McQrCodeActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Level 2 users cannot open the edit screen by this gesture.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            return false;
        }
        // e1 is the down event, so a starting Y larger than the ending Y by over 50 px means the
        // finger moved up.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // Fling up
            intent.setClass(McQrCodeActivity.this, MCCashierEdit.class);
            intent.putExtra("data", data);
            intent.putExtra("f", true);
            startActivityForResult(intent, 55);
        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // Fling down
        }
        Log.e("onFling", "onFling");
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 将手势事件交给GestureDetector处理
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 55, including a cancel, triggers a fresh fetch of the code.
        if (requestCode == 55) {
            getFixedQrCodeData();
        }
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
