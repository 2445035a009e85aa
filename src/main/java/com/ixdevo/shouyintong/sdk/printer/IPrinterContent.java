/*
 * Declares a builder for printer jobs. Each method adds one print step, and the int constants name
 * the step kinds, alignments and font sizes those steps carry. The IntDef annotations let lint
 * check that int arguments come from the listed constants. They have no effect at runtime.
 */
package com.ixdevo.shouyintong.sdk.printer;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPrinterContent {

    /**
     * 对齐方式  0 左对齐  1 居中  2 右对齐
     */
    @IntDef({ALIGNMENT_LEFT, ALIGNMENT_CENTER, ALIGNMENT_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Alignment {
    }

    /**
     * These values are passed through unchanged into the step data, so their numbers are what the
     * receiving side sees.
     */
    int ALIGNMENT_LEFT = 0;
    int ALIGNMENT_CENTER = 1;
    int ALIGNMENT_RIGHT = 2;

    @IntDef({FONT_SIZE_SMALL, FONT_SIZE_NORMAL, FONT_SIZE_BIG})
    @interface FontSize {
    }

    /**
     * These run from smallest to largest, 0 to 2.
     */
    int FONT_SIZE_SMALL = 0;
    int FONT_SIZE_NORMAL = 1;
    int FONT_SIZE_BIG = 2;

    /**
     * Each step records one of these codes so the reader of the job can tell the step kinds apart.
     * Changing a number changes the data that is sent.
     */
    int TEXT = 1;
    int LEFT_RIGHT_TEXT = 2;
    int LEFT_RIGHT_ALIGN_TEXT = 3;
    int LEFT_CENTER_RIGHT = 4;
    int ALIGNMENT = 5;
    int BLANK_LINE = 6;
    int DIVIDER_LINE = 7;
    int FONT_SIZE = 8;
    int BITMAP = 9;
    int FONTSIZE = 10;
    int BOLD = 11;
    int QR_CODE = 12;

    @IntDef({TEXT, BOLD, FONT_SIZE, QR_CODE, BITMAP, LEFT_RIGHT_TEXT, LEFT_RIGHT_ALIGN_TEXT, LEFT_CENTER_RIGHT, ALIGNMENT, BLANK_LINE, DIVIDER_LINE})
    @Retention(RetentionPolicy.SOURCE)
    @interface PrintType {
    }

    // 打印空行
    void printBlankLine(int lines);

    // 打印下划线
    void printDividerLine();

    // 打印文本并换行
    void printlnText(String text);

    // 打印文本，注意：如需换行请自行在内容中加入\n
    @Deprecated
    void printText(String text);

    // 打印左右对齐的文本（一行打印），且左对准，右对齐
    void printText(String leftText, String rightText);

    /**
     * 打印左右对齐的文本（一行打印），leftAlign和rightAlign 放置方向  0 左  1居中 2右
     *
     * @param leftText   左边的文字
     * @param leftAlign  左边的文字放到内容方向
     * @param rightText  右边的文字
     * @param rightAlign 右边的文字放到内容方向
     */
    void printText(String leftText, @Alignment int leftAlign, String rightText, @Alignment int rightAlign);

    /**
     * 左边，中间，右边对齐
     */
    void printText(String leftText, String center, String rightText);

    // 打印图片
    void printBitmap(Bitmap bitmap);

    // 设置对齐方式
    void setAlignment(@Alignment int align);

    // 设置字体大小
    void setFontSize(@FontSize int sizeLevel);

    //打印二维码
    void printQRCode(String qrcode);

    //加粗
    void bold();

    //取消加粗
    void cancelBold();
}
