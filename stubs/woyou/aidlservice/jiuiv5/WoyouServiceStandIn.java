// Stand-in for the Sunmi printer service (package woyou.aidlservice.jiuiv5): prints into `printed` (finished text
// lines and images) and reports each command through its callback.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WoyouServiceStandIn extends IWoyouService.Stub {

    public final List<Object> printed = Collections.synchronizedList(new ArrayList<Object>());
    public float fontSize = 24;
    public int alignment;
    private final StringBuilder line = new StringBuilder();

    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    @Override
    public synchronized void printerInit(ICallback callback) throws RemoteException {
        line.setLength(0);
        fontSize = 24;
        alignment = 0;
        done(callback);
    }

    /** Text goes into the current line; each "\n" finishes it. */
    @Override
    public synchronized void printText(String text, ICallback callback) throws RemoteException {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                printed.add(line.toString());
                line.setLength(0);
            } else {
                line.append(c);
            }
        }
        done(callback);
    }

    @Override
    public void lineWrap(int n, ICallback callback) throws RemoteException {
        printText(new String(new char[n]).replace('\0', '\n'), callback);
    }

    @Override
    public synchronized void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        printed.add(bitmap);
        done(callback);
    }

    @Override
    public synchronized void setFontSize(float fontSize, ICallback callback) throws RemoteException {
        this.fontSize = fontSize;
        done(callback);
    }

    @Override
    public synchronized void setAlignment(int alignment, ICallback callback) throws RemoteException {
        this.alignment = alignment;
        done(callback);
    }

    /** One line of columns, each padded to its width (in characters) on the side its align (0 left, 1 centre, 2 right) leaves. */
    @Override
    public synchronized void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int pad = Math.max(0, widths[i] - texts[i].length());
            int left = aligns[i] == 2 ? pad : aligns[i] == 1 ? pad / 2 : 0;
            row.append(new String(new char[left]).replace('\0', ' ')).append(texts[i])
                    .append(new String(new char[pad - left]).replace('\0', ' '));
        }
        printed.add(row.toString());
        done(callback);
    }
}
