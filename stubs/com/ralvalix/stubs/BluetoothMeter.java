package com.ralvalix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for a Bluetooth health meter (blood pressure, glucose, scale, thermometer, ...) that
 * the SDK finds, connects to and reads, on Robolectric's Bluetooth shadows.
 *
 * The meter has a name and an address. appear() shows it to a running classic discovery
 * (ACTION_FOUND) and to running LE scans (a ScanResult). It accepts the RFCOMM socket the SDK
 * opens and, for BLE, the GATT connection, offering the characteristics the SDK looks for under
 * that name (LAYOUTS). send() hands the SDK a frame: into the socket, or as a notification on a
 * characteristic the SDK subscribed to. takeWritten() gives what the SDK wrote. It parses nothing
 * and answers nothing by itself: the caller decides which frames go when.
 */
public class BluetoothMeter {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int RSSI = -60;

    /**
     * Name fragment, service, characteristics; four hex digits stand for a UUID on the Bluetooth
     * base. The characteristics are the ones the SDK picks by UUID for devices of that name.
     */
    private static final String[][] LAYOUTS = {
            {"Fmd Blood Pre", "fff0", "fff1", "fff4"},
            {"Jkez Blood Pre", "fff0", "fff1", "fff4"},
            {"Yuwell BloodPressure", "1810", "2a35", "2a36"},
            {"BT-BPM", "fff0", "fff1", "fff2"},
            {"RBP", "fff0", "fff1", "fff2"},
            {"eBlood-Pressure", "fff0", "fff3", "fff4"},
            {"Bluetooth BP", "fff0", "fff1", "fff2"},
            {"Fmd Blood Sugar", "fff0", "fff4"},
            {"Yuwell Glucose", "1808", "2a18"},
            {"Sinocare", "ffe0", "ffe1"},
            {"BeneCheck", "1808", "2a18"},
            {"YiCheng", "ff60", "ff61"},
            {"finltop", "ff60", "ff61"},
            {"BT-BGM", "fff0", "fff1", "fff2"},
            {"Carenovo", "ffe0", "ffe1"},
            {"IR Thermo", "fff0", "0000fec8-feba-f1f1-99c0-7e0ce07d0c03"},
            {"POD", "ffb0", "ffb2"},
            {"SWAN", "ffb0", "ffb1", "ffb2"},
            {"CardioChek Meter", "fff0", "fff4"},
            {"SENSSUN FAT", "fff0", "fff1", "fff2"},
    };

    private final String name;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothSocket socket;
    private final List<BluetoothGattCharacteristic> subscribed = new ArrayList<>();
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public BluetoothMeter(String name, String address) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::acceptGatt);
    }

    /**
     * Shows the meter to what the phone is doing now: a classic discovery gets ACTION_FOUND, each
     * running LE scan a ScanResult, both through the main looper. False when nothing is running.
     */
    public boolean appear() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Handler main = new Handler(Looper.getMainLooper());
        boolean shown = false;
        if (adapter.isDiscovering()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            found.putExtra(BluetoothDevice.EXTRA_NAME, name);
            found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) RSSI);
            RuntimeEnvironment.getApplication().sendBroadcast(found);
            shown = true;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
                ScanResult result = new ScanResult(device, advertisement(), RSSI,
                        SystemClock.elapsedRealtimeNanos());
                main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Flags and the complete local name, as a meter advertises them.
     */
    private ScanRecord advertisement() {
        byte[] nameBytes = name.getBytes();
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        return ScanRecord.parseFromBytes(record);
    }

    /**
     * A GATT connection the app opened to this meter: offer the services, then report the link up
     * through the main looper, as the platform does.
     */
    private void acceptGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        subscribed.clear();
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = buildService();
        for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
            shadow.allowCharacteristicNotification(ch);
        }
        shadow.addDiscoverableService(service);
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new MeterSide());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shadow.isClosed()) {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    private BluetoothGattService buildService() {
        for (String[] layout : LAYOUTS) {
            if (name.contains(layout[0])) {
                BluetoothGattService service = new BluetoothGattService(uuid(layout[1]),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                for (int i = 2; i < layout.length; i++) {
                    BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(layout[i]),
                            BluetoothGattCharacteristic.PROPERTY_READ
                                    | BluetoothGattCharacteristic.PROPERTY_WRITE
                                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                            BluetoothGattCharacteristic.PERMISSION_READ
                                    | BluetoothGattCharacteristic.PERMISSION_WRITE);
                    ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                            BluetoothGattDescriptor.PERMISSION_READ
                                    | BluetoothGattDescriptor.PERMISSION_WRITE));
                    service.addCharacteristic(ch);
                }
                return service;
            }
        }
        return new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static UUID uuid(String id) {
        return UUID.fromString(id.length() == 4 ? "0000" + id + "-0000-1000-8000-00805f9b34fb" : id);
    }

    /**
     * Sends one frame to the SDK: over the RFCOMM socket when one is open to this meter (and waits
     * up to 2 s for the SDK's reading thread to take it), else as a notification on the first
     * characteristic the SDK subscribed to. False when neither link is there.
     */
    public boolean send(byte[] frame) throws IOException, InterruptedException {
        BluetoothSocket link = findSocket();
        if (link != null) {
            PipedOutputStream feeder = shadowOf(link).getInputStreamFeeder();
            feeder.write(frame);
            feeder.flush();
            for (int i = 0; i < 200 && link.getInputStream().available() > 0; i++) {
                Thread.sleep(10);
            }
            return true;
        }
        if (gatt == null || !shadowOf(gatt).isConnected() || subscribed.isEmpty()) {
            return false;
        }
        BluetoothGattCharacteristic ch = subscribed.get(0);
        ch.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, ch, frame);
        return true;
    }

    /**
     * Everything the SDK wrote to the meter since the last call: socket bytes, or the values of
     * characteristic writes, in order.
     */
    public byte[] takeWritten() throws IOException {
        BluetoothSocket link = findSocket();
        if (link != null) {
            PipedInputStream sink = shadowOf(link).getOutputStreamSink();
            byte[] chunk = new byte[sink.available()];
            written.write(chunk, 0, sink.read(chunk, 0, chunk.length));
        }
        byte[] all = written.toByteArray();
        written.reset();
        return all;
    }

    /**
     * The meter drops the GATT link (switched off, out of range).
     */
    public void drop() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    /**
     * Robolectric keeps no record of the insecure RFCOMM sockets an app creates, so the socket to
     * this meter is looked up in the fields of the app's live threads (the SDK connects and reads
     * on threads of its own).
     */
    private BluetoothSocket findSocket() {
        if (socket != null && socket.isConnected()) {
            return socket;
        }
        socket = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (Class<?> c = thread.getClass(); c != Thread.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == BluetoothSocket.class) {
                        field.setAccessible(true);
                        BluetoothSocket found;
                        try {
                            found = (BluetoothSocket) field.get(thread);
                        } catch (IllegalAccessException e) {
                            continue;
                        }
                        if (found != null && found.isConnected() && device.equals(found.getRemoteDevice())) {
                            socket = found;
                            return found;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sits between the GATT shadow and the app's callback: passes on what the app's own requests
     * bring back, and notes characteristic writes and notification subscriptions.
     */
    private class MeterSide extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            written.write(ch.getValue(), 0, ch.getValue().length);
            appCallback.onCharacteristicWrite(g, ch, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                subscribed.remove(descriptor.getCharacteristic());
                if (!Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    subscribed.add(descriptor.getCharacteristic());
                }
            }
            appCallback.onDescriptorWrite(g, descriptor, status);
        }
    }
}
