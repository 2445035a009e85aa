/*
 * Drop-down panel that lists either the time ranges or the type filters given by the host and
 * reports the tapped position back through OnScreening. The host builds it with the five-argument
 * constructor and adds it to its screening container. A tap calls selection, and the host removes
 * the panel there. The two lists are the host's own list objects, assigned by reference.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.adapter.AdapterYulibaoSelection;
import com.yl.shuazhanggui.json.TransactionRecordSelection.StateList;
import com.yl.shuazhanggui.json.TransactionRecordSelection.TimeList;

import java.util.ArrayList;

/**
 * 余利宝交易记录的时间/状态筛选
 *
 */
public class YulibaoSelection_F extends Fragment {

	private ListView listView;
	private RelativeLayout relativeLayout;
	private AdapterYulibaoSelection adapter;
	private ArrayList<TimeList> time_list = new ArrayList<TimeList>();
	private ArrayList<StateList> state_list = new ArrayList<StateList>();
	private OnScreening onScreening;
	/**
	 * Position highlighted when the list opens. After a tap, it holds the position reported back.
	 */
	private int index = 0;// 点击下标
	/**
	 * 0 lists time names; any other value lists state texts. It is passed back unchanged with the
	 * choice.
	 */
	private int time_or_state;// 时间转态选择

	public YulibaoSelection_F() {
	}

	public YulibaoSelection_F(OnScreening onScreening,
			ArrayList<TimeList> time_list, ArrayList<StateList> state_list,
			int index, int time_or_state) {
		this.onScreening = onScreening;
		this.time_list = time_list;
		this.state_list = state_list;
		this.index = index;
		this.time_or_state = time_or_state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the framework through the empty constructor: the host neither knows nor
		// feeds this panel any more, so it goes.
		if (onScreening == null) {
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yulibao_selection_f, container,
				false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
		// 拦截点击，避免穿透到下层
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		ArrayList<String> content = new ArrayList<String>();
		// The panel shows labels only. The host maps the returned position back to its own list
		// entry, so both sides rely on the same order.
		if (time_or_state == 0) {
			for (int i = 0; i < time_list.size(); i++) {
				content.add(time_list.get(i).getTime_name());
			}
		} else {
			for (int i = 0; i < state_list.size(); i++) {
				content.add(state_list.get(i).getState_text());
			}
		}
		listView = (ListView) v.findViewById(R.id.content_view);
		adapter = new AdapterYulibaoSelection(getActivity(), index, content);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position is reported at once; there is no separate confirm step.
				index = position;
				determine();
			}
		});

	}

	public void determine() {
		onScreening.selection(index, time_or_state);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Implemented by the host activity. time_or_state repeats the value the panel was built with.
	 */
	public interface OnScreening {
		public void selection(int index, int time_or_state);
	}

}
