/*
 * Abstract pager page: subclasses supply its view, its title and an onshow hook; the Activity
 * argument is ignored.
 */
package com.yl.shuazhanggui.entitys;

import android.app.Activity;
import android.view.View;

public abstract class SYBViewPagerCotroller {
    public SYBViewPagerCotroller(Activity activity){
    }
    public abstract void onshow();
    public abstract View getView();
    public abstract String getTitle();
}
