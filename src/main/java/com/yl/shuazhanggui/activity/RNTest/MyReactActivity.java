/*
 * Activity that only runs the base onCreate, with no layout or views set.
 */
package com.yl.shuazhanggui.activity.RNTest;

import android.app.Activity;
import android.os.Bundle;

public class MyReactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
