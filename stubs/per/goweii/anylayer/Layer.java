// Stand-in for the AnyLayer library (per.goweii.anylayer), which is not served: a layer is a plain
// platform Dialog holding the content view, with the background, back-key and click-to-dismiss settings
// the callers give it.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

public class Layer {
    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    private final Dialog dialog;
    private View contentView;

    Layer(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Layer contentView(View view) {
        contentView = view;
        dialog.setContentView(view);
        return this;
    }

    public Layer backgroundDrawable(Drawable drawable) {
        dialog.getWindow().setBackgroundDrawable(drawable);
        return this;
    }

    public Layer cancelableOnKeyBack(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** 点击这些 id 的控件: 先关闭, 再回调 */
    public Layer onClickToDismiss(final OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            contentView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(Layer.this, v);
                }
            });
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
