/*
 * A full-width popup shown at the bottom, built in code from three stacked text buttons. The first
 * two dismiss the window and then call showtake or showselec on the given Myphoto; the third only
 * dismisses. It is focusable and set to be touchable outside, on a white background.
 */
package com.yl.shuazhanggui.myView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 选图片的底部弹窗：拍照、从相册选择、取消
 */
public class photoPopupWindow extends PopupWindow {

    public interface Myphoto {
        void showtake();
        void showselec();
    }

    public photoPopupWindow(Activity activity, final Myphoto myphoto) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(activity, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the popup is already closing when the callback
                // runs.
                dismiss();
                myphoto.showtake();
            }
        }));
        layout.addView(button(activity, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                myphoto.showselec();
            }
        }));
        layout.addView(button(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView button(Activity activity, String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        // 14 dp of top and bottom padding converted to pixels; at density 3 this is 42 px.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public void showWindow(View parent) {
        // Placed at the bottom of the window that holds parent, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
