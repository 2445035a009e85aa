/*
 * Wraps an AnyLayer dialog built from the hintdialog layout, with a transparent background, that
 * the back key can close. The constructor builds the dialog and shows it at once. setTitle calls
 * can be chained, show reopens the dialog only while the screen is on, and cancel and dismiss both
 * just dismiss it. Errors are printed rather than thrown.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class HintDialog {

    /**
     * Stays null if inflating or building fails in the constructor; show, cancel and dismiss then
     * fail inside their try blocks and only print the error.
     */
    private Layer alertDialog = null;

    TextView titleView;

    boolean isCancelable = true;

    public HintDialog(Context context) {
        try {
            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hintdialog, null);
            titleView = (TextView) dialogView.findViewById(R.id.title);
            alertDialog = AnyLayer.dialog(context)
                    .contentView(dialogView)
                    .backgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                    .cancelableOnKeyBack(true);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a string resource id, while the other overload takes text; both return this for
     * chaining.
     */
    public HintDialog setTitle(int re) {
        titleView.setText(re);
        return this;
    }

    public HintDialog setTitle(String message) {
        titleView.setText(message);
        return this;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void show() {
        try {
            PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
