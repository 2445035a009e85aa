/*
 * Background service for the Bluetooth receipt printer. onCreate starts one WorkThread that owns
 * the Bluetooth connection and runs print commands one at a time in posting order. Each command is
 * turned into ESC/POS bytes by toEscPos and raster, then written to the printer. A main-thread
 * relay copies every Bluetooth status message and command result to each Handler registered
 * through addHandler. The service must be created before workThread is used, and onDestroy
 * disconnects and stops it.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.yl.shuazhanggui.BTPrinter.BluetoothService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印工作服务：workThread 在后台线程把打印命令转成 ESC/POS 数据写给蓝牙打印机。
 * 每条命令做完后向登记的 Handler 发出 what = 命令号 + 1（如 100101、100111），arg1 为 1 表示成功；
 * 蓝牙连接的状态消息（见 BluetoothService）也转给它们。
 */
public class WorkService extends Service {
    /**
     * Each command's result message uses this code plus 1. For example, 100112 (align) reports as
     * 100113.
     */
    public static final int CMD_POS_WRITE = 100100;              // 原始数据 bytespara1，intpara1 起始，intpara2 长度
    public static final int CMD_POS_PRINT_PICTURE = 100108;      // 图片 parce1，intpara1 打印宽度，intpara2 居中用的纸宽（0 不居中）
    public static final int CMD_POS_STEXTOUT = 100110;           // 文字 strpara1，编码 strpara2，intpara1 横向位置，intpara2/3 宽高倍数，intpara4 字号（48 为 24 的两倍宽高），intpara5 字形
    public static final int CMD_POS_SALIGN = 100112;             // 对齐 intpara1
    public static final int CMD_POS_SETLINEHEIGHT = 100114;      // 行高 intpara1
    public static final int CMD_POS_SETRIGHTSPACE = 100116;      // 字符右间距 intpara1
    public static final int CMD_POS_SETCHARSETANDCODEPAGE = 100118; // 字符集 intpara1，代码页 intpara2（255 为中文汉字模式）
    public static final int CMD_POS_PRINT_BITMAP = 100306;       // 同 100108

    /**
     * Null until onCreate runs and again after onDestroy, so callers must check it before sending
     * commands.
     */
    public static WorkThread workThread = null;
    /**
     * Guarded by its own monitor, because registration happens on caller threads while the relay
     * reads it on the main thread.
     */
    private static final List<Handler> targets = new ArrayList<Handler>();

    public static void addHandler(Handler handler) {
        synchronized (targets) {
            // Adding the same Handler twice has no effect, so it gets each message only once.
            if (!targets.contains(handler)) {
                targets.add(handler);
            }
        }
    }

    public static void delHandler(Handler handler) {
        synchronized (targets) {
            targets.remove(handler);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 把蓝牙状态和命令结果抄送给每个登记的 Handler
        Handler relay = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (targets) {
                    for (Handler h : targets) {
                        // Message.obtain(h) sets h as the target, and copyFrom then fills in what,
                        // arg1, arg2, obj and data from the original.
                        Message m = Message.obtain(h);
                        m.copyFrom(msg);
                        m.sendToTarget();
                    }
                }
            }
        };
        // The relay is passed into the thread, and from there into BluetoothService, so connection
        // states and command results reach listeners the same way.
        workThread = new WorkThread(this, relay);
        workThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workThread != null) {
            // Disconnecting comes before quit so the link is closed even if commands are still
            // queued.
            workThread.disconnectBt();
            // quit stops the looper without running the commands still waiting in its queue.
            workThread.quit();
            workThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class WorkThread extends HandlerThread {
        private final BluetoothService bt;
        private final Handler relay;
        private Handler handler;

        WorkThread(Context context, Handler relay) {
            super("WorkThread");
            this.relay = relay;
            bt = new BluetoothService(context, relay);
        }

        public boolean isConnected() {
            return bt.getState() == BluetoothService.STATE_CONNECTED;
        }

        /** 连接指定地址的蓝牙打印机 */
        public void connectBt(String address) {
            // An address that is not a valid Bluetooth address makes getRemoteDevice throw
            // IllegalArgumentException.
            bt.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        }

        public void disconnectBt() {
            bt.stop();
        }

        /** 命令按顺序在工作线程执行 */
        public synchronized void handleCmd(final int cmd, final Bundle data) {
            // The Handler is created on the first command and reused after that. The method is
            // synchronized so two callers cannot create two Handlers.
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean ok;
                    if (cmd == CMD_POS_WRITE) {
                        byte[] b = data.getByteArray("bytespara1");
                        // Raw writes send only the slice [intpara1, intpara1 + intpara2) of the
                        // array. A missing array counts as a failure.
                        ok = b != null && bt.write(b, data.getInt("intpara1"), data.getInt("intpara2"));
                    } else {
                        byte[] b = toEscPos(cmd, data);
                        // A null from toEscPos (unknown command or build error) is reported as
                        // failure without writing anything.
                        ok = b != null && bt.write(b, 0, b.length);
                    }
                    // Reports through the relay with what = cmd + 1 and arg1 set to 1 on success
                    // or 0 on failure.
                    relay.obtainMessage(cmd + 1, ok ? 1 : 0, 0).sendToTarget();
                }
            });
        }
    }

    /**
     * Builds the ESC/POS bytes for one command from its Bundle. It returns null for an unknown
     * command, a missing picture, or any exception while building.
     */
    static byte[] toEscPos(int cmd, Bundle data) {
        int n1 = data.getInt("intpara1"), n2 = data.getInt("intpara2");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            switch (cmd) {
                case CMD_POS_SETCHARSETANDCODEPAGE:
                    // ESC R n selects the international character set given in intpara1.
                    out.write(new byte[]{0x1b, 'R', (byte) n1});
                    // A code page of 255 sends FS & to enter Chinese character mode. Any other
                    // value sends FS . to leave that mode, then ESC t n to pick code page n.
                    out.write(n2 == 255 ? new byte[]{0x1c, '&'} : new byte[]{0x1c, '.', 0x1b, 't', (byte) n2});
                    break;
                case CMD_POS_SALIGN:
                    // ESC a n sets the alignment from intpara1.
                    out.write(new byte[]{0x1b, 'a', (byte) n1});
                    break;
                case CMD_POS_SETRIGHTSPACE:
                    // ESC SP n sets the extra space to the right of each character.
                    out.write(new byte[]{0x1b, ' ', (byte) n1});
                    break;
                case CMD_POS_SETLINEHEIGHT:
                    // ESC 3 n sets the line spacing in dots.
                    out.write(new byte[]{0x1b, '3', (byte) n1});
                    break;
                case CMD_POS_STEXTOUT:
                    int size = data.getInt("intpara4"), style = data.getInt("intpara5");
                    // ESC $ sets the absolute horizontal position as a low byte, then a high byte.
                    // For example, 300 is sent as 0x2C, 0x01.
                    out.write(new byte[]{0x1b, '$', (byte) n1, (byte) (n1 >> 8)});
                    // GS ! puts the width multiplier in the high nibble and the height multiplier
                    // in the low nibble, each masked to 3 bits. size 48 adds 1 to both. For
                    // example, intpara2 = 0, intpara3 = 0 and size 48 give 0x11, which is double
                    // width and double height.
                    out.write(new byte[]{0x1d, '!', (byte) ((((n2 + size / 48) & 7) << 4) | ((data.getInt("intpara3") + size / 48) & 7))});
                    // ESC M picks font 1 only when size is between 1 and 23, and font 0 otherwise.
                    out.write(new byte[]{0x1b, 'M', (byte) (size > 0 && size < 24 ? 1 : 0)});
                    // Style bit 0x08 turns bold (ESC E) on or off.
                    out.write(new byte[]{0x1b, 'E', (byte) ((style & 0x08) != 0 ? 1 : 0)});
                    // Style bit 0x80 turns underline (ESC -) on or off.
                    out.write(new byte[]{0x1b, '-', (byte) ((style & 0x80) != 0 ? 1 : 0)});
                    String text = data.getString("strpara1");
                    String charset = data.getString("strpara2");
                    // Text is encoded as GBK unless strpara2 names another charset. An unknown
                    // charset name throws and makes the whole command return null.
                    out.write(text == null ? new byte[0] : text.getBytes(charset == null ? "GBK" : charset));
                    break;
                case CMD_POS_PRINT_PICTURE:
                case CMD_POS_PRINT_BITMAP:
                    Bitmap bitmap = data.getParcelable("parce1");
                    if (bitmap == null) {
                        return null;
                    }
                    // A width of 0 or less prints the picture at its own pixel width.
                    out.write(raster(bitmap, n1 > 0 ? n1 : bitmap.getWidth(), n2));
                    break;
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    /** 图片缩放到 width 点宽、黑白化，在 paperWidth 内居中，转成 GS v 0 光栅数据 */
    private static byte[] raster(Bitmap src, int width, int paperWidth) {
        // The height is scaled by the same factor as the width to keep the aspect ratio. For
        // example, a 600x300 image at width 384 becomes 384x192.
        int height = Math.max(1, src.getHeight() * width / src.getWidth());
        Bitmap bmp = Bitmap.createScaledBitmap(src, width, height, true);
        // When paperWidth is smaller than width (including 0), the row is just the image width and
        // there is no centering margin.
        int total = Math.max(width, paperWidth);
        int left = (total - width) / 2;
        // Rows are padded to whole bytes, one bit per dot. For example, 384 dots gives 48 bytes
        // and 385 dots gives 49.
        int bytesPerRow = (total + 7) / 8;
        byte[] out = new byte[8 + bytesPerRow * height];
        // The 8-byte header is GS v 0 with mode 0, followed by bytes per row and the number of
        // rows, each as a low byte then a high byte.
        out[0] = 0x1d; out[1] = 'v'; out[2] = '0'; out[3] = 0;
        out[4] = (byte) bytesPerRow; out[5] = (byte) (bytesPerRow >> 8);
        out[6] = (byte) height; out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bmp.getPixel(x, y);
                // Luminance uses the integer weights 30/59/11. A dot prints only if the pixel is
                // more than half opaque and darker than mid-gray.
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && gray < 128) {
                    int px = left + x;
                    // The most significant bit is the leftmost dot of each byte, so dot px sets
                    // bit 0x80 >> (px % 8) in byte px / 8 of its row.
                    out[8 + y * bytesPerRow + px / 8] |= (byte) (0x80 >> (px % 8));
                }
            }
        }
        return out;
    }
}
