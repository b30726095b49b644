/*
 * Wraps Android's LE scanner and GATT client around a single link held in mBluetoothGatt.
 * initialize must run first, since scanning and connecting use the adapter it caches; scan results
 * go to uiDeviceFound. connect opens the link with mBleCallback, which reports the connection,
 * starts service discovery, caches and reports the services found, and passes each notified value
 * on. Writes, notification setup and characteristic listing do nothing while no link object
 * exists.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Scans for, connects to and talks with one BLE device at a time through Android's Bluetooth LE
 * API, and reports every step to its BleWrapperUiCallbacks.
 */
public class BleWrapper {

    /**
     * The Client Characteristic Configuration descriptor (0x2902) that turns notifications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Activity mParent;
    private final BleWrapperUiCallbacks mUiCallback;
    /**
     * Null until initialize; connect and getScanner check it and do nothing while it is null.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * The one GATT client; connect closes and replaces it, and close sets it back to null.
     */
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * Replaced by the list from each successful discovery; a failed discovery leaves the previous
     * list.
     */
    private List<BluetoothGattService> mCachedServices = new ArrayList<BluetoothGattService>();
    /**
     * Cleared by disconnectNoCallBack, so the disconnect it causes is not reported.
     */
    private boolean mNotifyDisconnect = true;

    public BleWrapper(Activity parent, BleWrapperUiCallbacks callback) {
        mParent = parent;
        mUiCallback = callback;
    }

    /**
     * Needs an adapter from the system service and the LE feature flag, but not Bluetooth switched
     * on.
     */
    public boolean checkBleHardwareAvailable() {
        return lookUpAdapter() != null
                && mParent.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBtEnabled() {
        BluetoothAdapter adapter = lookUpAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Caches the adapter as it is now; if none is found, scanning and connect stay no-ops until
     * this runs again.
     */
    public void initialize() {
        mBluetoothAdapter = lookUpAdapter();
    }

    private BluetoothAdapter lookUpAdapter() {
        BluetoothManager manager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public void startScanning() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            // The same callback object must go to stopScanning to end this scan, which is why it
            // is a field.
            scanner.startScan(mScanCallback);
        }
    }

    public void stopScanning() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Null before initialize, and while Bluetooth is off.
     */
    private BluetoothLeScanner getScanner() {
        return mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Any earlier connection is closed first. uiDeviceConnected follows when the link is up.
     */
    public void connect(String deviceAddress, boolean autoConnect) {
        if (mBluetoothAdapter == null || deviceAddress == null) {
            return;
        }
        // Closing first keeps at most one GATT client open at a time.
        close();
        // Set again because an earlier disconnectNoCallBack may have cleared it; without this, the
        // new link's disconnect would go unreported.
        mNotifyDisconnect = true;
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(deviceAddress)
                .connectGatt(mParent, autoConnect, mBleCallback);
    }

    public void disconnectNoCallBack() {
        if (mBluetoothGatt != null) {
            // Cleared before disconnecting so the STATE_DISCONNECTED callback that follows is
            // skipped; the GATT object is kept, so close is still needed to release it.
            mNotifyDisconnect = false;
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * The services of the last discovery; empty before one.
     */
    public List<BluetoothGattService> getCachedServices() {
        return mCachedServices;
    }

    public void getCharacteristicsForService(BluetoothGattService service) {
        if (mBluetoothGatt == null || service == null) {
            return;
        }
        mUiCallback.uiCharacteristicForService(mBluetoothGatt, mBluetoothGatt.getDevice(), service,
                service.getCharacteristics());
    }

    /**
     * Enables or disables notifications (indications where the characteristic has no notify) on
     * the link and writes the characteristic's client configuration descriptor to match.
     */
    public void setNotificationForCharacteristic(BluetoothGattCharacteristic ch, boolean enabled) {
        if (mBluetoothGatt == null || ch == null) {
            return;
        }
        // If the local stack refuses, the descriptor is not written either.
        if (!mBluetoothGatt.setCharacteristicNotification(ch, enabled)) {
            return;
        }
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return;
        }
        if (!enabled) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        } else if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
        // The device only starts sending once this descriptor write reaches it;
        // setCharacteristicNotification alone changes only local delivery.
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    public void writeDataToCharacteristic(BluetoothGattCharacteristic ch, byte[] dataToWrite) {
        if (mBluetoothGatt == null || ch == null) {
            return;
        }
        // The value goes into the characteristic object before the write request, which sends what
        // the object holds; the success flag of the write is ignored.
        ch.setValue(dataToWrite);
        mBluetoothGatt.writeCharacteristic(ch);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Advertisement bytes, or null when the result carries no scan record.
            mUiCallback.uiDeviceFound(result.getDevice(), result.getRssi(),
                    record == null ? null : record.getBytes());
        }
    };

    private final BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mUiCallback.uiDeviceConnected(gatt, gatt.getDevice());
                // Discovery starts on each connection; its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && mNotifyDisconnect) {
                mUiCallback.uiDeviceDisconnected(gatt, gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure nothing is reported and the cached list stays as it was.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mCachedServices = gatt.getServices();
                mUiCallback.uiAvailableServices(gatt, gatt.getDevice(), mCachedServices);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            byte[] rawValue = ch.getValue();
            // Example: bytes 0x41 0x42 give strValue "AB" and intValue 65; a null value gives ""
            // and 0, an empty array "" and 0.
            String strValue = rawValue == null ? "" : new String(rawValue);
            int intValue = rawValue == null || rawValue.length == 0 ? 0 : rawValue[0] & 0xff;
            // Arrival time on this phone, to the millisecond, such as 14:03:07.250.
            String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            mUiCallback.uiNewValueForCharacteristic(gatt, gatt.getDevice(), ch.getService(), ch,
                    strValue, intValue, rawValue, timestamp);
        }
    };
}
