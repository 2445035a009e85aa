// Stand-in for the Urovo i9100 ROM's printer: text and images drawn on a page are printed by printPage(), which moves
// the page's lines and images into `printed` (one paper roll per device, so static); `status` 0 means ready.
package android.device;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterManager {

    public static final List<Object> printed = Collections.synchronizedList(new ArrayList<Object>());
    public static volatile int status = 0;
    private final List<Object> page = new ArrayList<>();
    private boolean open;

    public void open() {
        open = true;
    }

    public int getStatus() {
        return open ? status : -1;
    }

    public void setupPage(int width, int height) {
        page.clear();
    }

    public void drawBitmap(Bitmap bitmap, int x, int y) {
        page.add(bitmap);
    }

    /** Returns the height the text took: one line of the font size. */
    public int drawTextEx(String text, int x, int y, int width, int height, String font, int size, int rotate,
                          int style, int align) {
        page.add(text);
        return size;
    }

    public int drawText(String text, int x, int y, String font, int size, boolean bold, boolean italic, int rotate) {
        page.add(text);
        return size;
    }

    public int printPage(int rotate) {
        if (getStatus() != 0) {
            return -1;
        }
        printed.addAll(page);
        page.clear();
        return 0;
    }

    public void paperFeed(int height) {
    }
}
