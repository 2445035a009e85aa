/*
 * Shows a list of seven help topics and a hotline row, and reacts to taps on them. onCreate sets
 * the layout and then calls initView, which makes this activity the click listener for every row;
 * onClick then picks an action by view id. A topic tap opens ProblemDetailsActivity with a
 * "problem" string extra naming the topic. The hotline row opens a confirmation dialog before any
 * call is placed. A single Intent held in a field is reused for every topic launch.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private LinearLayout problem_1;
    private LinearLayout problem_2;
    private LinearLayout problem_3;
    private LinearLayout problem_4;
    private LinearLayout problem_5;
    private LinearLayout problem_6;
    private LinearLayout problem_7;
    private LinearLayout customer_service_hotline;


    /**
     * Reused across taps: each topic case resets the target class and overwrites the "problem"
     * extra under the same key, so an earlier tap's value never carries over to the next launch.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        initView();
    }

    /**
     * Must run after setContentView, or findViewById finds nothing. Each row registered here also
     * needs a matching case in onClick; a layout row that is left out here never reaches onClick.
     */
    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        problem_1 = (LinearLayout)findViewById(R.id.problem_1);
        problem_1.setOnClickListener(this);
        problem_2 = (LinearLayout)findViewById(R.id.problem_2);
        problem_2.setOnClickListener(this);
        problem_3 = (LinearLayout)findViewById(R.id.problem_3);
        problem_3.setOnClickListener(this);
        problem_4 = (LinearLayout)findViewById(R.id.problem_4);
        problem_4.setOnClickListener(this);
        problem_5 = (LinearLayout)findViewById(R.id.problem_5);
        problem_5.setOnClickListener(this);
        problem_6 = (LinearLayout)findViewById(R.id.problem_6);
        problem_6.setOnClickListener(this);
        problem_7 = (LinearLayout)findViewById(R.id.problem_7);
        problem_7.setOnClickListener(this);

        customer_service_hotline = (LinearLayout)findViewById(R.id.customer_service_hotline);
        customer_service_hotline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends each tap to one of three actions, matched by the id of the tapped view: go back,
        // open a topic, or show the hotline dialog.
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.problem_1:
                // The extra value has to equal a case label in
                // ProblemDetailsActivity.setProblemData exactly; for example, "problem_3" selects
                // the third headline and body, while a value with no match leaves the detail views
                // as the layout defines them.
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_1");
                startActivity(intent);
                break;

            case R.id.problem_2:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_2");
                startActivity(intent);
                break;

            case R.id.problem_3:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_3");
                startActivity(intent);
                break;

            case R.id.problem_4:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_4");
                startActivity(intent);
                break;

            case R.id.problem_5:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_5");
                startActivity(intent);
                break;

            case R.id.problem_6:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_6");
                startActivity(intent);
                break;

            case R.id.problem_7:
                intent.setClass(this,ProblemDetailsActivity.class);
                intent.putExtra("problem","problem_7");
                startActivity(intent);
                break;

            case R.id.customer_service_hotline:
                CustomerServiceHotline();
                break;

            // Taps on views with no case here are ignored.
            default:
                break;
        }
    }

    /**
     * 客服电话对话框
     */
    private void CustomerServiceHotline(){
        // Builds a two-button confirmation dialog, and only the positive button leads to a call.
        AlertDialog.Builder builder = new AlertDialog.Builder(ProblemActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("确认拨打95188？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialled digits are written separately from the ones in the dialog message,
                // so both must be edited together or the prompt and the call will disagree.
                // ACTION_CALL dials at once rather than opening the dialer, and Android requires
                // the CALL_PHONE permission for it. This local intent shadows the reused field, so
                // that field is untouched.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "95188"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and places no call.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
