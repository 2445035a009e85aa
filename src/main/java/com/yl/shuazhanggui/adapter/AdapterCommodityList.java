/*
 * Binds a list of goods records to rows showing a product image, name, price and stock count.
 * Views are cached in a holder per recycled row, and the image is loaded asynchronously by Glide
 * into the holder's ImageView.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.ListGoodsResult;

import java.util.ArrayList;

public class AdapterCommodityList extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	ArrayList<ListGoodsResult.Lists> records;

	public AdapterCommodityList(Context context,ArrayList<ListGoodsResult.Lists> records) {
		super();
		this.context=context;
		this.records=records;
	}
	@Override
	public int getCount() {
		return records.size();
	}
	@Override
	public Object getItem(int i) {
		return records.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_list_commodiy, null);
			holder= new ViewHolder();
			holder.image_commodity=(ImageView) view.findViewById(R.id.image_commodity);
			holder.text_description=(TextView) view.findViewById(R.id.text_description);
			holder.text_price=(TextView) view.findViewById(R.id.text_price);
			holder.text_in_stock=(TextView) view.findViewById(R.id.text_in_stock);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Loading into the same ImageView replaces any pending request from the row's previous
		// position, so a late image cannot land in a reused row. The memory cache is skipped and
		// only the transformed result is cached on disk. The same drawable serves as placeholder
		// and error image.
		Glide.with(context.getApplicationContext()).load(records.get(i).getLogourl())
				.fitCenter()
				.placeholder(R.drawable.cache1)
				.crossFade().skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.error(R.drawable.cache1)
				.into(holder.image_commodity);
		holder.text_description.setText(records.get(i).getName());
		// The price is shown with a yuan sign prefix and the stock with a "stock:" label, as the
		// values come from the record without formatting.
		holder.text_price.setText("￥" + records.get(i).getPrice());
		holder.text_in_stock.setText("库存：" + records.get(i).getNum());
		return view;
	}

	static class ViewHolder {
		ImageView image_commodity;
		TextView text_description;
		TextView text_price;
		TextView text_in_stock;
	}
}
