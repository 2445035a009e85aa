/*
 * Forces the user to set a gesture password by drawing the same pattern twice, with the back
 * button doing nothing. The step field drives updateView. STEP_1 resets everything, and the first
 * valid drawing moves to STEP_2, which passes straight on to STEP_3 for the second drawing. STEP_4
 * either saves the pattern or shows a mismatch. The saved value is the digit characters of the
 * first pattern's text, stored under the current login_account value, which is the key
 * LockActivity reads on its splash path.
 */
package com.yl.shuazhanggui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 强制设置手势密码界面
 */

public class MandatorySettingsGesturesPasswordActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {
    //申明了手势密码视图
    private LockPatternView lockPatternView;
    //确认文本
    private TextView top;
    //下文本
    private TextView bottom;
    //申明进行配置的第一步
    private static final int STEP_1 = 1;
    //申明进行配置的第二步
    private static final int STEP_2 = 2;
    //申明进行配置的第三步
    private static final int STEP_3 = 3;
    //申明进行配置的第四步
    private static final int STEP_4 = 4;
    //当前进行的步骤
    private int step;
    //首次绘制的手势图案
    private List<LockPatternView.Cell> choosePattern;
    //两次绘制是否一致
    private boolean confirm = false;

    /**
     * The lock colour is set to false before the layout is inflated, and then a custom toast from
     * my_toast is shown 50 pixels below the top.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheInstance.getInstance().setLock_color(false);
        setContentView(R.layout.activity_mandatory_set_gestures_password);
        initView();
        View view = getLayoutInflater().inflate(R.layout.my_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.show();
    }

    //初始化视图的方法
    private void initView() {
        //申明了LockPatternView对象进行控件获取
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        //商米T1或eagle-pos设备上需要对手势视图做适配
        if ((CacheInstance.getBrandModel().equals("SUNMI-t1host"))
                || CacheInstance.getmodel().equals("eagle-pos")) {
            //执行setLockPatternView方法
            Adapter_content_Adapter.setLockPatternView(lockPatternView);
        }
        //执行 lockPatternView的 setOnPatternListener方法
        lockPatternView.setOnPatternListener(this);
        //申明help文本
        top = (TextView) findViewById(R.id.top);
        //申明重新绘制的文本
        bottom = (TextView) findViewById(R.id.bottom);
        //执行setOnClickListener方法
        bottom.setOnClickListener(this);
        //当前执行的步骤是1
        step = STEP_1;
        //执行updateView更新视图方法
        updateView();
    }

    /**
     * The bottom text, shown only after a mismatch, restarts setup. It restores the prompt and
     * returns to STEP_1, which throws away the first pattern.
     */
    @Override public void onClick(View v) {
        //判断点击的是bottom
        if (v.getId() == R.id.bottom) {
            //执行top.Visibility方法
            top.setVisibility(View.VISIBLE);
            //help文本显示 请绘制手势密码
            top.setText("请绘制手势密码");
            //现在文本的颜色为这个路径下的颜色
            top.setTextColor(getResources().getColor(R.color.color_blue));
            //执行bottom隐藏文本
            bottom.setVisibility(View.GONE);
            //当前执行的步骤是1
            step = STEP_1;
            //执行updateView方法
            updateView();
        }
    }

    //更新的自定义方法
    private void updateView() {
        // Both STEP_2 and a matching STEP_4 call confirm_gestures_password, which moves STEP_2 on
        // to STEP_3 or, in STEP_4, saves the pattern and finishes.
        switch (step) {
            // Clearing choosePattern and confirm makes the next drawing count as a first drawing.
            case STEP_1:
                //choosePattern是空的
                choosePattern = null;
                //当前的模式是false
                confirm = false;
                //执行clearPattern方法
                lockPatternView.clearPattern();
                //允许输入手势
                lockPatternView.enableInput();
                break;
            case STEP_2:
                top.setVisibility(View.VISIBLE);
                top.setText("请再次绘制手势密码");
                // Input is off only for a moment: confirm_gestures_password moves at once to
                // STEP_3, which clears the view and turns input back on.
                lockPatternView.disableInput();
                //执行密码确认点
                confirm_gestures_password();
                break;
            // choosePattern still holds the first drawing, so the next onPatternDetected takes the
            // comparison branch.
            case STEP_3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                if (confirm) {
                    lockPatternView.disableInput();
                    confirm_gestures_password();
                } else {
                    // On a mismatch choosePattern is kept, so any further drawing is again
                    // compared with the first one, while the bottom text offers a full restart.
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    new Handler().postDelayed(new Runnable() {
                        //执行清除方法
                        @Override public void run() {
                            lockPatternView.clearPattern();
                        }
                    }, 500);
                    //允许输入手势
                    lockPatternView.enableInput();
                    //help文本的显示
                    top.setVisibility(View.VISIBLE);
                    //提示与首次绘制不一致
                    top.setText("与首次密码绘制不一致，请再次绘制");
                    //文本颜色为sales_volume
                    top.setTextColor(getResources().getColor(R.color.sales_volume));
                    //正下文本的显示
                    bottom.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //确认绘制密码方法
    public void confirm_gestures_password() {
        //当前是第二步的话
        if (step == STEP_2) {
            //当前是第三步
            step = STEP_3;
            //执行updateView方法
            updateView();
        } else if (step == STEP_4) {//如果正在执行第四步
            //输出绘制密码的hashcode
            System.out.println("toString()------" + choosePattern.hashCode());
            //设置正则表达式
            Pattern p = Pattern.compile("[^0-9]");
            //执行绘制Pattern类的matcher方法
            Matcher m = p.matcher(choosePattern.toString());
            //以当前登录账号为键保存手势密码
            CacheInstance.getInstance().setStoredData(this,
                    CacheInstance.getInstance().getStoredData(this, "login_account"),
                    m.replaceAll("").trim());
            //help文本显示
            top.setVisibility(View.VISIBLE);
            //help文本显示手势密码设置成功
            top.setText("手势密码设置成功");
            //help颜色为 xml中的color_blue色
            top.setTextColor(getResources().getColor(R.color.color_blue));
            //弹出手势密码设置成功提示
            BToast.show("手势密码设置成功！");
            //标记已主动结束界面
            finishcalled = true;
            //执行finish方法
            finish();
        }
    }

    /**
     * Hides the prompt as soon as drawing starts, so an earlier error or instruction disappears.
     */
    @Override public void onPatternStart() {
        //隐藏提示文本
        top.setVisibility(View.INVISIBLE);
    }

    @Override public void onPatternCleared() {

    }

    @Override public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        //判断绘制的尺寸是不是小于4
        if (pattern.size() < 4) {
            // A drawing shorter than four cells leaves step and choosePattern unchanged, so the
            // user redraws at the same stage.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            //延迟500ms清除图案
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    //执行手势图案clear方法
                    lockPatternView.clearPattern();
                }
            }, 500);
            //help文本的显示
            top.setVisibility(View.VISIBLE);
            //help文本提示
            top.setText("至少连接绘制4个点");
            //执行颜色提示
            top.setTextColor(getResources().getColor(R.color.sales_volume));
        } else {//否则
            if (choosePattern == null) {//choosePattern是空的
                // The first drawing is copied into its own list and kept until a restart or a
                // successful save.
                choosePattern = new ArrayList<>(pattern);
                step = STEP_2;
                updateView();
            } else {
                // List.equals compares the cells one by one in order, so the same cells drawn in a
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
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    //强制设置，禁止返回
    @Override public void onBackPressed() {

    }
}
