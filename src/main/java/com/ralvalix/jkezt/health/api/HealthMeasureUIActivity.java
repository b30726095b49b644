/*
 * Runs one health-measurement session over Bluetooth. initBluetooth stores the listener and
 * measure type, starts the measurement and clears static analyzer state. Connection callbacks then
 * send a start command chosen by the device name, and incoming readings are routed by substrings
 * of AppConfig.deviceName to handlers that report to the listener. When the base class finds no
 * device, the code tries a BLE scan on API 18+; BLE callbacks are moved onto the UI thread as task
 * objects that call back into the static helpers at the end. The shared handler carries the
 * connect delay and the restartable startMeasureTask, while the other delayed writes go through
 * fresh Handler instances.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;

import com.ralvalix.cholesterol.analyze.BloodChemAnalyzer;
import com.ralvalix.cholesterol.analyze.BloodSugarAnalyzer;
import com.ralvalix.cholesterol.analyze.BodyScaleAnalyzer;
import com.ralvalix.cholesterol.analyze.BpAnalyzer;
import com.ralvalix.cholesterol.analyze.CholDataParser;
import com.ralvalix.cholesterol.analyze.GlucoseMeterAnalyzer;
import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.cholesterol.analyze.RbpAnalyzer;
import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;
import com.ralvalix.cholesterol.analyze.ThermometerAnalyzer;
import com.ralvalix.cholesterol.analyze.UreBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YiChengBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YuWellBtAnalyzer;
import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapperUiCallbacks;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.api.analyzeui.BpCuffResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpDeviceResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpErrorResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpMeasureController;
import com.ralvalix.jkezt.health.api.analyzeui.BpPowerResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpStatusHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BsAnalyzeResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BsResultDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.BsResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.ChemDataDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.HealthMeasureNotifier;
import com.ralvalix.jkezt.health.api.analyzeui.TemperatureResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.WeightResultHandler;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DeviceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class HealthMeasureUIActivity extends MeasureActivity implements BleWrapperUiCallbacks {

	/**
	 * Created lazily in BtActionNotFoundDevice and then reused; connectDevice, enableNotification
	 * and uiAvailableServices dereference it, so they only work after that point.
	 */
	BleWrapper bleWrapper = null;
	BleScanning bleScanning = null;
	/**
	 * Shared handler for the connect delay and startMeasureTask. Only posts made on it can be
	 * cancelled by the removeCallbacks calls in this class; the delayed writes use their own
	 * Handler instances.
	 */
	Handler handler = new Handler();
	/**
	 * Null until a task of this package assigns it; analyzeBsDelayed writes to it and
	 * enableNotification subscribes to it.
	 */
	BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Target of scheduleRead when a scale end frame of type 200 arrives; null until assigned.
	 */
	BluetoothGattCharacteristic writeCharacteristic;
	HealthMeasureListener listener;
	HealthMeasureType parseType;

	/**
	 * Must be called before a session, because every later callback reads the listener and
	 * parseType stored here. The three static resets run after startMeasure, so state left over
	 * from a previous session is cleared for each new one.
	 */
	public void initBluetooth(HealthMeasureType measureType, HealthMeasureListener listener) {
		this.listener = listener;
		this.parseType = measureType;
		active = true;
		// BLE device types
		if (parseType != HealthMeasureType.BTBPBLETYPE && parseType != HealthMeasureType.BTUATYPE
				&& parseType != HealthMeasureType.BTCHOLTYPE
				&& parseType != HealthMeasureType.BTTEMPERATURETYPE
				&& parseType != HealthMeasureType.BTSCALETYPE) {
			// Any type outside the five listed ones, for example BTBSTYPE, takes the non-BLE path
			// of startMeasure.
			bleType = false;
		} else {
			bleType = true;
		}
		startMeasure(measureType, bleType);
		BloodChemAnalyzer.resetResultSent();
		CholDataParser.reset();
		BodyScaleAnalyzer.reset();
	}

	/**
	 * Runs once the link is up. The first matching name substring picks the command bytes and data
	 * tag passed to BtSend. A name that matches none of the checks gets no command, but the
	 * listener is still told about the connection.
	 */
	@Override
	public void BtActionConnectSussess() {
		if (AppConfig.deviceName.contains("BT-BPM")) {
			BtSend(RdeBtAnalyzer.buildStartCommand(), "BPDATA");
		} else if (AppConfig.deviceName.contains("RBP")) {
			BtSend(RbpAnalyzer.buildCommandType1(), "BPDATA");
		} else if (AppConfig.deviceName.contains("Fmd Fat Scale")) {
			BtSend(CommandPacketBuilder.buildPacket(), "SCALEDATA");
		} else if (AppConfig.deviceName.contains("BT-BGM")) {
			// These command bytes come from String.getBytes, which uses the platform default
			// charset.
			BtSend("BT:9".getBytes(), "BSDATA");
		}

		if (listener != null) {
			listener.onHealthConnected();
		}
	}

	@Override
	public void BtActionNotFoundDevice() {

		// The BLE path is tried only from Android 4.3 (API 18) on. Older versions always fall
		// back to BtScanning.
		if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (bleWrapper == null) {
				bleWrapper = new BleWrapper(this, this);
			}
			// Missing BLE hardware also falls back to BtScanning, so both failure cases end on the
			// same path.
			if (bleWrapper.checkBleHardwareAvailable()) {
				// The scan is started on the UI thread through BleScanTask.
				runOnUiThread(new BleScanTask(this));
			} else {
				BtScanning();
			}
		} else {
			BtScanning();
		}
	}

	/**
	 * Routes one decoded reading to the branch for the first substring of AppConfig.deviceName
	 * that matches, so branch order decides the handler for a name that would match several
	 * checks. Each branch casts the object to the class it expects, and a reading of another class
	 * throws ClassCastException. Null readings, readings that arrive while active is false, and
	 * names matching no branch are all dropped.
	 */
	public void BtActionDataToHigh(Object obtData) {
		if (obtData == null) {
			return;
		}

		if (!active) {
			return;
		}

		if (AppConfig.deviceName.contains("Fmd Blood Pre")
				|| AppConfig.deviceName.contains("Jkez Blood Pre")) {
			// The 4 passed here, against 2 in BtActionDataToLow, is handed on to ModeListener. The
			// same 4 versus 2 split holds for analyzeRbpBp and analyzeBsDelayed.
			analyzeBpDelayed((BTBpData) obtData, 4);
		} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
			analyzeBloodSugar((BTBsData) obtData);
		} else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
			BpMeasureController.dispatchBpData(this, (BTBpData) obtData,
					listener);
		} else if (AppConfig.deviceName.contains("BT-BPM")) {
			analyzeBp((BTBpData) obtData);
		} else if (AppConfig.deviceName.contains("RBP")) {
			analyzeRbpBp((BTBpData) obtData, 4);
		} else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
			BpCuffResultHandler.dispatchBpCuffResult(this, (BTBpData) obtData,
					listener, new AnalyzeResultCallback(this));
		} else if (AppConfig.deviceName.contains("Bluetooth BP")) {
			BpPowerResultHandler.dispatchBpPowerResult(this, (BTBpData) obtData,
					listener, new MeasureResultCallback(this));
		} else if (AppConfig.deviceName.contains("Yuwell Glucose")) {
			BpMeasureController.dispatchBsData(this, (BTBsData) obtData,
					listener);
		} else if (AppConfig.deviceName.contains("Sinocare")) {
			BsAnalyzeResultHandler.dispatchBsAnalyzeResult(this, (BTBsData) obtData,
					listener);
		} else if (AppConfig.deviceName.contains("BeneCheck")) {
			// The reading's class is chosen by the session's parseType; any other type drops the
			// reading.
			if (parseType == HealthMeasureType.BTBSTYPE) {
				analyzeGeneric((BTBsData) obtData);
			} else if (parseType == HealthMeasureType.BTUATYPE) {
				analyzeGeneric((BTUaData) obtData);
			} else if (parseType == HealthMeasureType.BTCHOLTYPE) {
				analyzeGeneric((BTCholData) obtData);
			}
		} else if (AppConfig.deviceName.contains("finltop")) {
			BsResultDispatcher.dispatch(this, (BTBsData) obtData,
					listener);
		} else if (AppConfig.deviceName.contains("BT-BGM")) {
			analyzeBsDelayed((BTBsData) obtData, 4);
		} else if (AppConfig.deviceName.contains("IR Thermo")) {
			TemperatureResultHandler.dispatchTemperatureResult(this,
					(BTTptData) obtData, listener);
		} else if (AppConfig.deviceName.contains("SWAN")) {
			analyzeScale((BtScaleData) obtData);
		} else if (AppConfig.deviceName.contains("CardioChek Meter")) {
			ChemDataDispatcher.dispatchChemResult(this, (BTCholData) obtData,
					HealthMeasureType.BTCHOLTYPE, listener);
		}else if (AppConfig.deviceName.contains("SENSSUN FAT")) {
			BtScaleData btScaleData = (BtScaleData) obtData;

			// Only end frames of types 200, 1, 2, 3 and 4 are acted on; an end frame of type 5,
			// for example, is ignored.
			if (btScaleData.isIsEnd()) {
				// Type 200 schedules the stop command on writeCharacteristic after 2 s, as
				// analyzeScale does.
				if (200 == btScaleData.getType()) {
					AppLog.log("HealthMeasureActivity", "frk write again");
					scheduleRead(writeCharacteristic);
				} else if (btScaleData.getType() == 1) {
					// Types 1 and 4 report code 2 and upload the reading, as body composition for
					// type 1 and as plain weight for type 4. Types 2 and 3 set an error text and
					// report code 3.
					HealthMeasureNotifier.sendMeasureMessage(2,
							HealthMeasureType.BTSCALETYPE,
							btScaleData, listener);
					HealthDataUploader.uploadBodyCompositionData(
							this, btScaleData);
				} else if (btScaleData.getType() == 2) {
					btScaleData.setErrtext("连接蓝牙错误");
					HealthMeasureNotifier.sendMeasureMessage(3,
							HealthMeasureType.BTSCALETYPE,
							btScaleData, listener);
				} else if (btScaleData.getType() == 3) {
					btScaleData.setErrtext("脂肪错误");
					HealthMeasureNotifier.sendMeasureMessage(3,
							HealthMeasureType.BTSCALETYPE,
							btScaleData, listener);
				} else if (btScaleData.getType() == 4) {
					HealthMeasureNotifier.sendMeasureMessage(2,
							HealthMeasureType.BTSCALETYPE,
							btScaleData, listener);
					HealthDataUploader.uploadScaleData(
							this, btScaleData);
				}
			}
		}
	}

	/**
	 * Second data path, covering fewer names. Its null and active guards match BtActionDataToHigh.
	 */
	@Override
	public void BtActionDataToLow(Object obtData) {
		if (obtData == null) {
			return;
		}

		if (!active) {
			return;
		}

		if (AppConfig.deviceName.contains("Fmd Blood Pre")) {
			analyzeBpDelayed((BTBpData) obtData, 2);
		} else if (AppConfig.deviceName.contains("BT-BPM")) {
			analyzeBp((BTBpData) obtData);
		} else if (AppConfig.deviceName.contains("RBP")) {
			analyzeRbpBp((BTBpData) obtData, 2);
		} else if (AppConfig.deviceName.contains("Fmd Human Scale")) {
			// The two scale branches force isEnd to true, so analyzeScale handles every frame from
			// them instead of discarding the non-end ones.
			BtScaleData btScaleData = (BtScaleData) obtData;
			btScaleData.setIsEnd(true);
			analyzeScale(btScaleData);
		} else if (AppConfig.deviceName.contains("Fmd Fat Scale")) {
			BtScaleData btScaleData = (BtScaleData) obtData;
			btScaleData.setIsEnd(true);
			analyzeScale(btScaleData);
		} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
			analyzeBloodSugar((BTBsData) obtData);
		} else if (AppConfig.deviceName.contains("BeneCheck")) {
			// Unlike the high path, this branch always treats the reading as blood sugar, whatever
			// parseType is.
			analyzeGeneric((BTBsData) obtData);
		} else if (AppConfig.deviceName.contains("BT-BGM")) {
			analyzeBsDelayed((BTBsData) obtData, 2);
		} else if (AppConfig.deviceName.contains("Sinocare")) {
			BsAnalyzeResultHandler.dispatchBsAnalyzeResult(this, (BTBsData) obtData,
					listener);
		} else if (AppConfig.deviceName.contains("YiCheng")) {
			BsResultDispatcher.dispatch(this, (BTBsData) obtData,
					listener);
		}
	}

	@Override
	public void BtActionConnectError() {
		// Cancels the pending start-measure task so it cannot fire after the link has failed or
		// closed.
		handler.removeCallbacks(startMeasureTask);
	}

	/**
	 * Same cancellation as BtActionConnectError, followed by the listener's disconnect callback.
	 */
	@Override
	public void BtActionDisconnect() {

		handler.removeCallbacks(startMeasureTask);

		if (listener != null) {
			listener.onHealthDeviceDisconnect();
		}
	}

	@Override
	public BluetoothDevice BtActionFoundDev(BluetoothDevice device) {

		// Writes 4 into the shared AppConfig.deviceType before notifying, then returns the device
		// unchanged.
		AppConfig.deviceType = 4;
		if (listener != null) {
			listener.onHealthFindDevice(device, parseType);
		}
		return device;
	}

	PressureAnalyzer pressureAnalyzer = null;
	YuWellBtAnalyzer yuWellAnalyzer = null;
	RdeBtAnalyzer rdeAnalyzer = null;
	RbpAnalyzer rbpAnalyzer = null;
	BpAnalyzer bpAnalyzer = null;
	UreBtAnalyzer ureAnalyzer = null;
	ThermometerAnalyzer thermometerAnalyzer = null;
	BloodSugarAnalyzer bloodSugarAnalyzer = null;
	BloodChemAnalyzer bloodChemAnalyzer = null;
	YiChengBtAnalyzer yiChengAnalyzer = null;
	GlucoseMeterAnalyzer glucoseAnalyzer;
	CholDataParser cholAnalyzer = null;
	BodyScaleAnalyzer bodyScaleAnalyzer = null;

	/**
	 * Scan results go straight to the listener with the session's type; nothing in this method
	 * connects.
	 */
	@Override
	public void uiDeviceFound(final BluetoothDevice device, final int rssi,
			final byte[] scanRecord) {
		if (listener != null) {
			listener.onHealthFindDevice(device, parseType);
		}
	}

	/**
	 * Single restartable task. restartTimeout reposts it, and the error, disconnect and destroy
	 * paths cancel it.
	 */
	StepTask startMeasureTask = new StepTask(this);

	boolean bleType = false;
	// Cleared by onDestroy, so no reconnect starts after teardown.
	boolean connectEnabled = true;

	/** A BLE scan matched a device: tell the listener and connect. */
	void connectMatchedDevice(BluetoothDevice device) {
		// Goes through scheduleConnect, so the connect happens 1 s later on the shared handler.
		scheduleConnect(this, device);
	}

	@Override
	public void uiDeviceConnected(BluetoothGatt gatt, final BluetoothDevice device) {
		// The callback is handed to the UI thread as a task object; the gatt and device arguments
		// are not passed on.
		runOnUiThread(new DeviceConnectedTask(this));
	}

	@Override
	public void uiDeviceDisconnected(BluetoothGatt gatt,
			final BluetoothDevice device) {
		AppLog.log("HealthMeasureActivity", "uiDeviceDisconnected");
		// Same static reset as initBluetooth. The pending start-measure task is cancelled before
		// the UI-thread task is posted.
		BloodChemAnalyzer.resetResultSent();
		handler.removeCallbacks(startMeasureTask);

		runOnUiThread(new DeviceDisconnectTask(this, device));
	}

	@Override
	public void uiAvailableServices(
			BluetoothGatt gatt, 
			final BluetoothDevice device, final java.util.List<android.bluetooth.BluetoothGattService> services) {
		AppLog.log("HealthMeasureActivity", "uiAvailableServices  " + device.getAddress());

		// Iterates the wrapper's cached services rather than the services argument. Each
		// getCharacteristicsForService call leads to uiCharacteristicForService, which passes the
		// list on to CharacteristicDiscoveryTask.
		for (Iterator<BluetoothGattService> iterator = bleWrapper.getCachedServices().iterator(); iterator.hasNext();) {

			BluetoothGattService service = iterator.next();
			UUID uuid = service.getUuid();
			AppLog.log("HealthMeasureActivity", "server --  uuid " + uuid);

			bleWrapper.getCharacteristicsForService(service);
		}
	}
	@Override
	public void uiCharacteristicForService(
			BluetoothGatt gatt, final BluetoothDevice device, BluetoothGattService service,
			final List<BluetoothGattCharacteristic> chars) {
		AppLog.log("HealthMeasureActivity", "uiCharacteristicForService");
		runOnUiThread(new CharacteristicDiscoveryTask(this,chars));

	}


	@Override
	public void uiCharacteristicsDetails(BluetoothGatt gatt, final BluetoothDevice device,
                                         final BluetoothGattService service,
                                         final BluetoothGattCharacteristic characteristic) {
	}

	 @Override
	public void uiNewValueForCharacteristic(
			BluetoothGatt gatt, final BluetoothDevice device, 
			final BluetoothGattService service,             final BluetoothGattCharacteristic characteristic,              final String strValue, final int intValue, final byte[] rawValue, final String timestamp) {
		 AppLog.log("HealthMeasureActivity", "uiNewValueForCharacteristic");
		 // Builds a hex string only for the log. Each byte becomes two upper-case digits, so bytes
		 // 0x0A and 0xFF give 0x0AFF; a null or empty value logs an empty string.
		 String mAsciiValue="";
			if (rawValue !=null && rawValue.length > 0) {

		         final StringBuilder stringBuilder = new StringBuilder(rawValue.length);
		         for(byte byteChar : rawValue)
		        	 stringBuilder.append(String.format("%02X", byteChar));
		         mAsciiValue =  "0x" + stringBuilder.toString();
		 }
			AppLog.log("HealthMeasureActivity", "mAsciiValue "+mAsciiValue);

			
			// The raw bytes, which may be null, are handed unchanged to DataDispatchTask on the UI
			// thread.
			runOnUiThread(new DataDispatchTask(this,
                                               rawValue));
	}
	
	@Override
	public void uiSuccessfulWrite(
			BluetoothGatt gatt, final BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic ch, final String description) {
	}
	
	
	@Override
	public void uiFailedWrite(BluetoothGatt gatt, final BluetoothDevice device,
                              BluetoothGattService service, BluetoothGattCharacteristic ch,
                              final String description) {
	}

	@Override
	public void uiGotNotification(BluetoothGatt gatt, final BluetoothDevice device,
                                  BluetoothGattService service,
                                  final BluetoothGattCharacteristic characteristic) {
	}

	@Override
	public void uiNewRssiAvailable(BluetoothGatt gatt, final BluetoothDevice device, final int rssi) {

	}
	
	/**
	 * Blood-pressure status handling; length is stored in the ModeListener given to
	 * BpStatusHandler.
	 */
	private void analyzeBpDelayed(BTBpData btBpData, int length) {
        BpStatusHandler.dispatchBpStatus(this, btBpData,
                listener,
                new ModeListener(this, length));
	}

	private void analyzeBp(BTBpData btBpData) {
        BpErrorResultHandler.dispatchBpErrorResult(this, btBpData,
                listener);
	}
    /**
     * Posts SendStopCommandTask 2 s later on a new Handler, so removeCallbacks on the shared
     * handler does not cancel it.
     */
    void scheduleRead(final BluetoothGattCharacteristic writeCharacteristic) {
        new Handler().postDelayed(new SendStopCommandTask(this,
                                                    writeCharacteristic), 2000);
    }


    private void analyzeRbpBp(BTBpData btBpData, int len) {
        BpDeviceResultHandler.dispatchBpDeviceResult(this, btBpData,
                listener, new BpResultCallback(this, len));
    }

    private void analyzeScale(BtScaleData btScaleData) {
        // Non-end frames are dropped. Type 200 schedules the stop command, and every other type
        // goes to WeightResultHandler.
        if (!btScaleData.isIsEnd())
            return;

        if (200 == btScaleData.getType()) {
            AppLog.log("HealthMeasureActivity", "frk write again");
            scheduleRead(writeCharacteristic);
        } else {
            WeightResultHandler.dispatchWeightResult(this, btScaleData,
                    listener);
        }
    }

    private void analyzeBloodSugar(BTBsData btBsData) {
        BsResultHandler.dispatchBsResult(this,
                                         btBsData, listener);

    }

    private void analyzeGeneric(Object obtData) {
        ChemDataDispatcher.dispatchChemResult(this,
                                              obtData, parseType, listener);
    }

    private void analyzeBsDelayed(BTBsData btBsData, int maxLen) {
        // Type 1 also queues BT:0 on notifyCharacteristic 500 ms later. The result is dispatched
        // at once, whatever the type.
        if (1 == btBsData.getType()) {
            writeCommandDelayed(notifyCharacteristic, "BT:0", 500, maxLen);
        }
        BpErrorResultHandler.dispatchBsSimpleResult(this, btBsData,
                listener);
    }

    /**
     * Posts a CharacteristicSendTask carrying len, the target characteristic and the command after
     * time ms. It uses a new Handler bound to the calling thread's looper.
     */
    final void writeCommandDelayed(final BluetoothGattCharacteristic characteristic, final String command, int time, int len) {
        new Handler().postDelayed(new CharacteristicSendTask(this, len,
                                                characteristic,
                                                command), time);
    }

	@Override
	protected void onDestroy() {
		// Disconnects without callbacks and closes on API 18+. Any exception is only logged, so
		// the flag reset, the task cancellation and super.onDestroy still run.
		try {
			if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (bleWrapper != null) {
					this.bleWrapper.disconnectNoCallBack();
					this.bleWrapper.close();
				}
			}
		} catch (Exception e) {
			AppLog.log("HealthMeasureActivity", e.toString());
		}

		connectEnabled = false;
		handler.removeCallbacks(startMeasureTask);
		super.onDestroy();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Turns back on the data handlers that onPause disabled.
		active = true;
	}
	/**
	 * Gates BtActionDataToHigh and BtActionDataToLow; readings that arrive while paused are lost,
	 * not buffered.
	 */
	private boolean active = true;

	@Override
	protected void onPause() {

		super.onPause();
		active = false;
	}

	// Helpers used by the task classes of this package.

	static void scheduleConnect(HealthMeasureUIActivity activity, BluetoothDevice device) {
		// Connects after 1 s on the shared handler.
		activity.handler.postDelayed(new DeviceFoundTask(activity, device), 1000L);
	}

	static void connectDevice(HealthMeasureUIActivity activity, BluetoothDevice device) {
		// Does nothing when the device is null or onDestroy has already cleared connectEnabled, so
		// a connect posted before teardown has no effect. The false argument is passed through
		// unchanged to BleWrapper.connect.
		if (device != null && activity.connectEnabled) {
			activity.bleWrapper.connect(device.getAddress(), false);
		}
	}

	static void enableNotification(HealthMeasureUIActivity activity) {
		// This one scale subscribes at once; every other device subscribes through
		// NotificationTask 100 ms later.
		if (AppConfig.deviceName.contains("SENSSUN FAT")) {
			activity.bleWrapper.setNotificationForCharacteristic(activity.notifyCharacteristic, true);
			return;
		}
		new Handler().postDelayed(new NotificationTask(activity), 100L);
	}

	/**
	 * Runs CharacteristicTask 500 ms later on a new Handler.
	 */
	static void scheduleSetup(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new CharacteristicTask(activity, characteristic), 500L);
	}

	static void postRead(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		activity.scheduleRead(characteristic);
	}

	/**
	 * Posts SendUserInfoTask after 3 s; startSwanRead pairs it with scheduleStartReading at the
	 * same delay.
	 */
	static void scheduleUserInfo(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new SendUserInfoTask(activity, characteristic), 3000L);
	}

	static void scheduleStartReading(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new CharacteristicAnalyzeTask(activity, characteristic), 3000L);
	}

	/**
	 * Writes the command through writeCommandDelayed with a fixed 1000 ms delay and len 4.
	 */
	static void sendCommand(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic, String command) {
		activity.writeCommandDelayed(characteristic, command, 1000, 4);
	}

	/**
	 * Removing the task first keeps at most one pending copy on the shared handler. For example,
	 * restartTimeout(a, 5000, 2) makes the task fire five seconds later with step 2 set, unless a
	 * newer call, a connect error, a disconnect or onDestroy cancels it.
	 */
	static void restartTimeout(HealthMeasureUIActivity activity, long delay, int step) {
		activity.handler.removeCallbacks(activity.startMeasureTask);
		activity.startMeasureTask.setStep(step);
		activity.handler.postDelayed(activity.startMeasureTask, delay);
	}

	// BT-BPM: the start command 500 ms after its write characteristic is found.
	static void startBpmRead(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		scheduleSetup(activity, characteristic);
	}

	// RBP: command 1 starts a measurement 500 ms after its write characteristic is found.
	static void startRbpRead(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		scheduleFollowUp(activity, characteristic);
	}

	// SWAN: the user's data, then the scale's reading starts, 3 s after its write characteristic is found.
	static void startSwanRead(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		scheduleUserInfo(activity, characteristic);
		scheduleStartReading(activity, characteristic);
	}

	/**
	 * Posts CharacteristicWriteTask after 500 ms on a new Handler; in this class, startRbpRead is
	 * its caller.
	 */
	static void scheduleFollowUp(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		new Handler().postDelayed(new CharacteristicWriteTask(activity, characteristic), 500L);
	}

}
