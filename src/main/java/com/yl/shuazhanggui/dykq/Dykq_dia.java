/*
 * Builds bottom-anchored overlay panels inside a RelativeLayout supplied by the caller, instead of
 * using Android dialogs. Each method inflates a new panel, adds it to root aligned to the bottom,
 * and shows root's child with id mask; dismissing the panel hides mask and removes the panel
 * again. So root must contain a view with id mask. pop1 to pop4 each show a fixed icon and message
 * with one close button. pop5 shows ok and cancel buttons and reports the choice through Callback.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

public class Dykq_dia {
    public static void pop1(final Context c, final RelativeLayout root) {
        // Each call inflates a new view and adds it to root. Closing removes it from root again.
        final View pop1 = LayoutInflater.from(c).inflate(R.layout.dykq_dialog_1, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The panel is added before the listener is set, so the removeView in the listener refers
        // to a view that is already a child of root.
        root.addView(pop1, params);
        pop1.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the mask before removing the panel puts root back to its normal state.
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop1);
            }
        });
        // The mask is shown after the panel is added. Because addView appends the panel as the
        // last child, the panel draws above the mask.
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        ((ImageView) pop1.findViewById(R.id.ic)).setImageResource(R.drawable.gou);
        ((TextView) pop1.findViewById(R.id.tx)).setText("卡券撤销成功");
        // Made visible explicitly, whatever visibility the layout's root element declares.
        pop1.setVisibility(View.VISIBLE);
    }

    /**
     * pop1 to pop4 share the dykq_dialog_1 layout and differ only in icon and message.
     */
    public static void pop2(final Context c, final RelativeLayout root) {
        // Shows the cha icon with a failure message. DykqSuccess calls this when a successful
        // cancel response carries a coupon state other than "1".
        final View pop1 = LayoutInflater.from(c).inflate(R.layout.dykq_dialog_1, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(pop1, params);
        pop1.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop1);
            }
        });
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        ((ImageView) pop1.findViewById(R.id.ic)).setImageResource(R.drawable.cha);
        ((TextView) pop1.findViewById(R.id.tx)).setText("卡券撤销失败");
        pop1.setVisibility(View.VISIBLE);
    }
    public static void pop3(final Context c, final RelativeLayout root) {
        // Same cha icon, with a message that the coupon has already been cancelled and cannot be
        // cancelled again.
        final View pop1 = LayoutInflater.from(c).inflate(R.layout.dykq_dialog_1, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(pop1, params);
        pop1.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop1);
            }
        });
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        ((ImageView) pop1.findViewById(R.id.ic)).setImageResource(R.drawable.cha);
        ((TextView) pop1.findViewById(R.id.tx)).setText("该卡券已撤销，不可重复撤销");
        pop1.setVisibility(View.VISIBLE);
    }
    public static void pop4(final Context c, final RelativeLayout root) {
        // Same cha icon, with a message that the coupon is invalid and must be scanned again.
        final View pop1 = LayoutInflater.from(c).inflate(R.layout.dykq_dialog_1, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(pop1, params);
        pop1.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop1);
            }
        });
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        ((ImageView) pop1.findViewById(R.id.ic)).setImageResource(R.drawable.cha);
        ((TextView) pop1.findViewById(R.id.tx)).setText("卡券无效，请重新扫码");
        pop1.setVisibility(View.VISIBLE);
    }
    public static void pop5(final Context c, final RelativeLayout root,final Callback cb) {
        // Uses dykq_dialog_2, which has ok and cancel buttons. Its text is left as the layout
        // defines it and is not set here.
        final View pop2 = LayoutInflater.from(c).inflate(R.layout.dykq_dialog_2, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(pop2, params);
        pop2.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop2);
                // A null callback is allowed; the panel then only closes.
                if(cb!=null)
                {
                    // The callback runs after the panel is removed and the mask hidden. A callback
                    // that opens another panel therefore starts from a root without this one.
                    cb.call(true);
                }
            }
        });
        pop2.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                root.removeView(pop2);
                if(cb!=null)
                {
                    // Cancel reports false, and DykqSuccess re-enables its button without sending
                    // anything.
                    cb.call(false);
                }
            }
        });
        // As in the other methods, the mask is shown after the panel is attached, so the panel
        // stays above it.
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        pop2.setVisibility(View.VISIBLE);
    }
}
