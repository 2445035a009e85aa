/*
 * A scrolling vertical list of blocks in allLayout. Each block is either an EditText or a
 * FrameLayout holding an image, with its EditData kept in the tag. lastFocusEdit follows focus
 * through the listener set in createEdit and decides where insertImage splits the text.
 * buildEditData walks the blocks in order to turn them back into data.
 */
package com.yl.shuazhanggui.myView.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑：竖排的文字框和图片。insertImage 把图片插在光标处，光标后的文字移到图片下面的新文字框；
 * insertText / insertImage2 把已保存的内容插到最上面。每张图右上角的"×"删除它。
 */
public class RichTextEditor extends ScrollView {

    /**
     * One block of content: text blocks fill only inputStr, and image blocks fill only imagePath
     * and bitmap.
     */
    public static class EditData {
        public String inputStr;
        public String imagePath;
        public Bitmap bitmap;
    }

    private final LinearLayout allLayout;
    /**
     * Starts as the first text box and changes whenever a box made by createEdit gains focus.
     */
    private EditText lastFocusEdit;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEdit("");
        lastFocusEdit.setHint("请输入图文详情");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEdit(String text) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.LEFT);
        edit.setText(text);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) lastFocusEdit = (EditText) v;
            }
        });
        return edit;
    }

    /**
     * Inserts at index 0, so saved content has to be inserted last block first to keep its order.
     */
    public void insertText(String text) {
        allLayout.addView(createEdit(text), 0);
    }

    /**
     * Puts the image at the top without splitting any text box or moving focus.
     */
    public void insertImage2(String imagePath) {
        addImage(0, imagePath);
    }

    public void insertImage(String imagePath) {
        String text = lastFocusEdit.getText().toString();
        int cursor = lastFocusEdit.getSelectionStart();
        // getSelectionStart is -1 when there is no selection; the image then goes after all the
        // text.
        if (cursor < 0) cursor = text.length();
        int index = allLayout.indexOfChild(lastFocusEdit);
        // The text is read before inserting, so nothing changes when the image cannot be decoded.
        if (!addImage(index + 1, imagePath)) return;
        // E.g. with "abcdef" and the cursor at 2, the box keeps "ab", the image follows it, and a
        // new box holding "cdef" follows the image and takes focus.
        lastFocusEdit.setText(text.substring(0, cursor));
        EditText next = createEdit(text.substring(cursor));
        allLayout.addView(next, index + 2);
        next.requestFocus();
        lastFocusEdit = next;
    }

    /** 图片按屏宽缩小后插到第 index 个位置；读不出图片时不插 */
    private boolean addImage(int index, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The first pass reads only the size. The sample size is image width divided by screen
        // width, rounded down, at least 1; e.g. 3000 px on a 1080 px screen gives 2.
        options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return false;
        final FrameLayout frame = new FrameLayout(getContext());
        EditData data = new EditData();
        data.imagePath = imagePath;
        data.bitmap = bitmap;
        frame.setTag(data);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        frame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextSize(20);
        delete.setTextColor(0xFFFFFFFF);
        delete.setBackgroundColor(0x80000000);
        delete.setPadding(20, 0, 20, 0);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the frame also drops its EditData from later buildEditData results.
                allLayout.removeView(frame);
            }
        });
        frame.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        allLayout.addView(frame, index);
        return true;
    }

    /** 按显示顺序取出内容：文字框给 inputStr，图片给 imagePath 和 bitmap */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                EditData data = new EditData();
                data.inputStr = ((EditText) child).getText().toString();
                dataList.add(data);
            } else {
                // Every non-text block is an image frame, so its tag is the EditData made in
                // addImage.
                dataList.add((EditData) child.getTag());
            }
        }
        return dataList;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
