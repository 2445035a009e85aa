/*
 * Runs a five-second progress animation while a background thread checks connectivity, then
 * reveals the report. The runnable is posted to handler and raises mcount by one every 50 ms. When
 * mcount reaches 100, it sends a message that makes showState_tv visible. Meanwhile testNetWork
 * checks the active network and tries an HTTP connection to each of five server addresses. It
 * builds the lines in sb and posts the text to showState_tv on the UI thread. The report stays
 * hidden until the animation ends, however soon the checks finish.
 */
package com.yl.shuazhanggui.activity.setting;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.CircularProgressView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络测试
 */
public class NetWorkTestingActivity extends BaseActivity {

    private TextView pgtv;
    private CircularProgressView cpgv;
    private TextView showState_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_testing);
        initView();
        // Runs after initView so showState_tv is already assigned when the background thread posts
        // its result to it.
        testNetWork();
    }

    private Button button_back;

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishcalled = true;
                finish();
            }
        });

        cpgv = (CircularProgressView) findViewById(R.id.cpgv);
        pgtv = (TextView) findViewById(R.id.pgtv);
        showState_tv = (TextView) findViewById(R.id.showState_tv);
        // Kept hidden until the progress counter reaches 100 and handler receives its message.
        showState_tv.setVisibility(View.GONE);
        // Starts the progress loop; the first run shows 1%.
        handler.post(runnable);
    }

    /**
     * Any message received shows the result view; the message's what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showState_tv.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Counts progress steps from 1 to 100, each one percent.
     */
    private int mcount = 0;
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mcount++;
            pgtv.setText(mcount + "%");
            cpgv.setProgress(mcount);
            // Reposts itself only below 100, so the loop stops after the 100th step, about 100 ×
            // 50 ms = 5 s after it starts.
            if (mcount < 100) {
                // 每50毫秒更新一次进度条
                handler.postDelayed(runnable, 50);
            }
            // Sent exactly once, on the step that reaches 100.
            if (mcount == 100) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending progress step so run no longer touches views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        handler = null;
    }

    StringBuilder sb;
    static ConnectivityManager mConnectivityManager;

    private void testNetWork() {
        sb = new StringBuilder();
        // Fetched on the UI thread before the worker thread starts, so the thread can read it.
        mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, which is reported
                // as not connected.
                sb.append(info != null && info.isConnected() ? "网络已连接\n" : "网络未连接\n");
                // Each line is an address followed by its result. The five checks run one after
                // another, each with 1 s connect and 1 s read timeouts, so a fully unreachable set
                // can take around ten seconds.
                sb.append(HttpPath.httpPath()).append(pingHost(HttpPath.httpPath()) ? " 连接正常\n" : " 连接失败\n");
                sb.append(HttpPath.httpPath2()).append(pingHost2(HttpPath.httpPath2()) ? " 连接正常\n" : " 连接失败\n");
                sb.append(HttpPath.httpPath3()).append(pingHost3(HttpPath.httpPath3()) ? " 连接正常\n" : " 连接失败\n");
                sb.append(HttpPath.httpPath4()).append(pingHost4(HttpPath.httpPath4()) ? " 连接正常\n" : " 连接失败\n");
                // The last line has no trailing newline.
                sb.append(HttpPath.httpPath5()).append(pingHost5(HttpPath.httpPath5()) ? " 连接正常" : " 连接失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the main thread, hence runOnUiThread.
                        showState_tv.setText(sb);
                    }
                });
            }
        }).start();
    }

    /**
     * Any HTTP status code counts as reachable, including 404 or 500, because only a positive code
     * is required. getResponseCode returns -1 for a reply that is not valid HTTP, which gives
     * false. Timeouts, refused connections and malformed URLs all raise IOException, which also
     * gives false. The finally block disconnects on every path.
     */
    public boolean pingHost(String str) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(str).openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * pingHost2 through pingHost5 only delegate to pingHost.
     */
    public boolean pingHost2(String str) {
        return pingHost(str);
    }

    public boolean pingHost3(String str) {
        return pingHost(str);
    }

    public boolean pingHost4(String str) {
        return pingHost(str);
    }

    public boolean pingHost5(String str) {
        return pingHost(str);
    }


}
