/*
 * Declares the callbacks BleWrapper delivers to its owner: scan results, connection changes,
 * discovered services and characteristics, notified values, write outcomes and signal strength.
 * Null gives every callback an empty body, so an owner can extend it and override only the events
 * it uses, as BleWrapperTest does. That test also shows the owner calling back into the wrapper
 * from inside a callback. On uiAvailableServices it asks for each service's characteristics, and
 * on uiCharacteristicForService it turns on notifications, after which notified frames arrive at
 * uiNewValueForCharacteristic.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * What BleWrapper reports to its owner: scan results, the link state, the services and
 * characteristics found, and the values the device notifies.
 */
public interface BleWrapperUiCallbacks {

    /**
     * Called for each device seen while scanning, with its signal strength and the raw
     * advertisement bytes.
     */
    void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device);

    /**
     * BleWrapperTest expects this exactly once when the link drops on its own, and not after
     * disconnectNoCallBack.
     */
    void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device);

    void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device,
            List<BluetoothGattService> services);

    void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, List<BluetoothGattCharacteristic> chars);

    void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    /**
     * A changed value arrives in three forms plus a timestamp string; in BleWrapperTest rawValue
     * holds exactly the bytes the meter sent.
     */
    void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue,
            int intValue, byte[] rawValue, String timestamp);

    void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    /**
     * uiSuccessfulWrite and uiFailedWrite both carry the characteristic written and a text
     * description of the outcome.
     */
    void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, BluetoothGattCharacteristic ch, String description);

    void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device,
            BluetoothGattService service, BluetoothGattCharacteristic ch, String description);

    void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi);

    /**
     * Does nothing on every callback; subclass it to handle only some.
     */
    public static class Null implements BleWrapperUiCallbacks {
        /**
         * Each body is empty, so any event a subclass does not override is dropped.
         */
        @Override
        public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        @Override
        public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device,
                List<BluetoothGattService> services) {
        }

        @Override
        public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
        }

        @Override
        public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue,
                int intValue, byte[] rawValue, String timestamp) {
        }

        @Override
        public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {
        }

        @Override
        public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {
        }

        @Override
        public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
        }
    }
}
