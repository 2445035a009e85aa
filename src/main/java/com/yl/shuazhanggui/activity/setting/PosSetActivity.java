/*
 * Settings screen for the payment terminal, with sign-in, terminal settings and activation
 * actions. Each action picks its route from the device brand and model returned by CacheInstance.
 * On brands containing "APOS", sign-in goes through one of two in-app helpers and an activation
 * button is shown. On other devices, sign-in and settings launch an external app by explicit
 * component, with their parameters passed as string extras.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;

public class PosSetActivity extends BaseActivity implements View.OnClickListener {

	private Button button_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pos_set);
		initView();
		
		findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onevent("sign_in");
				// indexOf(...) >= 0 is a substring test, so "APOS" may appear anywhere in the
				// brand model string.
				if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					// The hasLakala flag decides which of the two helpers performs sign-in.
					if (Lakala.hasLakala) {
						Lakala.sign(PosSetActivity.this);
					} else {
						Syt.sign(PosSetActivity.this);
					}
				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.newland.caishen",
							"com.newland.caishen.ui.activity.MainActivity"));
					// The request is described only by string extras, including this app's package
					// name as appid.
					Bundle b = new Bundle();
					b.putString("msg_tp", "0200");
					b.putString("pay_tp", "0");
					b.putString("proc_cd", "100000");
					b.putString("appid", getPackageName());
					intent.putExtras(b);
					// Started for a result with request code 1001.
					startActivityForResult(intent, 1001);
				}
			}
		});
		
		findViewById(R.id.posset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the N910 and N900 models react; on any other model this tap does nothing.
				if (CacheInstance.getmodel().equals("N910")
						|| CacheInstance.getmodel().equals("N900")) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.newland.caishen",
							"com.newland.caishen.ui.activity.MainActivity"));
					Bundle b = new Bundle();
					b.putString("msg_tp", "0600");
					intent.putExtras(b);
					// Started without asking for a result, unlike sign-in.
					startActivity(intent);
				}
			}
		});

		// The activation button is made visible and wired up only for APOS brands; otherwise it
		// keeps its layout default.
		if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
			findViewById(R.id.active).setVisibility(View.VISIBLE);
			findViewById(R.id.active).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onevent("activation");
					// Sets the static Syt.active flag before the authorization code prompt opens.
					Syt.active = true;
					Syt.inputauthorizeCode(PosSetActivity.this);
				}
			});
		}
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// The back button behaves like the system back key.
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
