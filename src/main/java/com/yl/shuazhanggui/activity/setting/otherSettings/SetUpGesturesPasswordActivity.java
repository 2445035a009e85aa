/*
 * Walks the user through drawing an unlock pattern twice and, when both drawings match, saves it
 * under the stored login account. The pattern view reports each finished drawing to
 * onPatternDetected. It either rejects the drawing for having fewer than four cells, keeps it as
 * the first drawing, or compares it with the kept one. Each branch sets step and calls updateView,
 * which enables, disables or clears the view for that step. STEP_2 and a matching STEP_4 continue
 * through confirm_gestures_password, which either advances to STEP_3 or writes the pattern and
 * closes the screen. Tapping the bottom text restarts at STEP_1.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.myView.LockPatternView.Cell;
import com.yl.shuazhanggui.myView.LockPatternView.DisplayMode;
import com.yl.shuazhanggui.myView.LockPatternView.OnPatternListener;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SetUpGesturesPasswordActivity extends BaseActivity implements OnClickListener, OnPatternListener {
	// 第一步，开始
	private static final int STEP_1 = 1;
	// 首次绘制完成
	private static final int STEP_2 = 2;
	// 重新绘制一次用于确认
	private static final int STEP_3 = 3;
	// 再次确认
	private static final int STEP_4 = 4;

	/**
	 * Result of comparing the second drawing with the first; only read when step is STEP_4.
	 */
	private boolean confirm = false;

	private int step;

	private LockPatternView lockPatternView;
	/**
	 * First accepted drawing, held as a copy of the list the view passed in; null means the next
	 * valid drawing counts as the first one.
	 */
	private List<Cell> choosePattern;
	
	private TextView top;
	private TextView bottom;

	private Button button_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheInstance.getInstance().setLock_color(false);
		setContentView(R.layout.activity_gestures_password);
		initView();
	}

	// 初始化视图
	@SuppressLint("SetTextI18n")
	private void initView() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		lockPatternView = findViewById(R.id.lock_pattern);
		// The view is handed to the adapter helper only for these two device identities, and this
		// happens before the listener is attached.
		if (CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getmodel().equals("eagle-pos")) {
			Adapter_content_Adapter.setLockPatternView(lockPatternView);
		}
		lockPatternView.setOnPatternListener(this);
		top = findViewById(R.id.top);
		bottom = findViewById(R.id.bottom);
		bottom.setOnClickListener(this);
		step = STEP_1;
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		
		// The bottom text is shown only after a mismatch; tapping it discards the first drawing by
		// returning to STEP_1.
		case R.id.bottom:
			top.setVisibility(View.VISIBLE);
			top.setText("请绘制手势密码");
			top.setTextColor(getResources().getColor(R.color.color_blue));
			bottom.setVisibility(View.GONE);		
			step = STEP_1;
			updateView();
			break;
			
		default:
			break;
		}
	}

	// 更新视图
	private void updateView() {
		switch (step) {
		case STEP_1:
			
			// Clearing choosePattern makes the next valid drawing count as a new first drawing.
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput(); // 可以输入
			
			break;

		case STEP_2:
			
			top.setVisibility(View.VISIBLE);
			top.setText("请再次绘制手势密码");
			// Input is off only briefly, because confirm_gestures_password moves straight on to
			// STEP_3, which clears the pattern and turns input back on.
			lockPatternView.disableInput();
			// 走确认方法
			confirm_gestures_password();
			break;

		case STEP_3:
			
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_4:
			// confirm was set by onPatternDetected just before step became STEP_4.
			if (confirm) {
				//密码一致
				lockPatternView.disableInput();
				confirm_gestures_password();
			} else {
				//密码不一致
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
				// The wrong-state pattern stays visible for 500 ms before it is cleared;
				// choosePattern is kept, so the next drawing is compared with the same first one.
				Handler handler = new Handler();
				Runnable r =new Runnable() {
					public void run() { 
						lockPatternView.clearPattern();
                     } 
                 }; 
				handler.postDelayed(r, 500);
				lockPatternView.enableInput();
				top.setVisibility(View.VISIBLE);
				top.setText("与首次密码绘制不一致，请再次绘制");
				top.setTextColor(getResources().getColor(R.color.sales_volume));
				bottom.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Called from updateView: STEP_2 leads into STEP_3, and a matching STEP_4 saves the pattern;
	 * any other step does nothing.
	 */
	public void confirm_gestures_password() {
		if (step == STEP_2) {
			step = STEP_3;
			updateView();

		} else if (step == STEP_4) {
			 // Strips every non-digit from the list's string form, leaving only the digits the
			 // cells' string forms contain, in drawing order.
			 String  prepStr =
			 Pattern.compile("[^0-9]").matcher(choosePattern.toString()).replaceAll("").trim();
			 // The key is the value stored under "login_account", so each account keeps its own
			 // pattern.
			 CacheInstance.getInstance().setStoredData(SetUpGesturesPasswordActivity.this, CacheInstance.getInstance().getStoredData(SetUpGesturesPasswordActivity.this, "login_account"), prepStr);
			 top.setVisibility(View.VISIBLE);
			 top.setText("手势密码设置成功");
			 top.setTextColor(getResources().getColor(R.color.color_blue));	
			 // RESULT_OK tells the calling screen the pattern was saved, and it is set before this
			 // screen closes.
			 setResult(RESULT_OK);
			 onBackPressed();
		}
	}
	
	@Override
	public void onPatternStart() {

		top.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// 少于4个点
		if (pattern.size() < 4) {
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					lockPatternView.clearPattern();
				}
			};
			handler.postDelayed(r, 500);
			top.setVisibility(View.VISIBLE);
			top.setText("至少连接绘制4个点");
			top.setTextColor(getResources().getColor(R.color.sales_volume));
		} else {
			// The first valid drawing, for example five cells, is kept, and the flow moves through
			// STEP_2 into STEP_3 to await the repeat.
			if (choosePattern == null) {
				choosePattern = new ArrayList<Cell>(pattern);
				step = STEP_2;
				updateView();
				return;
			}
			// List equality compares cells position by position, so the same cells drawn in a
			// different order count as a mismatch.
			if (choosePattern.equals(pattern)) {
				confirm = true;
			} else {
				confirm = false;
			}
			step = STEP_4;
			
			updateView();
		}
	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
