/*
 * Shows a page in a WebView and reloads it once if loading reported an error. The page is chosen
 * by the application's package name and the "userOrprivacy" extra. When the package name differs
 * from one fixed value, a single local asset is shown. Otherwise the extra is compared with the
 * user button's id to pick either the local user asset or a remote page.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class UserAndPrivacyActivity extends BaseActivity {

	private int userOrprivacy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_and_privacy);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and 0 falls through to the remote page in the
		// fixed-package branch.
		userOrprivacy = intent.getIntExtra("userOrprivacy",0);

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishcalled is an inherited field and is set before finish().
				finishcalled = true;
				finish();
			}
		});
		boolean flag = true;
		if (getApplication().getPackageName().equals("com.sdb.shoudanbao")) {
			flag = false;
		}
		WebView webView = findViewById(R.id.webview_html);
		if (flag) {
			webView.loadUrl("file:///android_asset/normal.html");
		} else if (userOrprivacy == R.id.user_btn) {
			webView.loadUrl("file:///android_asset/user.html");
		} else {
			webView.loadUrl("https://www.privacy-site.example/policy/privacy.html");
		}
		webView.setWebViewClient(new WebViewClient(){
			// Set by either error callback and read when the page finishes loading.
			boolean iserr=false;
			// Set once the single reload after a failed load has been made.
			boolean retried=false;
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				iserr = true;
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				iserr = true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The flag is reset before reloading. A failed load leads to one reload only.
				if (iserr && !retried) {
					iserr = false;
					retried = true;
					view.reload();
				}
			}
		});
	}

}
