/*
 * Shows one help topic, chosen by the "problem" string extra that the caller sets. onCreate reads
 * the extra, initView looks up the headline and body views, and setProblemData fills them with
 * fixed text. setProblemData must come after initView because it writes into the views that
 * initView finds. The back button returns to the previous screen.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class ProblemDetailsActivity extends BaseActivity implements View.OnClickListener{

    private Button button_back;
    private TextView problem_headlines;
    private TextView problem_content;


    /**
     * Topic key taken from the starting intent; setProblemData handles "problem_1" through
     * "problem_7".
     */
    private String problem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        // getStringExtra returns null when the extra is absent, and a switch on a null String
        // throws NullPointerException. This screen therefore has to be started with the extra set,
        // as ProblemActivity does.
        problem = getIntent().getStringExtra("problem");

        initView();
        setProblemData();
    }

    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        problem_headlines = (TextView)findViewById(R.id.problem_headlines);
        problem_content = (TextView)findViewById(R.id.problem_content);
    }

    private void setProblemData(){

        // A String switch compares with equals, so a key must match exactly, including case.
        switch (problem){
            case "problem_1":
                problem_headlines.setText("余利宝体验金收益发放形式");
                problem_content.setText("体验金的全部收益将在收益发放期最后一天，通过支付宝现金红包的方式发放到您的卡包中。如未找到，请核对当日支付宝账单，是否已经被消费。");
                break;

            case "problem_2":
                problem_headlines.setText("什么是余利宝");
                problem_content.setText("余利宝是由 网商银行和天弘基金联手打造的、 面向小微企业和个人小微经营者的现金管理产品。产品本身是由天弘基金推出的云商宝货币基金，具备低风险、高流动性的特点。");
                break;

            case "problem_3":
                problem_headlines.setText("余利宝开通需要满足什么条件");
                problem_content.setText("您的短期流动资金可申购余利宝产品。如您以经营者个人身份购买，单个账户最高可持有份额为1000万元；如以企业身份购买，单个账户最高可持有份额为5000万元。同时，经营者个人单个账户单日实时赎回额度为100万，企业单个账户单日实时赎回额度为500万元，非实时赎回（T+1基金交易日到账）额度无限制，不影响您的经营资金的使用。");
                break;

            case "problem_4":
                problem_headlines.setText("余利宝如何计算收益");
                // The timetable is laid out as rows split by \n, with columns separated by double
                // spaces, so it only lines up in this format.
                problem_content.setText("转入时间  确认份额  收益到账时间\n周一14:30前  周二14:30  周三14:30前\n周二14:30前  周三14:30  周四14:30前\n周三14:30前  周四14:30  周五14:30前\n周四14:30前  周五14:30  周六14:30前\n周五14:30前  下周一14:30  下周二14:30前\n周六14:30前  下周二14:30  下周三14:30前\n周日14:30前  下周二14:30  下周三14:30前 \n温馨提醒：\n1、余利宝是复利的，每日收益会计入已确认金额，用来计算次日收益；\n2、已确认金额在周末和节假日同样能享受收益；\n3、建议您投资200元以上的金额，这样每天大概会有1分钱的收益，少于200元产生的收益可能无法展示");
                break;

            case "problem_5":
                problem_headlines.setText("余利宝转入限额");
                problem_content.setText("余利宝是面向小微企业和个人小微经营者的现金管理产品。\n如以经营者个人身份购买，最低转入 0.01元， 最大申购限额是1000万。由于收益也计入份额内，所以实际持有份额可超过最大申购限额。\n\n温馨提示：\n当前的总金额+即将希望转入的金额大于1000万，则会提示您超限。");
                break;

            case "problem_6":
                problem_headlines.setText("余利宝转出限额及时间");
                problem_content.setText("1、转出时间说明：\n（1）个人用户：每日单个基金账户转出小于等于100万可实时到账，超过则下一个基金交易日到账。\n（2）企业用户：每日单个基金账户转出小于等于500万可实时到账，超过则下一个基金交易日到账。\n（3）非实时到账时间参考：\n转出申请时间  到账时间\n周一24:00前  周二24:00前\n周二24:00前  周三24:00前\n周三24:00前  周四24:00前\n周四24:00前  周五24:00前\n周五24:00前  下周一24:00前\n周六24:00前  下周一24:00前\n周日24:00前  下周一24:00前\n\n2、转出次数：无次数限制\n3、转出顺序：有未确认的份额存在时：后入先出，其余金额为后入后出。\n \n温馨提示：\n1、基金交易日为除法定节假日（包括双休）的周一至周五；\n2、若转出到银行卡，实际到账时间以收款行为准；\n3、具体到账时间以页面显示为准，若超过上述时间没有到账，请联系95188-3咨询（服务时间：周一至周日8:00-24:00）。");
                break;

            case "problem_7":
                problem_headlines.setText("余利宝转出支持哪些方式");
                problem_content.setText("您在支付宝APP端可操作余利宝赎回至您申购使用的支付宝账户余额或绑定的储蓄银行卡中。");
                break;


            // An unknown key changes neither view, so both keep the text set in the layout.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only case that can
        // occur.
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
