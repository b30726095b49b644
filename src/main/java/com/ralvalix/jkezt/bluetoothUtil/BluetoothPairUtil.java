/*
 * Calls device pairing methods by reflection: each looks a method up by name on the given class
 * and invokes it on the device. createBond and cancelPairingUserInput pass reflection failures to
 * the caller, while setPin catches them.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BluetoothPairUtil { static String TAG = "BluetoothPair";


	public static boolean createBond(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice device)
			throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
		Method createBondMethod = btClass.getMethod("createBond");
		Boolean returnValue = (Boolean) createBondMethod.invoke(device);
		return returnValue.booleanValue();
	}
	
	public static boolean setPin(@SuppressWarnings("rawtypes") Class btClass, BluetoothDevice device,
			String pin) {
		try {
			// The method is looked up with a byte[] parameter, so the PIN string is sent as its
			// platform-default-charset bytes.
			Method setPinMethod = btClass.getMethod("setPin",byte[].class);
			Boolean returnValue = (Boolean) setPinMethod.invoke(device, new Object[] { pin.getBytes() });
			Log.e("returnValue", "" + returnValue);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is always true: the reflected call's return value is only logged, and any
		// exception is printed and swallowed.
		return true;
	}

	public static boolean cancelPairingUserInput(@SuppressWarnings("rawtypes") Class btClass,
			BluetoothDevice device) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// Like createBond, this throws to the caller when the method is missing or the invoked
		// call fails.
		Method cancelPairingUserInputMethod = btClass
				.getMethod("cancelPairingUserInput");
		Boolean returnValue = (Boolean) cancelPairingUserInputMethod
				.invoke(device);
		return returnValue.booleanValue();
	}
}
