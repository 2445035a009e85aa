// Stand-in for the AnyLayer library (per.goweii.anylayer), which is not served: dialog() gives a Layer
// shown in a plain platform Dialog.
package per.goweii.anylayer;

import android.content.Context;

public class AnyLayer {
    public static Layer dialog(Context context) {
        return new Layer(context);
    }
}
