/*
 * Static helpers that size views from the screen dimensions stored in MainActivity.getScreenWidth
 * and getScreenHeight, so those must be filled in before any call. Each helper takes the view's
 * existing LayoutParams, overwrites the width and/or height, and sets them back so a new layout
 * pass runs. Several helpers cast to LinearLayout or RelativeLayout params, so the view must sit
 * in a parent of that type or a ClassCastException is thrown. Integer division runs before
 * multiplication, so sizes round down in coarse steps.
 */
package com.yl.shuazhanggui.mytools;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.myView.banksYuLiBao.BanksYuLiBaoLineChart;

public class Adapter_content_Adapter {

    /**
     * 设置二维码图片的大小
     * @param imageView 传入需要设置的iamgeView
     */
    public static void setImageViewQRcode(ImageView imageView){
        // Square side is one third of screen height, e.g. 1920 gives 640.
        int height=MainActivity.getScreenHeight/3;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=height;
        layoutParams.height=height;
        // The maximum width and height are capped at the same side as the box.
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置上传图标的大小
     * @param imageView 传入需要设置的iamgeView
     */
    public static void setImageViewUpload(ImageView imageView){
        // Square a quarter of screen width, e.g. 1080 gives 270.
        int width=MainActivity.getScreenWidth/4;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width;
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(width);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置LinearLayout的高度
     * @param linearLayout 传入需要设置的linearLayout
     */
    public static void setLinearLayoutHome(LinearLayout linearLayout){
        // The parent must be a LinearLayout. Height becomes a third of the width, e.g. 360 for
        // 1080.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        layoutParams.height=MainActivity.getScreenWidth/3;
        linearLayout.setLayoutParams(layoutParams);
    }

    public static void setFrameLayout(FrameLayout frameLayout){
        // The parent must be a RelativeLayout. Height becomes half the screen height.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)frameLayout.getLayoutParams();
        layoutParams.height=MainActivity.getScreenHeight/2;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置支付布局的高度和宽度
     * @param relativeLayout 传入需要设置的支付布局
     */
    public static void setRelativeLayoutUnifiedPayment(RelativeLayout relativeLayout){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        // Dividing first rounds down, e.g. 1080/50=21, times 41 is 861 instead of 885. Height
        // 1080/20=54, times 21 is 1134.
        layoutParams.width=MainActivity.getScreenWidth/50*41;
        layoutParams.height=MainActivity.getScreenWidth/20*21;
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置支付二维码布局的高度和宽度
     * @param relativeLayout 传入需要设置的支付二维码布局
     */
    public static void setRelativeLayoutUnifiedPayment2(RelativeLayout relativeLayout){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        // Based on screen height, e.g. 1920/25=76, giving a width of 1216 and a height of 1444.
        layoutParams.width=MainActivity.getScreenHeight/25*16;
        layoutParams.height=MainActivity.getScreenHeight/25*19;
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置布局元素的高度
     * @param linearLayout 传入需要设置的linearLayout布局
     */
    public static void setLinearLayoutMerchantList(LinearLayout linearLayout){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        // Height is a sixth of screen width, e.g. 180 for 1080.
        layoutParams.height=MainActivity.getScreenWidth/6;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置二维码大小UnifiedPayment
     * @param imageView 传入需要设置的imageView
     */
    public static void setImageViewUnifiedPayment(ImageView imageView){
        // e.g. 1080/25=43, times 12 gives a 516-pixel square.
        int width=MainActivity.getScreenWidth/25*12;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width;
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(width);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置二维码大小
     * @param imageView 传入需要设置的imageView
     */
    public static void setImageViewUnifiedPayment2(ImageView imageView){
        // Square a third of screen height, e.g. 640 for 1920.
        int width=MainActivity.getScreenHeight/3;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width;
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(width);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置步骤介绍中第一个布局图片的大小Guide
     * @param imageView 传入需要设置的imageView
     */
    public static void setImageViewGuide(ImageView imageView){
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=MainActivity.getScreenWidth;
        // Full width with a third of it as height, e.g. 1080 by 360.
        layoutParams.height=layoutParams.width/3;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置步骤介绍中图片的大小Guide2
     * @param imageView 传入需要设置的imageView
     */
    public static void setImageViewGuide2(ImageView imageView){
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=MainActivity.getScreenWidth/3;
        // A 3:1 box, e.g. 360 by 120 for a width of 1080.
        layoutParams.height=MainActivity.getScreenWidth/9;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置分类图标大小Classification
     * @param imageView 传入需要设置的分类图标imageView
     */
    public static void setClassification(ImageView imageView){
        int width=MainActivity.getScreenWidth;
        width=width/4;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        // e.g. width 1080/4=270, and height 270/5=54 times 2 gives 108.
        layoutParams.height=width/5*2;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置分类图标大小Classification2
     * @param imageView 传入需要设置的分类图标imageView
     */
    public static void setClassification2(ImageView imageView){
        int width=MainActivity.getScreenWidth;
        // e.g. width 135, and height 135/5=27 times 2 gives 54.
        width=width/8;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width/5*2;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置图文详情图片的参数
     * @param imageView 传入需要设置的图文详情imageView
     */
    public static void setImageViewGraphicDetails(ImageView imageView){
        int width=MainActivity.getScreenWidth;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        // Height is four thirds of the width, e.g. 1080/3=360 times 4 gives 1440.
        layoutParams.height=width/3*4;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置ViewPagerLayout的大小
     */
    public static void setViewPagerLayout(ImageView ivqr){
        LinearLayout.LayoutParams Imagelp = (LinearLayout.LayoutParams) ivqr.getLayoutParams();
        // The parent must be a LinearLayout. The square is half the screen width, e.g. 540.
        Imagelp.width= MainActivity.getScreenWidth/2;
        Imagelp.height=MainActivity.getScreenWidth/2;
        ivqr.setLayoutParams(Imagelp);
    }
    public static void setLockPatternView(LockPatternView lockPatternView){
        LinearLayout.LayoutParams Imagelp = (LinearLayout.LayoutParams) lockPatternView.getLayoutParams();
        // A fixed 680 pixels regardless of screen size or density.
        Imagelp.width= 680;
        Imagelp.height=680;
        lockPatternView.setLayoutParams(Imagelp);
    }

    /**
     * 设置广告的图片
     **/
    public static void setImageViewAdvertising(ImageView imageView){
        int width=MainActivity.getScreenWidth;
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=width;
        // e.g. 1080/104=10, times 25 gives 250, below the exact 259.6.
        layoutParams.height=layoutParams.width/104*25;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置收益曲线图的布局
     **/
    public static void setLineChartLayout(BanksYuLiBaoLineChart lineChart){
        LinearLayout.LayoutParams linearLayoutParams=(LinearLayout.LayoutParams)lineChart.getLayoutParams();
        // Height is seven tenths of the width, e.g. 1080/10=108, times 7 gives 756. The parent
        // must be a LinearLayout.
        linearLayoutParams.height=MainActivity.getScreenWidth/10*7;
        lineChart.setLayoutParams(linearLayoutParams);
    }
}
