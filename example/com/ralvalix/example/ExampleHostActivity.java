package com.ralvalix.example;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.ralvalix.jkezt.health.utils.HealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;

import java.lang.reflect.Field;

/**
 * The host app's measuring screen: it starts the SDK, gives it the user's data and prints every
 * reading the SDK reports.
 */
public class ExampleHostActivity extends HealthMeasureActivity {

	static final String APP_KEY = "EXAMPLE-APP-KEY";

	/** Set once the SDK reports the meter connected. */
	static boolean linked;

	/** Prints each callback of the SDK with its data. */
	static final HealthMeasureListener PRINTER = new HealthMeasureListener() {
		public void onHealthNotFindDevice() {
			System.out.println("callback: no device found");
		}

		public void onHealthFindDevice(BluetoothDevice device, HealthMeasureType type) {
			System.out.println("callback: found " + device.getName() + " as " + type);
		}

		public void onHealthConnected() {
			linked = true;
			System.out.println("callback: connected");
		}

		public void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object data) {
			System.out.println("callback: " + type + " " + state + " " + describe(data));
		}

		public void onHealthDeviceDisconnect() {
			System.out.println("callback: disconnected");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JkezAPIMain.initSDK(getApplicationContext(), APP_KEY);
		JkezAPIMain.setUserInfo(getApplicationContext(), 1, 172, 35);
	}

	/** The fields of a reading that carry a value. */
	static String describe(Object data) {
		StringBuilder text = new StringBuilder("{");
		for (Class<?> c = data.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(data);
					if (value != null && !"0".equals(String.valueOf(value)) && !"0.0".equals(String.valueOf(value))
							&& !"".equals(value) && !Boolean.FALSE.equals(value)) {
						text.append(text.length() > 1 ? ", " : "").append(field.getName()).append('=').append(value);
					}
				} catch (IllegalAccessException e) {
					// not printed
				}
			}
		}
		return text.append('}').toString();
	}
}
