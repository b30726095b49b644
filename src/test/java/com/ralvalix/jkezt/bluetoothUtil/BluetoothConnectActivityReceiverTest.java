/*
 * Checks the pairing-request receiver: for each device name, which PIN the app sets and whether
 * the device ends up bonded.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectActivityReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A meter of this name asks to pair, as Android broadcasts it to the manifest's receiver: the PIN set and the bond state after. */
	private String pair(String name, int n) {
		// A distinct address for each call gives each name a fresh device, with no PIN or bond
		// left from earlier pairings.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format("00:11:22:33:55:%02X", n));
		shadowOf(device).setName(name);
		shadowOf(device).setCreatedBond(true); // the meter accepts a bond
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN));
		// Runs the receiver, which Android delivers on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		byte[] pin = shadowOf(device).getPin();
		// Combines the PIN that was set, or "no pin", with the bond state, e.g. "0000 bonded".
		return (pin == null ? "no pin" : new String(pin))
				+ (device.getBondState() == BluetoothDevice.BOND_BONDED ? " bonded" : " not bonded");
	}

	@Test
	public void knownMetersAreAnsweredWithTheirGroupsPinAndBonded() {
		// These names are answered with 0000 and those below with 1234; an unknown name such as
		// Headset gets no PIN.
		String[] pin0000 = {"Fmd Blood Pre", "Fmd Blood Sugar", "Fmd Human Scale", "Fmd Fat Scale", "BT-BPM 01", "BT-BGM",
				"RBP-9000"};
		String[] pin1234 = {"Sinocare", "BeneCheck TC-U", "YiCheng"};
		int n = 0;
		for (String name : pin0000)
			assertEquals(name, "0000 bonded", pair(name, n++));
		for (String name : pin1234)
			assertEquals(name, "1234 bonded", pair(name, n++));
		assertEquals("no pin not bonded", pair("Headset", n)); // left to the user
	}
}
