/*
 * Lets an administrator point the app at a different server host. The user must first log in
 * through LoginDialog against the server currently given by HttpPath. Only a successful login with
 * user_level 0 clears isEnterDomainName; until then, taps on the input or the configure button
 * open the login dialog. After that, the configure button probes the entered host with the same
 * login service and empty credentials. Any response carrying a result code is treated as a working
 * server: the host is stored under "sp_domain_name" and the screen switches to its success layout.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 域名配置
 */
public class DomainNameConfigurationActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView title_text;
    private Button complete;
    private TextView current_domain_name;
    private EditText enter_domain_name;
    private LinearLayout configuration;
    private TextView configuration_text;
    private ProgressBar configuration_progressBar;
    private LinearLayout successful;
    private OkHttpHelper mHttpHelper;

    /**
     * Stays true until an admin login succeeds and is never set back to true, so one successful
     * login unlocks configuration for the life of this activity.
     */
    private boolean isEnterDomainName = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain_name_configuration);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);

        complete = (Button) findViewById(R.id.complete);
        complete.setOnClickListener(this);

        current_domain_name = (TextView) findViewById(R.id.current_domain_name);
        // Shows the address currently returned by HttpPath, which is where the admin login request
        // is sent.
        String httpPath = HttpPath.httpPath();
        current_domain_name.setText("当前域名：" + httpPath);

        enter_domain_name = (EditText) findViewById(R.id.enter_domain_name);
        enter_domain_name.setOnClickListener(this);

        configuration = (LinearLayout) findViewById(R.id.configuration);
        configuration.setOnClickListener(this);
        configuration_text = (TextView) findViewById(R.id.configuration_text);
        configuration_progressBar = (ProgressBar) findViewById(R.id.configuration_progressBar);

        successful = (LinearLayout) findViewById(R.id.successful);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.enter_domain_name:
                // Before admin login, tapping the input field also opens the login dialog.
                if (isEnterDomainName) {
                    LoginDialog();
                }
                break;
            case R.id.configuration:
                // Before admin login, the configure button opens the login dialog, and the break
                // skips the configuration step.
                if (isEnterDomainName) {
                    LoginDialog();
                    break;
                }
                // Proceeds only when ClickIntervalUtils.isFastClick() returns true. An empty or
                // whitespace-only entry is ignored without a message.
                if (ClickIntervalUtils.isFastClick()) {
                    if(!enter_domain_name.getText().toString().trim().equals("")) {
                        final String domain_name = enter_domain_name.getText().toString().trim();
                        try {
                            getRecordsData(domain_name);
                        } catch (Exception e) {
                            BToast.show("域名配置错误！");
                            configuration_text.setText("配置");
                            configuration_progressBar.setVisibility(View.GONE);
                        }

                    }
                }
                break;
            case R.id.complete:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //第一步：先输入管理员账号密码进行登录
    private void LoginDialog() {
        View dialog_view = LayoutInflater.from(DomainNameConfigurationActivity.this).inflate(R.layout.dialog_domain_name_configuration, null);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);

        final EditText text_account = (EditText) dialog_view.findViewById(R.id.text_account);
        final EditText text_password = (EditText) dialog_view.findViewById(R.id.text_password);

        Button login = (Button) dialog_view.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = text_account.getText().toString().trim();
                String password = text_password.getText().toString().trim();

                // An empty account or password keeps the dialog open with a toast. Otherwise the
                // request is sent and the dialog closes at once without waiting for the result, so
                // a failed login needs another tap to reopen it.
                if (!isCheck(account, password)) return;

                getLoginData(account, password);
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the account before the password, so when both are empty only the account message
     * appears.
     */
    private boolean isCheck(String account, String password) {
        if (account.isEmpty()) {
            BToast.show("用户账号不能为空!");
            return false;
        }
        if (password.isEmpty()) {
            BToast.show("用户密码不能为空!");
            return false;
        }
        return true;
    }

    private void getLoginData(String account, String password) {
        // The login goes to the currently configured server, not to the host being entered.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", account);
        params.put("password", password);
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {
            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult t) {
                // Only a successful login at level 0 unlocks configuration. A successful login at
                // any other level only shows a toast asking for an admin account.
                if (t.isSuccess()) {
                    if (t.getUser_level() == 0) {   //管理员
                        isEnterDomainName = false;
                        BToast.show("管理员账号正确！");
                    } else {
                        BToast.show("请输入管理员账号！");
                    }

                } else {
                    BToast.show("账号/密码不正确，请重新输入");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(DomainNameConfigurationActivity.this, msg, 1000);
            }

            // A network failure and the request start produce no message or state change.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }


    /*第二步：登入成功后  输入域名进行配置*/
    private void getRecordsData(final String domain_name) {
        // The button shows the in-progress text and spinner until a callback resets or hides them.
        configuration_text.setText("配置中");
        configuration_progressBar.setVisibility(View.VISIBLE);

        // The entered text is used as a bare host: it is prefixed with the https scheme and
        // followed by "/?", so the user types only the host name.
        String url = "https://" + domain_name + "/?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        // The credentials are empty because success below depends only on the response having a
        // result code, not on the login outcome.
        params.put("username", "");
        params.put("password", "");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // Any non-null result_code, including an error code, counts as a valid server. The
                // host is then saved, the input controls are hidden, and the success panel and
                // complete button are shown.
                if (result.getResult_code() != null) {
                    CacheInstance.getInstance().setStoredData(DomainNameConfigurationActivity.this, "sp_domain_name", domain_name);
                    title_text.setText("配置成功");
                    complete.setVisibility(View.VISIBLE);
                    current_domain_name.setVisibility(View.GONE);
                    enter_domain_name.setVisibility(View.GONE);
                    configuration.setVisibility(View.GONE);

                    successful.setVisibility(View.VISIBLE);
                } else {
                    BToast.show("域名配置错误！");
                    configuration_text.setText("配置");
                    configuration_progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("域名配置错误！");
                configuration_text.setText("配置");
                configuration_progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("域名配置错误！");
                configuration_text.setText("配置");
                configuration_progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the helper reference. The pending callbacks above do not use it.
        mHttpHelper = null;
        super.onDestroy();
    }
}
