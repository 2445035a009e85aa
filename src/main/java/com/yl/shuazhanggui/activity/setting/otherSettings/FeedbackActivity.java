/*
 * Collects free-text feedback and posts it to the server at HttpPath.httpPathWeekTrade. The submit
 * button is throttled by ClickIntervalUtils and reads the trimmed text into feedback_content,
 * which getSubmitFeedbackData then sends together with the fixed c and a parameters. The server's
 * result message is shown either way, and the input is cleared only on success.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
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
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public OkHttpHelper mHttpHelper;
    private Button submit;
    private EditText feedback;
    private String feedback_content;
    private Button button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        feedback = (EditText) findViewById(R.id.feedback);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.submit:
                if(ClickIntervalUtils.isFastClick()) {
                    feedback_content = feedback.getText().toString().trim();

                    // Whitespace-only input trims to empty and gets a prompt instead of a request.
                    if (null == feedback_content || feedback_content.equals("")) {
                        BToast.show("请输入内容！");
                    } else {
                        getSubmitFeedbackData();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getSubmitFeedbackData() {
        // m=Api is fixed in the URL, while the controller, action and feedback text are passed as
        // params.
        String url = HttpPath.httpPathWeekTrade + "?m=Api";
        Map<String, String> params = new HashMap<>();
        params.put("c", "Index");
        params.put("a", "add_callback_info");
        params.put("feedback_info", feedback_content);
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result t) {
                // Clearing the input only on success keeps the text for a retry after a rejected
                // submission.
                if (t.is_success()) {
                    feedback.setText("");
                    BToast.show(t.getResult_msg());

                } else {
                    BToast.show(t.getResult_msg());
                }
            }

            // Server errors show the helper's message for 1000 ms. Network failures and the
            // request start show nothing.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(FeedbackActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });

    }

    /**
     * A touch-down that reaches the activity, meaning no view consumed it, hides the soft keyboard
     * from the focused view's window. The event still goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
