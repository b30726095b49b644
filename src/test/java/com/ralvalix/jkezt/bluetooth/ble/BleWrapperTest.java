/*
 * Robolectric tests that drive BleWrapper against a BluetoothMeter at ADDRESS. The owner, built on
 * BleWrapperUiCallbacks.Null, enables notifications on every characteristic it is given. As a
 * result, a frame the meter sends should come back through uiNewValueForCharacteristic. The owner
 * also counts disconnect callbacks, so the tests can tell a silent disconnect from a dropped link.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.ralvalix.stubs.BluetoothMeter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleWrapperTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private final List<byte[]> values = new ArrayList<>();
    private int disconnects;
    private BleWrapper wrapper;
    private BluetoothMeter meter;

    /** The wrapper's owner: subscribes to every characteristic it is handed and records the rest. */
    private final BleWrapperUiCallbacks owner = new BleWrapperUiCallbacks.Null() {
        @Override
        public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device,
                List<BluetoothGattService> services) {
            // Takes services from the wrapper's cache rather than from the list passed in; each
            // request is expected to come back through uiCharacteristicForService below.
            for (BluetoothGattService service : wrapper.getCachedServices()) {
                wrapper.getCharacteristicsForService(service);
            }
        }

        @Override
        public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
            for (BluetoothGattCharacteristic ch : chars) {
                wrapper.setNotificationForCharacteristic(ch, true);
            }
        }

        @Override
        public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device,
                BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue,
                int intValue, byte[] rawValue, String timestamp) {
            // Keeps the raw bytes so the test can compare them with the frame that was sent.
            values.add(rawValue);
        }

        @Override
        public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
            disconnects++;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        meter = new BluetoothMeter("Jkez Blood Pre", ADDRESS);
        wrapper = new BleWrapper(activity, owner);
        wrapper.initialize();
    }

    private void connect() {
        wrapper.connect(ADDRESS, false);
        // Runs the callbacks queued on the main looper, so discovery and subscription finish
        // before connect returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifiedValueReachesOwner() throws Exception {
        connect();
        byte[] frame = {(byte) 0xfd, (byte) 0xfd, (byte) 0xfb, 0x05};

        // send returns true here, and the value has already reached the owner with no further
        // idling.
        assertTrue(meter.send(frame));

        assertEquals(1, values.size());
        assertArrayEquals(frame, values.get(0));
    }

    @Test
    public void onlyDisconnectNoCallBackIsSilent() {
        connect();
        wrapper.disconnectNoCallBack();
        wrapper.close();
        assertEquals(0, disconnects);

        // The same wrapper connects again after close; a drop by the meter must produce exactly
        // one disconnect callback.
        connect();
        meter.drop();
        assertEquals(1, disconnects);
    }
}
