/*
 * Shows one friend card voucher in the same layout as the card voucher details screen. onCreate
 * copies six string extras, and initView sets the card and status images from is_expire, card_type
 * and is_check. It then fills in the title, the type with its total and the received count, and
 * hides the used-count row and its view, since no used-count extra is passed. The back button only
 * calls onBackPressed.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 好友卡券信息
 */
public class FriendVouchersDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * is_expire must be present. When it is "0", card_type and is_check must be present too, since
     * equals and the string switch are called on them.
     */
    private String card_type, title, total, is_check, count, is_expire;
    private Button button_back;
    private ImageView card_type_image, review_status;
    private TextView title_text, card_type_total, get_number;
    private RelativeLayout use_number_layout;
    private View use_number_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_details);
        card_type = getIntent().getStringExtra("card_type");
        title = getIntent().getStringExtra("title");
        total = getIntent().getStringExtra("total");
        is_check = getIntent().getStringExtra("is_check");
        count = getIntent().getStringExtra("count");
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
        // Values other than "0" and "1" leave both images as the layout defines them.
        if (is_expire.equals("0")) {
            // Only these two labels are matched; any other leaves card_type_image unchanged.
            switch (card_type) {
                case "代金券":
                    card_type_image.setImageResource(R.drawable.vouchers_details_page);
                    break;
                case "兑换券":
                    card_type_image.setImageResource(R.drawable.exchange_details_page);
                    break;
            }
            if (is_check.equals("1")) {
                review_status.setImageResource(R.drawable.approved);
            } else {
                review_status.setImageResource(R.drawable.not_audit);
            }
        } else if (is_expire.equals("1")) {
            // Expired cards get the grey image and the expired mark regardless of type or check
            // state.
            card_type_image.setImageResource(R.drawable.vouchers_details_grey);
            review_status.setImageResource(R.drawable.expired);
        }
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(title);
        card_type_total = (TextView) findViewById(R.id.card_type_total);
        // card_type "兑换券" with total "2" shows "兑换券(2张)".
        card_type_total.setText(card_type + "(" + total + "张)");
        get_number = (TextView) findViewById(R.id.get_number);
        get_number.setText(count);
        use_number_layout = (RelativeLayout) findViewById(R.id.use_number_layout);
        // Both the row and the view beside it are hidden because this screen has no used-count
        // value to show.
        use_number_layout.setVisibility(View.GONE);
        use_number_view = findViewById(R.id.use_number_view);
        use_number_view.setVisibility(View.GONE);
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
