/*
 * Builds one row per map in the given list by inflating item_list_hyk, reusing a recycled view
 * when one is passed in. No values from the maps are written into the rows. initView fills a
 * HolderView with the row layout's six text views.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterListHykxf extends BaseAdapter {
	
    private LayoutInflater inflater;  
	private Context context;  
    /**
     * Replaced by the constructor argument without copying, so the row count follows changes the
     * caller makes to that list.
     */
    private ArrayList<HashMap<String , Object>> arrayList = new ArrayList<>();
	
    public AdapterListHykxf(Context context, ArrayList<HashMap<String , Object>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater= LayoutInflater.from(this.context);  
    }  
      
    @Override  
    public int getCount() {  
        return arrayList.size();  
    }

	@Override  
    public Object getItem(int position) {  
        return null;  
    }

    @Override  
    public long getItemId(int position) {  
        return position;  
    }

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	// A recycled view is returned unchanged, so every row looks the same whatever its
    	// position.
    	View view = convertView;   
        if (view == null ) {  
            view = inflater.inflate(R.layout.item_list_hyk, null);  
        }  
        return view;  
    }

    /**
     * Looks up the six TextViews of item_list_hyk and stores them in the given holder.
     */
    private void initView(View view,HolderView holder) {  
    	holder.hyk_text_0 = (TextView)view.findViewById(R.id.hyk_text_0);
        holder.hyk_text_1 = (TextView)view.findViewById(R.id.hyk_text_1);
        holder.hyk_text_time = (TextView)view.findViewById(R.id.hyk_text_time);
        holder.hyk_text_jine = (TextView)view.findViewById(R.id.hyk_text_jine);
        holder.hyk_text_id = (TextView)view.findViewById(R.id.hyk_text_id);
        holder.hyk_text_xiaofei = (TextView)view.findViewById(R.id.hyk_text_xiaofei);
    }
    
	public class HolderView { 
        private TextView hyk_text_0;
        private TextView hyk_text_1;
        private TextView hyk_text_time;
        private TextView hyk_text_jine;
        private TextView hyk_text_id;
        private TextView hyk_text_xiaofei;
    }  
}
