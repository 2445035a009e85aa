/*
 * A loading dialog that cannot be closed by touching outside it. onCreate builds a title above a
 * strip of round spots, each parked just off the strip's left edge. onStart posts the start of one
 * endless slide per spot. onStop cancels them and empties the list, so each showing starts them
 * again.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载中提示框：一排圆点先后从左向右滑过，点数与颜色取自 SpotsDialogDefault 主题
 */
public class SpotsDialog extends Dialog {
    /**
     * Running animators; an empty list means none are running, which the posted start checks.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private ProgressLayout progress;
    private int spotSize;

    public SpotsDialog(Context context) {
        super(context, R.style.SpotsDialogDefault);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getContext().getResources().getDisplayMetrics().density;
        spotSize = (int) (8 * dp);
        TypedArray a = getContext().obtainStyledAttributes(R.styleable.Dialog);
        // The spot colour is read from the Dialog styleable in the current theme, with a fixed
        // fallback.
        int color = a.getColor(R.styleable.Dialog_DialogSpotColor, 0xFF2A8CE8);
        a.recycle();
        progress = new ProgressLayout(getContext());
        for (int i = 0; i < progress.getSpotsCount(); i++) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(color);
            View spot = new View(getContext());
            spot.setBackground(dot);
            // Starts one spot width to the left, so the spot sits outside the strip before its
            // animation begins.
            spot.setTranslationX(-spotSize);
            progress.addView(spot, new FrameLayout.LayoutParams(spotSize, spotSize, Gravity.CENTER_VERTICAL));
        }
        TextView title = new TextView(getContext());
        title.setText("加载中...");
        title.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(0, (int) (16 * dp), 0, (int) (8 * dp));
        layout.addView(title);
        layout.addView(progress, new LinearLayout.LayoutParams((int) (200 * dp), (int) (32 * dp)));
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 要等布局后才知道滑过的宽度
        progress.post(new Runnable() {
            @Override
            public void run() {
                // Skips the start if the dialog was hidden before the post ran, or if animators
                // already exist, so they are never doubled.
                if (!isShowing() || !animators.isEmpty()) return;
                for (int i = 0; i < progress.getChildCount(); i++) {
                    // Travels from one spot width left of the strip to its full width, so each
                    // spot crosses it completely.
                    ObjectAnimator move = ObjectAnimator.ofFloat(progress.getChildAt(i), "translationX", -spotSize, progress.getWidth());
                    move.setDuration(1500);
                    // Each spot starts 150 ms after the previous one; e.g. the fourth (i = 3)
                    // waits 450 ms.
                    move.setStartDelay(i * 150);
                    move.setInterpolator(new HesitateInterpolator());
                    move.setRepeatCount(ValueAnimator.INFINITE);
                    move.start();
                    animators.add(move);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ObjectAnimator move : animators) move.cancel();
        animators.clear();
    }
}
