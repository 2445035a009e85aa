/*
 * Lets the user switch four stored on/off flags (repast, hotel, store, wisdom) and saves them when
 * leaving the screen. Each flag is kept as the text "true" or "false" and shown by an ImageView
 * whose drawable matches it. onCreate reads the flags from CacheInstance, initView binds the views
 * and sets the first images, onClick flips one flag and its image, and onBackPressed writes all
 * four back as one map before the activity closes.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

import java.util.HashMap;
import java.util.Map;

public class OnlineOrderEditorActivity extends BaseActivity implements View.OnClickListener{
    private ImageView repast_imageView;
    private ImageView hotel_imageView;
    private ImageView store_imageView;
    private ImageView wisdom_imageView;
    /**
     * Flags are kept as text; only the exact string "true" counts as on, and any other text counts
     * as off.
     */
    private String repast_boolean;
    private String hotel_boolean;
    private String store_boolean;
    private String wisdom_boolean;
    private Button button_back; //返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_editor);
        // An empty stored value turns repast on, so the first visit shows it as present.
        repast_boolean = CacheInstance.getInstance().getStoredData(this,"repast_boolean");
        if(repast_boolean.isEmpty()){
            repast_boolean = "true";
        }
        // These three get no default, so an empty stored value shows as off in initView and
        // becomes "true" after one tap.
        hotel_boolean = CacheInstance.getInstance().getStoredData(this,"hotel_boolean");
        store_boolean = CacheInstance.getInstance().getStoredData(this,"store_boolean");
        wisdom_boolean = CacheInstance.getInstance().getStoredData(this,"wisdom_boolean");
        // Must come after the reads above, because initView picks each image from the flag values.
        initView();
    }
    private void initView(){
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        repast_imageView = (ImageView)findViewById(R.id.repast_imageView);
        repast_imageView.setOnClickListener(this);
        hotel_imageView = (ImageView)findViewById(R.id.hotel_imageView);
        hotel_imageView.setOnClickListener(this);
        store_imageView = (ImageView)findViewById(R.id.store_imageView);
        store_imageView.setOnClickListener(this);
        wisdom_imageView = (ImageView)findViewById(R.id.wisdom_imageView);
        wisdom_imageView.setOnClickListener(this);
        // online_order_existence marks a flag as on and online_order_add marks it as off; onClick
        // uses the same pairing.
        if(repast_boolean.equals("true")){
            repast_imageView.setImageResource(R.drawable.online_order_existence);
        }else{
            repast_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(hotel_boolean.equals("true")){
            hotel_imageView.setImageResource(R.drawable.online_order_existence);
        }else{
            hotel_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(store_boolean.equals("true")){
            store_imageView.setImageResource(R.drawable.online_order_existence);
        }else{
            store_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(wisdom_boolean.equals("true")){
            wisdom_imageView.setImageResource(R.drawable.online_order_existence);
        }else{
            wisdom_imageView.setImageResource(R.drawable.online_order_add);
        }
    }
    @Override
    public void onClick(View view) {
        // Each image case flips its flag and image, e.g. hotel "false" becomes "true" with the
        // existence image; changes stay in the fields until onBackPressed stores them.
        switch (view.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.hotel_imageView:
                if(hotel_boolean.equals("true")){
                    hotel_imageView.setImageResource(R.drawable.online_order_add);
                    hotel_boolean = "false";
                }else{
                    hotel_imageView.setImageResource(R.drawable.online_order_existence);
                    hotel_boolean = "true";
                }
            break;
            case R.id.repast_imageView:
                if(repast_boolean.equals("true")){
                    repast_imageView.setImageResource(R.drawable.online_order_add);
                    repast_boolean = "false";
                }else{
                    repast_imageView.setImageResource(R.drawable.online_order_existence);
                    repast_boolean = "true";
                }
                break;
            case R.id.store_imageView:
                if(store_boolean.equals("true")){
                    store_imageView.setImageResource(R.drawable.online_order_add);
                    store_boolean = "false";
                }else{
                    store_imageView.setImageResource(R.drawable.online_order_existence);
                    store_boolean = "true";
                }
                break;
            case R.id.wisdom_imageView:
                if(wisdom_boolean.equals("true")){
                    wisdom_imageView.setImageResource(R.drawable.online_order_add);
                    wisdom_boolean = "false";
                }else{
                    wisdom_imageView.setImageResource(R.drawable.online_order_existence);
                    wisdom_boolean = "true";
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Toggles reach storage only here, and both the back button and the system back key lead
        // here, so both save the current state.
        Map<String ,String> map = new HashMap<String, String>();
        map.put("repast_boolean" , repast_boolean);
        map.put("hotel_boolean" , hotel_boolean);
        map.put("store_boolean" , store_boolean);
        map.put("wisdom_boolean" , wisdom_boolean);
        CacheInstance.getInstance().setStoredData(this,map);
        // The parent call comes after the store so the flags are written before the activity
        // finishes.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
