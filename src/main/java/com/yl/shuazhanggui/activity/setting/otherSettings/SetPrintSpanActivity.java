/*
 * Edits how many days of records to print, a whole number from 1 to 31. It is kept as the int
 * "old" in the private "SetSpan_SharedPreference" preferences. The field's hint shows the saved
 * value, or 1 when nothing is saved. A text watcher pulls any typed number back into range, and
 * the back button saves the result and closes the screen.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;

/**
  *设置默认几天打印
  */
public class SetPrintSpanActivity extends BaseActivity {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Button button_back;
	/**
	 * max and min are the limits the text watcher enforces, and they match the two toast messages.
	 */
	private int max = 31;
	private int min = 1;
	private EditText et_set_span;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_print_span);
		sp = getSharedPreferences("SetSpan_SharedPreference", Context.MODE_PRIVATE);
		editor = sp.edit();
		et_set_span = (EditText) findViewById(R.id.et_set_span);
		button_back = (Button) findViewById(R.id.button_back);
		// Back saves the span. An empty field keeps the earlier value shown as the hint;
		// otherwise the typed number is stored.
		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (et_set_span.getText().toString().equals("")){
					editor.putInt("old", sp.getInt("old", 1));
					editor.commit();
				}else {
					editor.putInt("old", Integer.parseInt(et_set_span.getText().toString()));
					editor.commit();
				}
				// Sets the inherited finishcalled flag before finishing.
				finishcalled = true;
				finish();
			}
		});
		et_set_span.setHint(sp.getInt("old", 1)+"");
		et_set_span.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text, such as after deleting every digit, returns before parseInt, which
				// would throw on an empty string.
				if (start < 0 || s == null || s.toString().equals(""))//最好是加这里，不然当删除到没有数据的时候，会报错

					return;

				// Example: typing "45" is replaced with "31" and a toast appears, and "0" becomes
				// "1". Both setText calls fire this watcher again with a value inside the range,
				// so the loop stops there.
				int day_num = Integer.parseInt(s.toString());

				if (day_num > max) {
					String num = String.valueOf(max);
					CharSequence charSequence;
					charSequence = num;
					et_set_span.setText(charSequence.toString());
					BToast.show("最大时间不超过31天");
				} else if (day_num < min) {
					String num = String.valueOf(min);
					CharSequence charSequence;
					charSequence = num;
					et_set_span.setText(charSequence);
					BToast.show("最小时间为1天");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

}
