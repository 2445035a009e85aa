package com.yl.shuazhanggui.testing;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Bluetooth receipt printer (ESC/POS over the serial port profile), paired with the phone through
 * Robolectric's Bluetooth shadows. A reader thread takes what the app writes to the socket as it comes (the shadow's
 * pipe holds 1 KB) and keeps the lines printed (GBK text); a raster picture is kept as "[二维码]" and the text its QR
 * code holds, "[条码]" and the text its barcode holds, or "[图片]". Lines printed at double size are kept in enlarged too.
 */
public final class BluetoothPrinter {
    public static final String ADDRESS = "66:22:01:00:00:01";
    public static final String NAME = "BT-58 Printer";
    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> enlarged = Collections.synchronizedList(new ArrayList<String>());
    private int size;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private BluetoothSocket socket;

    /** Pairs the printer with the phone (Bluetooth on) and starts reading what reaches its socket. */
    static BluetoothPrinter pair() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        final BluetoothPrinter printer = new BluetoothPrinter();
        final DataInputStream in;
        try {
            printer.socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            in = new DataInputStream(shadowOf(printer.socket).getOutputStreamSink());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                printer.read(in);
            }
        }, "BluetoothPrinter");
        reader.setDaemon(true);
        reader.start();
        return printer;
    }

    /** The printer is switched off: a connection to it fails. */
    public void switchOff() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All the text printed so far, lines joined by "\n". */
    public String text() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                int b = in.readUnsignedByte();
                if (b == 0x1b) {                     // ESC: '$' takes two bytes, the others one
                    in.skipBytes(in.readUnsignedByte() == '$' ? 2 : 1);
                } else if (b == 0x1c) {              // FS & / FS .
                    in.readUnsignedByte();
                } else if (b == 0x1d) {              // GS v 0 picture, GS ! size
                    if (in.readUnsignedByte() == 'v') {
                        picture(in);
                    } else {
                        size = in.readUnsignedByte();
                    }
                } else if (b == '\n') {
                    String text = new String(line.toByteArray(), "GBK");
                    lines.add(text);
                    if (size != 0) {
                        enlarged.add(text);
                    }
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private void picture(DataInputStream in) throws IOException {
        in.skipBytes(2);
        int rowBytes = in.readUnsignedByte() | in.readUnsignedByte() << 8;
        int height = in.readUnsignedByte() | in.readUnsignedByte() << 8;
        byte[] bits = new byte[rowBytes * height];
        in.readFully(bits);
        int width = rowBytes * 8;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (bits[i / 8] & 0x80 >> i % 8) != 0 ? 0xff000000 : 0xffffffff;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            lines.add("[二维码]" + new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        } catch (Exception e) {
            try {
                lines.add("[条码]" + new Code128Reader().decode(image).getText());
            } catch (Exception notABarcode) {
                lines.add("[图片]");
            }
        }
    }
}
