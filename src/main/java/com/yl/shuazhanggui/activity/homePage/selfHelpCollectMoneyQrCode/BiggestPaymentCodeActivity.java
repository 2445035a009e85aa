/*
 * Shows one payment QR code image at large size, loaded from the "image_url" extra. The user can
 * save it as a picture or, on supported devices, print it using the "href_url" extra. The image is
 * made square, with its side taken from the screen size held in MainActivity, and tapping it
 * closes the screen. Save and print are both throttled against repeated taps.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;

public class BiggestPaymentCodeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView qrcode;
    private Button save;
    private String image_url;
    private String href_url;
    private Button print;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biggest_payment_code);
        image_url = getIntent().getStringExtra("image_url");
        href_url = getIntent().getStringExtra("href_url");
        initView();
    }

    private void initView() {
        qrcode = (ImageView) findViewById(R.id.qrcode);
        ViewGroup.LayoutParams layoutParams = qrcode.getLayoutParams();
        // One specific brand and model pair uses half the screen height as the side, so a
        // 1080-pixel-high screen gives 1080 / 2 = 540 pixels. Every other device uses the full
        // screen width, so the code fills the width as a square.
        if(CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            layoutParams.width = MainActivity.getScreenHeight/2;
            layoutParams.height = MainActivity.getScreenHeight/2;
        }else {
            layoutParams.width = MainActivity.getScreenWidth;
            layoutParams.height = MainActivity.getScreenWidth;
        }
        qrcode.setLayoutParams(layoutParams);
        qrcode.setOnClickListener(this);
        //用Glide加载图片
        Glide.with(getApplicationContext())
                .load(image_url)
                .fitCenter()
                .placeholder(R.color.white)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.color.white)
                .into(qrcode);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
        print = (Button)findViewById(R.id.print);
        print.setOnClickListener(this);
        //这些机型不显示打印按钮
        if(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getBrandModel().equals("SUNMI-V1")
                || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1")
                || CacheInstance.getBrandModel().equals("SUNMI-P1N") || CacheInstance.getmodel().equals("APOS A7")
                || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0
                || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getmodel().equals("P2000L")){
            print.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode:
                this.onBackPressed();
                break;
            case R.id.save:
                //防止连续多次提交执行
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                SavePicture();
                break;
            case R.id.print:
                //防止连续多次提交执行
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // Without a link there is nothing to send for printing, so the tap is ignored.
                if (href_url == null) {
                    return;
                }
                // The negated form of the list in initView: printing goes ahead only on devices
                // where the button is visible.
                if (!CacheInstance.getmodel().equals("N910") && !CacheInstance.getmodel().equals("N900") && !CacheInstance.getBrandModel().equals("SUNMI-V1")
                        && !CacheInstance.getBrandModel().equals("SUNMI-t1host") && !CacheInstance.getBrandModel().equals("SUNMI-P1")
                        && !CacheInstance.getBrandModel().equals("SUNMI-P1N") && !CacheInstance.getmodel().equals("APOS A7")
                        && !CacheInstance.getmodel().equals("APOS A8") && CacheInstance.getBrandModel().indexOf("APOS") < 0
                        && !CacheInstance.getBrandModel().equals("SUNMI-V2") && !CacheInstance.getmodel().equals("P2000L")) {
                    FormatTextActivity.goToPrintFixedReceivingQrCodeData(href_url);
                }
                break;
        }
    }

    private void SavePicture() {
        Bitmap bitmap = ImageUtils.getViewBitmap(qrcode);
        // The millisecond timestamp gives saves made at different moments their own file names
        // instead of overwriting an earlier one.
        ImageUtils.saveFile(BiggestPaymentCodeActivity.this, bitmap, "/bigQrCode" + System.currentTimeMillis() + ".jpg");
        // The message is shown without checking any result of saveFile.
        BToast.show("图片已保存，可用于打印张贴！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
