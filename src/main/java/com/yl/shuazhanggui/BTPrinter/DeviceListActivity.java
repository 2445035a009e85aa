/*
 * Shows paired devices in a plain ListView and returns the tapped device's address. Two parallel
 * lists share each index: one holds the addresses and the other holds the "name\naddress" labels.
 */
package com.yl.shuazhanggui.BTPrinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出已配对的蓝牙设备，点选后把设备地址（EXTRA_DEVICE_ADDRESS）作为结果返回
 */
public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择打印机");
        // Leaving through Back without a choice therefore yields RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        final List<String> addresses = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        if (names.isEmpty()) {
            // This placeholder row has no address. With no paired devices, addresses stays empty
            // while names holds one row.
            names.add("没有已配对的设备");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filters out the placeholder: its position 0 is not below addresses.size() 0, so
                // tapping it does nothing.
                if (position < addresses.size()) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position)));
                    finish();
                }
            }
        });
        setContentView(list);
    }
}
