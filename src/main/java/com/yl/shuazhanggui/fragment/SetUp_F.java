/*
 * Settings screen fragment that fills a profile header and a list of setting rows from values held
 * by CacheInstance, and sends row clicks to the matching settings activities. On creation it asks
 * the server for the latest app version. When that version is higher and the device is not one of
 * the listed built-in-printer models, it stores the download URL in apk_url and shows
 * updated_version_image. That visibility then gates the download path through getUpdatedData,
 * getFileFromServer and installApk, and the stored "updatedFile" entry links a finished download
 * to later installs and cleanup. Picking another shop comes back through onActivityResult, and
 * logging out clears stored entries, turns off push and restarts at the login screen.
 */
package com.yl.shuazhanggui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.AnQuanActivity;
import com.yl.shuazhanggui.activity.setting.ConnectBTPairedActivity;
import com.yl.shuazhanggui.activity.setting.NetWorkTestingActivity;
import com.yl.shuazhanggui.activity.setting.PosSetActivity;
import com.yl.shuazhanggui.activity.setting.PushNotificationsActivity;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.activity.setting.SetUpActivity;
import com.yl.shuazhanggui.activity.setting.SoundOptionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyGesturesPasswordActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.UpdatedVersionResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.mytools.IsWifiUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so that one onClick, switching on view id, serves every row that
 * initView registers with this.
 */
public class SetUp_F extends Fragment implements View.OnClickListener {
	private ImageView account_Image;
	private ImageView other_settings;
	private LinearLayout gestures_password;
	private LinearLayout merchant_name_selection;
	private TextView merchant_name, text_level;
	private TextView version_number;
	private Button log_out;
	private LinearLayout sound_options, booth_btn;
	private LinearLayout pos_setting_btn;
	private LinearLayout push_notifications;
	private LinearLayout updated_version;
	private ImageView updated_version_image;
	private LinearLayout network_testing;
	private TextView text_tel;
	/**
	 * One Intent shared by the click handlers and the logout dialog; each use calls setClass
	 * first, so its target is replaced every time.
	 */
	private Intent intent = new Intent();
	private CloudPushService mPushService;
	/**
	 * Set only by the success path of getUpdatedVersionData and read by the download thread in
	 * getUpdatedData; that same path shows updated_version_image, which the update row checks
	 * before it downloads anything.
	 */
	private String apk_url;
	private OkHttpHelper mHttpHelper;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_up_f, null);
		mHttpHelper = OkHttpHelper.getInstance();
		mPushService = PushServiceFactory.getCloudPushService();
		// Any exception from initView is caught here, so the inflated view is still returned with
		// whatever setup finished before the failure.
		try {
			initView(view);
		} catch (Exception e) {
			
		}
		return view;
	}
	
	private void initView(View view) {
		other_settings = (ImageView) view.findViewById(R.id.other_settings);
		other_settings.setOnClickListener(this);
		
		account_Image = (ImageView) view.findViewById(R.id.account_Image);
		// Loads the merchant image cut to a circle; the memory cache is skipped, the disk cache
		// keeps only the transformed result, and head_portrait serves as both placeholder and
		// error image.
		Glide.with(getActivity())
				.load(CacheInstance.getInstance().getMerchant_img())
				.fitCenter()
				.placeholder(R.drawable.head_portrait)
				.crossFade()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.transform(new GlideCircleTransform(getActivity()))
				.error(R.drawable.head_portrait)
				.into(account_Image);
		
		text_tel = (TextView) view.findViewById(R.id.text_tel);
		text_tel.setText(CacheInstance.getInstance().getCashier_num());
		
		text_level = (TextView) view.findViewById(R.id.text_level);
		int getuserLevel = CacheInstance.getInstance().getUserLevel();
		// Level 0 shows administrator, 1 store manager and 2 cashier; any other value leaves the
		// text set by the layout.
		switch (getuserLevel) {
			case 0:
				text_level.setText("管理员");
				break;
			case 1:
				text_level.setText("店长");
				break;
			case 2:
				text_level.setText("收银员");
				break;
		}
		merchant_name_selection = (LinearLayout) view.findViewById(R.id.merchant_name_selection);
		merchant_name_selection.setOnClickListener(this);
		
		merchant_name = (TextView) view.findViewById(R.id.merchant_name);
		merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
		
		sound_options = (LinearLayout) view.findViewById(R.id.sound_options);
		sound_options.setOnClickListener(this);
		booth_btn = (LinearLayout) view.findViewById(R.id.booth_btn);
		booth_btn.setOnClickListener(this);
		push_notifications = (LinearLayout) view.findViewById(R.id.push_notifications);
		push_notifications.setOnClickListener(this);
		gestures_password = (LinearLayout) view.findViewById(R.id.gestures_password);
		gestures_password.setOnClickListener(this);
		
		view.findViewById(R.id.aq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseActivity) getActivity()).onevent("privacy");
				Intent intent = new Intent(getActivity(), AnQuanActivity.class);
				startActivity(intent);
			}
		});
		
		pos_setting_btn = (LinearLayout) view.findViewById(R.id.pos_setting_btn);
		// The POS settings row is made visible only for two model names or a brand string
		// containing "APOS"; otherwise it keeps the layout's visibility, though the listener below
		// is attached either way.
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getBrandModel().indexOf("APOS") >= 0)
			pos_setting_btn.setVisibility(View.VISIBLE);
		
		pos_setting_btn.setOnClickListener(this);
		updated_version = (LinearLayout) view.findViewById(R.id.updated_version);
		updated_version.setOnClickListener(this);
		
		updated_version_image = (ImageView) view.findViewById(R.id.updated_version_image);
		
		version_number = (TextView) view.findViewById(R.id.version_number);
		version_number.setText(SdbApplication.getInstance().getVersion());
		
		log_out = (Button) view.findViewById(R.id.log_out);
		log_out.setOnClickListener(this);
		network_testing = (LinearLayout) view.findViewById(R.id.network_testing);
		network_testing.setOnClickListener(this);
		// Started last, after updated_version_image has been found, because the success callback
		// changes that view's visibility.
		getUpdatedVersionData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.other_settings:
				intent.setClass(getActivity(), SetUpActivity.class);
				startActivity(intent);
				break;
			case R.id.booth_btn:
				// Devices with a built-in printer need no Bluetooth printer pairing
				if(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getBrandModel().equals("SUNMI-V1")
						|| CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")
						|| CacheInstance.getmodel().equals("APOS A7")|| CacheInstance.getmodel().equals("APOS A8")|| CacheInstance.getBrandModel().indexOf("APOS")>=0
						|| CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getmodel().equals("P2000L")){
					// Toast text: this device prints by itself, so just print directly.
					BToast.show("本机自带打印功能，直接打印即可！");
				}else {
					((BaseActivity) getActivity()).onevent("bluetooth");
					intent.setClass(getActivity(), ConnectBTPairedActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.push_notifications:
				((BaseActivity) getActivity()).onevent("delivery");
				intent.setClass(getActivity(), PushNotificationsActivity.class);
				startActivity(intent);
				
				break;
			case R.id.gestures_password:
				intent.setClass(getActivity(), ModifyGesturesPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.pos_setting_btn:
				((BaseActivity) getActivity()).onevent("pos_set up");
				intent.setClass(getActivity(), PosSetActivity.class);
				startActivity(intent);
				break;
			case R.id.updated_version:
				// Only act when a newer version has been flagged; ask first when not on wifi
				if(updated_version_image.getVisibility() == View.VISIBLE) {
					if(IsWifiUtils.isWifi(getActivity())) {
						getUpdatedData();
					}else {
						updatedDialog();
					}
					
				}
				
				break;
			case R.id.merchant_name_selection:
				// Only level 0 (administrator) may switch shops; others get a toast saying they
				// lack permission. Request code 10 is matched again in onActivityResult.
				if (CacheInstance.getInstance().getUserLevel() != 0) {
					BToast.show("你不是管理员，没有权限！");
				} else {
					((BaseActivity) getActivity()).onevent("merchant_select");
					intent.setClass(getActivity(), SelectShopActivity.class);
					startActivityForResult(intent, 10);
					
				}
				break;
			case R.id.sound_options:
				((BaseActivity) getActivity()).onevent("sound");
				intent.setClass(getActivity(), SoundOptionsActivity.class);
				startActivity(intent);
				break;
			case R.id.log_out:
				exitDialog();
				break;
			case R.id.network_testing:
				intent.setClass(getActivity(), NetWorkTestingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Checks the server for a newer APK version.
	 */
	private void getUpdatedVersionData() {
		// The query string selects the update endpoint; the form map stays empty, so nothing is
		// sent in the body.
		String url = HttpPath.httpPath2() + "?g=AppApi&m=Login&a=updataApp" + "&token=" + "YOUR_API_TOKEN";
		
		HashMap<String, String> map = new HashMap<>();
		
		mHttpHelper.post(url, map, new FBSimpleCallBack<UpdatedVersionResult>(getActivity()) {
			@Override
			public void onRequestBefore(Request request) {
			
			}
			
			@Override
			public void onFail(Request request, IOException e) {
			
			}
			
			@Override
			public void onSuccess(Response response, UpdatedVersionResult updatedVersionResult) {
				if (updatedVersionResult.is_success()) {
					// Falls back to 1000 if the package lookup fails, so in that case only a
					// server version above 1000 counts as newer.
					int versionCode = 1000;
					try {
						versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
								0).versionCode;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (updatedVersionResult.getData() != null && updatedVersionResult.getData().size() > 0) {
						// Only the first data entry is used and its version string is parsed as an
						// int; for example, installed 25 against server "26" gives 25 < 26, so the
						// update is flagged. A non-numeric string makes Integer.valueOf throw
						// NumberFormatException.
						if (versionCode < Integer.valueOf(updatedVersionResult.getData().get(0).getApk_version())) {
							// On the listed models the update stays hidden, so the icon never
							// shows and the update row does nothing.
							if (!CacheInstance.getmodel().equals("N910") && !CacheInstance.getmodel().equals("N900")
									&& !CacheInstance.getBrandModel().equals("SUNMI-V1")
									&& !CacheInstance.getBrandModel().equals("SUNMI-t1host")
									&& !CacheInstance.getBrandModel().equals("SUNMI-P1")
									&& !CacheInstance.getBrandModel().equals("SUNMI-P1N")
									&& !CacheInstance.getmodel().equals("APOS A7")
									&& !CacheInstance.getmodel().equals("APOS A8")
									&& CacheInstance.getBrandModel().indexOf("APOS") < 0
									&& !CacheInstance.getBrandModel().equals("SUNMI-V2")
									&& !CacheInstance.getmodel().equals("P2000L")) {
								apk_url = updatedVersionResult.getData().get(0).getApk_url();
								updated_version_image.setVisibility(View.VISIBLE);
							}
						} else {
							// Already up to date: remove a previously downloaded APK ("file://" prefix stripped)
							try {
								if (!CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile").isEmpty()) {
									String stringUrl = CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile").substring(7);
									File file = new File(stringUrl);
									file.delete();
								}
								
							} catch (Exception e) {
							
							}
						}
					}
					
				}
				
			}
			
			@Override
			public void onError(Response response, int errorCode, String stringMsg, Exception e) {
			
			}
		});
	}
	
	/**
	 * Installs the already downloaded APK, otherwise downloads it first.
	 */
	private void getUpdatedData() {
		try {
			// An empty or short stored entry makes substring(7) throw; the catch then falls
			// through to a fresh download, as does a path whose file no longer exists.
			String stringUrl = CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile").substring(7);
			File file = new File(stringUrl);
			if (file.exists()) {
				// installApk is given the full URI string, not the stripped path.
				installApk(CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile"));
				return;
			}
		} catch (Exception e) {
		
		}
		final ProgressDialog pd;
		pd = new ProgressDialog(getActivity(), 3);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// The download runs on a new thread, and the progress dialog is updated and dismissed from
		// that thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// getFileFromServer returns null when external storage is not mounted;
					// Uri.fromFile then fails on the null file, and the catch dismisses the
					// dialog.
					File file = getFileFromServer(apk_url, pd);
					sleep(3000);
					// Recording the URI lets the next tap install without downloading and lets the
					// next up-to-date check delete the file.
					CacheInstance.getInstance().setStoredData(getActivity(), "updatedFile", String.valueOf(Uri.fromFile(file)));
					installApk(String.valueOf(Uri.fromFile(file)));
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
				
			}
			
		}.start();
		
	}
	
	protected void installApk(String file) {
		String path = Uri.parse(file).getPath();
		// The archive must pass the signature check before anything is launched; on failure the
		// file is deleted, and because the stored entry still names it, file.exists() is false
		// next time and getUpdatedData downloads again.
		if (path == null || !isSignedLikeThisApp(path)) {
			if (path != null) {
				new File(path).delete();
			}
			return;
		}
		// ACTION_VIEW with the APK MIME type passes the file to the system package installer.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse(file), "application/vnd.android.package-archive");
		startActivity(intent);
		
	}
	
	private boolean isSignedLikeThisApp(String path) {
		try {
			PackageManager pm = getActivity().getPackageManager();
			// GET_SIGNATURES reads the certificates both from the downloaded archive and from the
			// installed package, so the two can be compared.
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			// Needs a parsable archive with at least one signature, the same package name as this
			// app, and signature arrays equal element by element in the same order; any exception,
			// such as a missing package, gives false.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Downloads the APK to external storage, reporting progress to the dialog.
	 *
	 * @param path
	 * @param pd
	 * @return the downloaded file, or null when external storage is not mounted
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// Downloads only when external storage is mounted; otherwise it returns null without
		// opening a connection.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the length header is absent, and that becomes the
			// dialog's maximum.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			long startMillis = System.currentTimeMillis();
			// The file name is prefixed with the current time in milliseconds, for example 123 +
			// "updata.apk" gives "123updata.apk", so each download writes a new file.
			File file = new File(Environment.getExternalStorageDirectory(), startMillis + "updata.apk");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				try {
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Progress is the running byte total; reads of 1024, 1024 and 452 bytes report
					// 1024, 2048 and 2500.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						pd.setProgress(total);
					}
				} finally {
					// The inner finally closes both file and buffered streams even if a read or
					// write fails; the outer finally then closes the raw stream and drops the
					// connection.
					fos.close();
					bis.close();
				}
			} finally {
				is.close();
				conn.disconnect();
			}
			return file;
		} else {
			return null;
		}
	}
	
	/**
	 * Asks whether to update while not on wifi; confirming runs the same getUpdatedData path as
	 * the wifi case, and cancelling just closes the dialog.
	 */
	private void updatedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
		builder.setMessage("当前非wifi环境，是否更新");
		builder.setTitle("版本更新");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getUpdatedData();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Logout confirmation; only the positive button clears state and leaves the screen.
	 */
	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
		builder.setTitle("退出登录");
		builder.setMessage("确定退出登录？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Writes these two stored entries before push is turned off and the reminder
				// service is stopped.
				CacheInstance.getInstance().setStoredData(getActivity(), "payment_code_id","");
				CacheInstance.getInstance().setStoredData(getActivity(), "direct_entry","1");
				turnOffPush();
				Intent intent1 = new Intent(getActivity(), VoiceRemindService.class);
				getActivity().stopService(intent1);
				intent.setClass(getActivity(), LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK replaces the whole task with the login screen,
				// so back cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		builder.create().show();
	}

	private void turnOffPush() {
		// Both callbacks are empty, so whether the push channel actually turned off is not
		// checked.
		mPushService.turnOffPushChannel(new CommonCallback() {
			@Override
			public void onSuccess(String s) {
			}
			
			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the shop picker opened with code 10; resultCode is not checked, so the refresh
		// also runs after a cancel.
		if (requestCode == 10) {
			// Reloads the shop name from CacheInstance, then rebinds the push alias on the device
			// and on the server.
			merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
			AlibabaPushAddAlias();
			getAlibabaPushAddAliasData();
			Intent intent = new Intent(getActivity(), VoiceRemindService.class);
			// Stopped first, as MainActivity does, so the service is created again for the new shop.
			getActivity().stopService(intent);
			getActivity().startService(intent);
		}
	}
	
	/**
	 * Binds the current token as push alias.
	 */
	private void AlibabaPushAddAlias() {
		// The current token is used as the push alias; the callbacks only log success or the error
		// code and message.
		mPushService.addAlias(
				CacheInstance.getInstance().getToken()
				, new CommonCallback() {
					@Override
					public void onSuccess(String s) {
						Log.i("ContentValues", "init cloudchannel success");
					}
					
					@Override
					public void onFailed(String errorCode, String errorMessage) {
						Log.e("ContentValues", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
					}
				});
		
	}
	
	
	private void getAlibabaPushAddAliasData() {
		// The URL carries type=add, dev=2 and the current token, with the appkey_ali string
		// resource appended directly after the token; the form map is empty and every callback
		// ignores the result.
		String httpUrl = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=" + "2" + "&token=" + CacheInstance.getInstance().getToken() + getString(R.string.appkey_ali);
		HashMap<String, String> param = new HashMap<>();
		mHttpHelper.post(httpUrl, param, new FBSimpleCallBack<Result>(getActivity()) {
			@Override
			public void onRequestBefore(Request request) {
			
			}
			
			@Override
			public void onFail(Request request, IOException e) {
			
			}
			
			@Override
			public void onSuccess(Response response, Result result) {
			
				
			}
			
			@Override
			public void onError(Response response, int errorCode, String stringMsg, Exception e) {
			
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// The helper reference is cleared when the fragment is destroyed.
		mHttpHelper = null;
		super.onDestroy();
	}
}
