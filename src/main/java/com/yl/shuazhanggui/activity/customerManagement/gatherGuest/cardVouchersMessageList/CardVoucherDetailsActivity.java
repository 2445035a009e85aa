/*
 * Shows one card voucher chosen on the list screen. onCreate copies seven string extras into
 * fields, then initView picks a card image and a status image from is_expire, card_type and
 * is_check, and fills in the title, the type with its total, the received count and the used
 * count. The back button only calls onBackPressed. The extras are read once, so the screen shows
 * what the list row held when it was tapped.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 卡券详情
 */
public class CardVoucherDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All seven come from the starting Intent. is_expire must be present. When it is "0",
     * card_type and is_check must be present too, because equals and the string switch are called
     * on them.
     */
    private String card_type, title, total, is_check, count, usetime, is_expire;
    private Button button_back;
    private ImageView card_type_image, review_status;
    private TextView title_text, card_type_total, get_number, use_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_details);
        card_type = getIntent().getStringExtra("card_type");
        title = getIntent().getStringExtra("title");
        total = getIntent().getStringExtra("total");
        is_check = getIntent().getStringExtra("is_check");
        count = getIntent().getStringExtra("count");
        usetime = getIntent().getStringExtra("usetime");
        is_expire = getIntent().getStringExtra("is_expire");
        initView();
    }

    /**
     * 初始化参数
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        card_type_image = (ImageView) findViewById(R.id.card_type_image);
        review_status = (ImageView) findViewById(R.id.review_status);
        // Only "0" and "1" are handled; any other is_expire leaves both images as the layout sets
        // them.
        if (is_expire.equals("0")) {
            // The (普) and (微) forms of each type share one drawable; a label outside these six
            // leaves card_type_image unchanged.
            switch (card_type) {
                case "(普)代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "(普)优惠券":
                    card_type_image.setImageResource(R.drawable.coupons_details_page);
                    break;
                case "(普)礼品券":
                    card_type_image.setImageResource(R.drawable.gift_certificate_details_page);
                    break;
                case "(微)代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "(微)优惠券":
                    card_type_image.setImageResource(R.drawable.coupons_details_page);
                    break;
                case "(微)礼品券":
                    card_type_image.setImageResource(R.drawable.gift_certificate_details_page);
                    break;
            }
            // Any is_check other than "1" is shown as not yet audited.
            if (is_check.equals("1")) {
                review_status.setImageResource(R.drawable.approved);
            } else {
                review_status.setImageResource(R.drawable.not_audit);
            }
        } else if (is_expire.equals("1")) {
            // An expired card gets the grey image and the expired mark whatever its type or check
            // state.
            card_type_image.setImageResource(R.drawable.vouchers_details_grey);
            review_status.setImageResource(R.drawable.expired);
        }
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(title);
        card_type_total = (TextView) findViewById(R.id.card_type_total);
        // For card_type "(普)代金券" and total "5" this shows "(普)代金券(5张)".
        card_type_total.setText(card_type + "(" + total + "张)");
        get_number = (TextView) findViewById(R.id.get_number);
        get_number.setText(count);
        use_number = (TextView) findViewById(R.id.use_number);
        use_number.setText(usetime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
