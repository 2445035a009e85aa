/*
 * Drives an image-picking grid over a LinkedList of image paths or URLs, in which a null entry is
 * the add slot. Tapping the add slot opens a photoPopupWindow on the owning activity, chosen by
 * the str tag "Upload" or "Modify". Tapping a delete badge removes that entry and hands the list
 * to update, which drops or re-adds a trailing entry based on size and isAddData, then redraws.
 * The first cell is labelled Logo and the rest 商品图.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ModifyGoodsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.UploadGoodsActivity;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 上传商品 适配器
 */
public class AdapterGridViewPromptImages extends BaseAdapter {

	private Context context;
	private LinkedList<String> imagePathList;
	private String str;
	/**
	 * The add click works only while this is true; update clears it when it drops the trailing
	 * entry and sets it when it appends a null.
	 */
	private boolean isAddData = true;//判断是否 添加添加图片
	private int imageNumber = 4;

	public AdapterGridViewPromptImages(Context context,String str ,LinkedList<String> imagePathList) {
		super();
		this.context = context;
		this.str=str;
		this.imagePathList = imagePathList;
	}

	/**
	 * With the flag true and at least 5 entries (imageNumber + 1), the last entry is dropped; with
	 * the flag false, a null is appended. Example: 4 paths plus null make 5, so the null goes and
	 * 4 images remain; deleting one leaves 3, and because the flag is false a null is appended,
	 * giving 4.
	 */
	public void update(LinkedList<String> strings)
	{
		imagePathList = strings;
		if(isAddData){
			if(imagePathList.size() >= imageNumber+1)
			{
				imagePathList.removeLast();
				isAddData = false;
			}
		}
		else{
			imagePathList.addLast(null);
			isAddData = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		if(imagePathList == null)
			return null;
		return imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	static class ViewHolder {
		ImageView image_add;
		ImageView image_delete_picture;
		TextView logo_text;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_prompt_images, null);

			holder = new ViewHolder();

			holder.image_add=(ImageView)convertView.findViewById(R.id.image_add);
			holder.image_delete_picture=(ImageView)convertView.findViewById(R.id.image_delete_picture);

			holder.logo_text=(TextView)convertView.findViewById(R.id.logo_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 仅为 position == parent.getChildCount() 的项绑定数据，其余只显示占位图
		if(position != parent.getChildCount()){
			if(imagePathList.size()>1){
				holder.image_add.setImageResource(R.drawable.commodity_figure);
			}else{
				holder.image_add.setImageResource(R.drawable.logo_figure);
			}

			Adapter_content_Adapter.setImageViewUpload(holder.image_add);
			return convertView;
		}

		// A null entry is the add slot: no badge or label, and logo_figure when it is the only
		// entry, commodity_figure otherwise.
		if(getItem(position)==null){//添加自定义的图片
			holder.image_delete_picture.setVisibility(View.INVISIBLE);
			holder.logo_text.setVisibility(View.GONE);

			if(imagePathList.size()>1){
				holder.image_add.setImageResource(R.drawable.commodity_figure);
			}else{
				holder.image_add.setImageResource(R.drawable.logo_figure);
			}

			Adapter_content_Adapter.setImageViewUpload(holder.image_add);
			holder.image_add.setEnabled(true);

			holder.image_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isAddData){
						// Other str values do nothing, and the cast throws unless context is the
						// matching activity.
						if(str.equals("Upload")){
							new photoPopupWindow((UploadGoodsActivity)context,(UploadGoodsActivity)context).showWindow(((UploadGoodsActivity)context).gridView_prompt_images);
						}else if(str.equals("Modify")){
							new photoPopupWindow((ModifyGoodsActivity)context,(ModifyGoodsActivity)context).showWindow(((ModifyGoodsActivity)context).gridView_prompt_images);
						}
					}
				}
			});

		}else{//图片集合

			holder.image_add.setEnabled(false);
			holder.image_delete_picture.setVisibility(View.VISIBLE);
			holder.logo_text.setVisibility(View.VISIBLE);

			Adapter_content_Adapter.setImageViewUpload(holder.image_add);

			// matches() needs the whole string to fit, so any entry starting with http goes
			// through Glide with memory caching skipped; the rest are treated as local paths.
			Pattern pt = Pattern.compile("^http.*");
			Matcher mc = pt.matcher((String)getItem(position));
			if(mc.matches()){//判断Url   http
				Glide.with(context.getApplicationContext())
						.load((String)getItem(position))
						.fitCenter()
						.placeholder(R.drawable.cache1)//占位图
						.crossFade()
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.error(R.drawable.cache1)//错误占位图
						.into(holder.image_add);

			}else{
				if(getItem(position).equals("")){
					holder.image_add.setImageResource(R.drawable.cache1);
				}else{
					// Decoded as a thumbnail whose sides are a quarter of ImageUtils.getWidth.
					Bitmap bitmap = ImageUtils.getImageThumbnail((String)getItem(position), ImageUtils.getWidth(context) / 4, ImageUtils.getWidth(context) / 4);
					holder.image_add.setImageBitmap(bitmap);
				}
			}
		}

		if(position == 0){
			holder.logo_text.setText("Logo");
		}else{
			holder.logo_text.setText("商品图");
		}

		holder.image_delete_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LinkedList.remove(Object) drops the first entry equal to this string; update
				// then appends the add slot again if the flag was false.
				if(getItem(position)!=null){
					imagePathList.remove(getItem(position));
					update(imagePathList);
				}
			}
		});

		return convertView;
	}

}
