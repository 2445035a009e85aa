/*
 * Keeps one Bluetooth printer link over an RFCOMM socket. connect opens the socket on a background
 * thread, write sends bytes through the socket's output stream, and stop closes both a pending
 * attempt and an open link. All shared fields are guarded by the instance lock. The connect thread
 * re-checks under that lock that it is still the current attempt before it changes any state. Each
 * outcome reaches the caller asynchronously through the Handler.
 */
package com.yl.shuazhanggui.BTPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机连接（SPP串口）。连接状态、设备名和提示通过 Handler 发出：
 * what 1 状态变化（arg1 为 STATE_*），4 已连接设备名（"device_name"），5 提示文字（"toast"）
 */
public class BluetoothService {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Well-known Serial Port Profile UUID that the RFCOMM socket is created against.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler mHandler;
    private int mState = STATE_NONE;
    private BluetoothSocket mSocket;
    private OutputStream mOut;
    /**
     * Current connect attempt. The thread compares itself with this field to detect that stop or a
     * newer connect has replaced it.
     */
    private Thread mConnectThread;
    /**
     * Socket of the attempt still in progress. It is kept so stop can close it, which makes a
     * blocking connect() throw.
     */
    private BluetoothSocket mConnectSocket;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Posts the state to the Handler even when it equals the old one.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /** 在新线程里连接设备，先断开已有连接 */
    public synchronized void connect(final BluetoothDevice device) {
        // Cancels any earlier attempt or open link first. stop nulls mConnectThread, so an older
        // thread sees the mismatch and exits without reporting.
        stop();
        setState(STATE_CONNECTING);
        mConnectThread = new Thread("BluetoothConnect") {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        // An active discovery scan slows RFCOMM connections, so it is cancelled
                        // first.
                        adapter.cancelDiscovery();
                    }
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Registers the socket only if this attempt was not cancelled while the socket
                    // was being created.
                    synchronized (BluetoothService.this) {
                        if (mConnectThread != this) {
                            close(socket);
                            return;
                        }
                        mConnectSocket = socket;
                    }
                    // Blocks outside the lock so stop and getState stay callable; stop closing
                    // mConnectSocket makes this call throw.
                    socket.connect();
                    synchronized (BluetoothService.this) {
                        if (mConnectThread != this) {
                            close(socket);
                            return;
                        }
                        // connected can throw if the output stream cannot be obtained, and that
                        // case goes to the catch below.
                        connected(socket, device.getName());
                        mConnectThread = null;
                        mConnectSocket = null;
                    }
                } catch (Exception e) {
                    close(socket);
                    synchronized (BluetoothService.this) {
                        // Only the current attempt reports failure; a cancelled attempt ends with
                        // no toast and no state change.
                        if (mConnectThread == this) {
                            mConnectThread = null;
                            mConnectSocket = null;
                            fail("无法连接设备");
                        }
                    }
                }
            }
        };
        mConnectThread.start();
    }

    private synchronized void connected(BluetoothSocket socket, String name) throws IOException {
        mSocket = socket;
        mOut = socket.getOutputStream();
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", name);
        msg.setData(bundle);
        msg.sendToTarget();
        setState(STATE_CONNECTED);
    }

    /** 写入打印数据，未连接或写失败时返回 false（写失败即断开） */
    public synchronized boolean write(byte[] data, int off, int len) {
        if (mState != STATE_CONNECTED) {
            return false;
        }
        try {
            // Runs under the lock, so writes from several threads never interleave. Any
            // IOException drops the link and reports STATE_NONE, and the caller must connect again
            // before the next write succeeds.
            mOut.write(data, off, len);
            mOut.flush();
            return true;
        } catch (IOException e) {
            close(mSocket);
            mSocket = null;
            mOut = null;
            fail("打印机连接已断开");
            return false;
        }
    }

    public synchronized void stop() {
        if (mConnectThread != null) {
            close(mConnectSocket);
            mConnectThread = null;
            mConnectSocket = null;
        }
        if (mSocket != null) {
            close(mSocket);
            mSocket = null;
            mOut = null;
        }
        // Skips the message when the service is already idle, so repeated stop calls post nothing.
        if (mState != STATE_NONE) {
            setState(STATE_NONE);
        }
    }

    /**
     * Called with the instance lock held. The toast message is posted before the STATE_NONE
     * change.
     */
    private void fail(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        msg.sendToTarget();
        setState(STATE_NONE);
    }

    /**
     * Close errors are only logged so that teardown goes on.
     */
    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
