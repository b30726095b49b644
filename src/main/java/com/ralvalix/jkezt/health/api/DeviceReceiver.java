/*
 * Broadcast receiver that drives MeasureActivity's connection flow by action string. Discovery and
 * not-found events are only logged. A found device is connected according to measureType. Data
 * actions pass their serialized reading to BtActionDataToLow. Errors and disconnects clear the
 * selected device and reconnect.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

final class DeviceReceiver extends BroadcastReceiver {

	final MeasureActivity activity;

	DeviceReceiver(MeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
			AppLog.log("MeasureActivity", "not found device");
		} else if ("ACTION_ACTION_DISCOVERY_STARTED".equals(action)) {
			AppLog.log("MeasureActivity", "开始搜索执行");

		} else if ("ACTION_FOUND_DEVICE".equals(action)) {
			// The device is stored on the activity before the name check, so it stays stored even
			// when its null name stops the connection attempt.
			activity.bluetoothDevice = (BluetoothDevice) intent.getExtras().get(
					"DEVICE");
			String name = activity.bluetoothDevice.getName();
			AppLog.log("MeasureActivity", "name:" + name);

			if (name == null)
				return;

			if (activity.measureType == HealthMeasureType.BTBPTYPE)
				MeasureActivity.connectIfBloodPressure(activity, activity.bluetoothDevice);
			else {
				if (activity.measureType == HealthMeasureType.BTBSTYPE) {
					MeasureActivity.connectIfBloodSugar(activity, activity.bluetoothDevice);
				} else {
					// BTWEIGHTTYPE and BTSCALETYPE both use connectIfScale, BTALLTYPE tries any
					// supported device, and other types connect nothing.
					if (activity.measureType == HealthMeasureType.BTWEIGHTTYPE) {
						MeasureActivity.connectIfScale(activity, activity.bluetoothDevice);

					} else if (activity.measureType == HealthMeasureType.BTSCALETYPE) {

						MeasureActivity.connectIfScale(activity, activity.bluetoothDevice);
					} else if (activity.measureType == HealthMeasureType.BTALLTYPE)

						MeasureActivity.connectIfSupported(activity, activity.bluetoothDevice);
				}
			}
		} else {
			if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				// Cancelling the pending timeout first stops it from firing after the connection
				// has succeeded.
				activity.timeoutHandler.removeCallbacks(activity.timeoutTask);

				MeasureActivity.resetDeviceSelected(activity);

				activity.BtActionConnectSussess();

				AppLog.log("MeasureActivity", "已经连接成功");
			} else {

				if ("ACTION_DATA_TO_BS".equals(action)) {

					Bundle extras = intent.getExtras();
					// Each data action carries its reading as a Serializable extra under its own
					// key: BSDATA, BPDATA or SCALEDATA.
					BTBsData bsData = (BTBsData) extras
							.getSerializable("BSDATA");

					activity.BtActionDataToLow(bsData);
				} else if ("ACTION_DATA_TO_BP".equals(action)) {

					Bundle extras = intent.getExtras();
					BTBpData bpData = (BTBpData) extras.getSerializable("BPDATA");

					activity.BtActionDataToLow(bpData);
				} else if ("ACTION_DATA_TO_SCALE".equals(action)) {

					Bundle extras = intent.getExtras();
					BtScaleData scaleData = (BtScaleData) extras
							.getSerializable("SCALEDATA");
					activity.BtActionDataToLow(scaleData);
				} else if ("ACTION_CONNECT_ERROR".equals(action)) {
					AppLog.log("MeasureActivity", "ACTION_CONNECT_ERROR again");

					MeasureActivity.resetDeviceSelected(activity);
					activity.BtActionConnectError();

					activity.timeoutHandler.removeCallbacks(activity.timeoutTask);

					// Each error broadcast schedules one reconnect through RetryConnectTask after
					// 2000 ms.
					activity.delayHandler.postDelayed(new RetryConnectTask(this), 2000L);

				} else if ("ACTION_DISCONNECT".equals(action)) {

					AppLog.log("MeasureActivity", "ACTION_DISCONNECT");


					MeasureActivity.resetDeviceSelected(activity);
					activity.BtActionDisconnect();
					// Unlike the error case, a disconnect reconnects at once, with no delay.
					activity.BtConnect();


				}
			}
		}
	}
}
