/*
 * Image helpers for a view snapshot, saving a JPEG to the public Pictures folder, resolving an
 * image Uri to a file path, and making a downsampled thumbnail. They also encode a bitmap as
 * Base64 JPEG and read the screen width.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：控件截图、保存到相册、取图片路径、压缩缩略图、转Base64、屏幕宽度
 */
public class ImageUtils {

    /** 把控件当前的样子画成一张图片 */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out yet has zero size. It is measured at its natural size
        // and laid out first, so the bitmap below gets real dimensions.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Math.max(1, …) keeps both sides at least 1, because creating a bitmap with a zero
            // dimension throws.
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so transparent areas come out white in the JPEG
        // instead of black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 以 JPEG 保存到系统相册目录（Pictures）下，并通知图库扫描 */
    public static void saveFile(Context context, Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; it also returns false when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media-scan broadcast makes the gallery list the new file without waiting for a
            // rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            // Any write failure is only printed. The caller gets no signal, and a partly written
            // file may remain.
            e.printStackTrace();
        }
    }

    /** 由图片 Uri（file 或 content）得到文件的绝对路径 */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri already holds the path, so no query is needed.
            return uri.getPath();
        }
        String path = null;
        // Any other Uri is queried for its DATA column. The result is null when there is no cursor
        // or no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /** 按宽高缩小读取图片，再裁成 width x height 的缩略图 */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The sample factor is the smaller of the two size ratios, so the decoded image stays at
        // least as large as the target on both sides. For example, a 1000x800 file for 300x300
        // gives min(3, 2) = 2. Width and height must be non-zero, or this divides by zero.
        int be = Math.min(options.outWidth / width, options.outHeight / height);
        // When the source is smaller than the target, the ratio is 0, so the factor is raised to 1
        // (full size).
        options.inSampleSize = be < 1 ? 1 : be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap, so only the returned thumbnail may be
        // used afterwards.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** 图片转 JPEG 的 Base64 字符串 */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 trades some detail for a shorter string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** 屏幕宽度（像素） */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
