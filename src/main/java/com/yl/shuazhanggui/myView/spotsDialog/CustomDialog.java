/*
 * A dialog whose content, size and outside-touch rule come from a Builder. The Builder only stores
 * values; they are applied in onCreate, which runs when the dialog is first created or shown.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * 内容自定的对话框：由 Builder 给出内容视图、宽高（dp）、点外面能否关闭和内容里控件的点击事件
 */
public class CustomDialog extends Dialog {
    private final Builder builder;

    /**
     * Private, so instances come only from Builder.build.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        float density = getContext().getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes are given in dp and converted to pixels, e.g. 280 dp at density 2 gives 560 px.
        // Sizes left unset stay 0.
        params.width = (int) (builder.width * density);
        params.height = (int) (builder.height * density);
        getWindow().setAttributes(params);
    }

    public static final class Builder {
        private final Context context;
        private int height, width;
        private boolean cancelTouchout;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder heightdp(int height) {
            this.height = height;
            return this;
        }

        public Builder widthdp(int width) {
            this.width = width;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /**
         * Looks the id up inside the view already given, so view must be called first.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
