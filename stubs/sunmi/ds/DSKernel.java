// Stand-in for the Sunmi customer-display SDK (the T1's second screen): it connects at once, keeps every packet sent
// to the display in `sent` (the screen is one per device, so static) and answers each send on the main thread.
package sunmi.ds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

/**
 * Nothing reaches a real display: each send is accepted in this process, numbered from one counter
 * shared by all instances, and only a file send can fail, when its path is not a regular file.
 */
public class DSKernel {

    public static final List<DataPacket> sent = Collections.synchronizedList(new ArrayList<DataPacket>());
    private static long lastTaskId;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public static String getDSDPackageName() {
        return "sunmi.dsd";
    }

    public void init(Context context, IConnectionCallback callback) {
        addConnCallback(callback);
    }

    /** The display is connected from the start, so each callback hears that at once. */
    public void addConnCallback(final IConnectionCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(IConnectionCallback.ConnState.CONNECTED);
            }
        });
    }

    public long sendFile(String pkg, String json, String path, ISendCallback callback) {
        DataPacket packet = new DataPacket(pkg, json, callback);
        packet.filePath = path;
        File file = new File(path);
        if (!file.isFile()) {
            answer(packet, 0, -1, "file not found: " + path);
            return packet.taskId;
        }
        answer(packet, file.length(), 0, null);
        return packet.taskId;
    }

    public void sendCMD(String pkg, String json, long taskId, ISendCallback callback) {
        DataPacket packet = new DataPacket(pkg, json, callback);
        answer(packet, json.length(), 0, null);
        packet.taskId = taskId;
    }

    public void sendData(DataPacket packet) {
        answer(packet, packet.json.length(), 0, null);
    }

    private void answer(final DataPacket packet, final long size, final int error, final String msg) {
        final long taskId;
        synchronized (DSKernel.class) {
            taskId = ++lastTaskId;
        }
        packet.taskId = taskId;
        if (error == 0) {
            sent.add(packet);
        }
        if (packet.callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    packet.callback.onSendFail(error, msg);
                    return;
                }
                packet.callback.onSendProcess(size, size);
                packet.callback.onSendSuccess(taskId);
            }
        });
    }
}
