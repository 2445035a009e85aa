/*
 * Grid of product specification options used when adding a product; it marks the option whose id
 * equals the one set through setId. getView picks one of two Adapter_content_Adapter image setups
 * from the CacheInstance brand and model. It then shows a grey icon and switches it to blue for
 * the selected option.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.json.Llevel1Result;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

/**
 *添加商品时 添加商品信息 选择商品规格 gridview
 */

public class AdapterGridViewLlevel1 extends BaseAdapter {
    private Context context;
    //商品规格
    private ArrayList<Llevel1Result.Lists> level_1;
    //id
    private String id;

    public AdapterGridViewLlevel1(Context context, ArrayList<Llevel1Result.Lists> level_1) {
        this.context = context;
        this.level_1 = level_1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id){
         this.id = id;
    }


    @Override
    public int getCount() {
        return level_1.size();
    }

    @Override
    public Object getItem(int position) {
        return level_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HolderView holderView;

        if (convertView == null) {
            holderView = new HolderView();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_specification, null);

            holderView.classification = (TextView) convertView.findViewById(R.id.classification);
            holderView.classification_image = (ImageView) convertView.findViewById(R.id.classification_image);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.classification.setText(level_1.get(position).getName());

        // setClassification2 is used only when the brand is "SUNMI-t1host" and the model is
        // "eagle-pos"; every other device uses setClassification.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            Adapter_content_Adapter.setClassification2(holderView.classification_image);
        }else {
            Adapter_content_Adapter.setClassification(holderView.classification_image);
        }

        // Reset to grey on every bind so that recycled cells drop an earlier selection.
        holderView.classification_image.setImageResource(R.drawable.classification_grey);

        // Each item's id must not be null, because equals is called on it.
        if (level_1.get(position).getId().equals(id)) {
            holderView.classification_image.setImageResource(R.drawable.classification_blue); //选择
        }
        return convertView;
    }


    class HolderView {
        TextView classification; //规格
        ImageView classification_image;
    }
}
