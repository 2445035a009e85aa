/*
 * Lists the phone's paired Bluetooth devices and, on a tap, asks the shared WorkService thread to
 * connect to that device's address. onCreate shows the current connection state, starts
 * WorkService if its thread does not exist yet, and registers mHandler for state, device-name and
 * toast messages; onDestroy removes it again. onResume rebuilds the list on every return, asking
 * to turn Bluetooth on at most once per screen instance. addresses and names are filled in step,
 * so one list position points to the same device in both.
 */
package com.yl.shuazhanggui.activity.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.BTPrinter.BluetoothService;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.WorkService;

import java.util.ArrayList;

/**
 * 蓝牙打印机：列出已配对的蓝牙设备，点选后由 WorkService 连接，小票即打印到该打印机
 */
public class ConnectBTPairedActivity extends BaseActivity {

    private TextView bt_state;
    /**
     * Kept parallel to names: index i in each belongs to the same device, and the click handler
     * looks up the address by list position.
     */
    private ArrayList<String> addresses = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Filled by MESSAGE_DEVICE_NAME; until that arrives, a connected state shows the prefix with
     * an empty name.
     */
    private String deviceName = "";
    /**
     * Once set it stays true for this instance, so if the user declines, later resumes just return
     * and the list stays as it was.
     */
    private boolean askedEnable;//只请求一次打开蓝牙

    /** WorkService 转来的蓝牙消息：1 连接状态，4 设备名，5 提示 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    // STATE_CONNECTED shows the device name, STATE_CONNECTING shows a progress
                    // text, and any other state shows not connected.
                    bt_state.setText(msg.arg1 == BluetoothService.STATE_CONNECTED ? "连接到:" + deviceName : msg.arg1 == BluetoothService.STATE_CONNECTING ? "连接中..." : "未连接");
                    break;
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    deviceName = msg.getData().getString("device_name");
                    break;
                case BluetoothService.MESSAGE_TOAST:
                    BToast.show(msg.getData().getString("toast"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_bt_paired);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bt_state = (TextView) findViewById(R.id.bt_state);
        // A missing work thread counts as not connected.
        bt_state.setText(WorkService.workThread != null && WorkService.workThread.isConnected() ? "已连接" : "未连接");
        if (WorkService.workThread == null) {
            // The thread may still be missing right after this call, which is why the item click
            // checks for null again.
            startService(new Intent(this, WorkService.class));
        }
        // Registered here and removed in onDestroy, so messages reach this screen only while it
        // exists.
        WorkService.addHandler(mHandler);

        ListView listView = (ListView) findViewById(R.id.content_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (WorkService.workThread == null) {
                    BToast.show("打印服务未启动，请稍后再试");
                    return;
                }
                // The tapped position is valid in addresses because both lists are rebuilt
                // together in onResume.
                WorkService.workThread.connectBt(addresses.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页刷新已配对设备（可能刚在系统设置里配对或打开蓝牙）
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter, the list and the empty hint are left untouched.
        if (bluetoothAdapter == null) {
            BToast.show("本机没有蓝牙");
            return;
        }
        // While Bluetooth is off, the method returns before clearing, so the list keeps whatever
        // it showed before.
        if (!bluetoothAdapter.isEnabled()) {
            if (!askedEnable) {
                askedEnable = true;
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
            return;
        }
        addresses.clear();
        names.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addresses.add(device.getAddress());
            // The row text is the device name and its address on two lines.
            names.add(device.getName() + "\n" + device.getAddress());
        }
        adapter.notifyDataSetChanged();
        // The empty hint is shown only when the phone has no paired devices.
        findViewById(R.id.isRecode).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        WorkService.delHandler(mHandler);
        super.onDestroy();
    }
}
