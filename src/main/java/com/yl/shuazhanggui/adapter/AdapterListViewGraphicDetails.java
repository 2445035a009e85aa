/*
 * Shows a list of detail entries where each string is either shown as text or loaded as an image.
 * An entry starting with "img" is an image path once that prefix is cut off; any other entry is
 * shown as plain text.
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
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AdapterListViewGraphicDetails  extends BaseAdapter {

	private Context context;

	/**
	 * Each entry is either "img" followed by an image path or plain text.
	 */
	private ArrayList<String> records;

	public AdapterListViewGraphicDetails(Context context,	ArrayList<String> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_graphic_details,	null);
			holder = new HolderView();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// matches() must cover the whole string and "." does not match line breaks, so an "img"
		// entry containing a newline is shown as text.
		if(Pattern.compile("^img.*").matcher(records.get(position)).matches()){

			// Both visibilities are set, since a recycled row may have been the other kind.
			holder.text.setVisibility(View.GONE);
			holder.picture.setVisibility(View.VISIBLE);
		
			// Drops the three-character prefix, e.g. "imgphoto.png" becomes "photo.png".
			final String imagePath=records.get(position).substring(3);
			Adapter_content_Adapter.setImageViewGraphicDetails(holder.picture);
			// Loads with the application context, bypasses the memory cache, and keeps the
			// transformed result on disk. cache2 is shown while loading and on error.
			Glide.with(context.getApplicationContext()).load(imagePath).fitCenter().placeholder(R.drawable.cache2).crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.cache2).into(holder.picture);
			
		}else{

			holder.text.setVisibility(View.VISIBLE);
			holder.picture.setVisibility(View.GONE);

			holder.text.setText(records.get(position));
		}

		return convertView;
	}

	class HolderView {
		private TextView text;
		private ImageView picture;
	}
}
