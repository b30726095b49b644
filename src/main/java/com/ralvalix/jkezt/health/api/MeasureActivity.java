/*
 * Base activity for Bluetooth measurements that talks to BluetoothClientService through
 * broadcasts. startMeasure starts the service, registers a receiver for its ACTION_* events and
 * schedules either discovery or a not-found notice; subclasses react through the abstract
 * BtAction* hooks. Found devices are matched by name in the static connectIf* helpers. The first
 * match is stored, passed to BtActionFoundDev and sent to the service as ACTION_SELECTED_DEVICE,
 * and the deviceSelected flag then blocks further matches. onDestroy undoes startMeasure by
 * clearing pending tasks, stopping the service and unregistering the receiver.
 */
package com.ralvalix.jkezt.health.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothManagerUtil;
import com.ralvalix.jkezt.bluetoothUtil.TransmitBean;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

public abstract class MeasureActivity extends Activity {

	/**
	 * Registered in startMeasure and unregistered in onDestroy.
	 */
	private BroadcastReceiver stateReceiver = new DeviceReceiver(this);
	BluetoothDevice bluetoothDevice;
	private BluetoothDevice selectedDevice;
	Handler delayHandler = new Handler();
	/**
	 * 0 while no device is chosen and 1 once a connectIf* helper has called selectDevice; only
	 * resetDeviceSelected sets it back to 0.
	 */
	int deviceSelected = 0;
	/**
	 * True from startMeasure until onDestroy; while it is false, BtScanning posts nothing.
	 */
	protected boolean measuring = false;
	Handler timeoutHandler = new Handler();
	/**
	 * Set by startSearchTimeout and cancelled by selectDevice and onDestroy.
	 */
	Runnable timeoutTask;

	HealthMeasureType measureType;

	protected final void startMeasure (HealthMeasureType measureType, boolean isImmediate){

		Intent intent = new Intent(this, BluetoothClientService.class);
		startService(intent);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NOT_FOUND_DEVICE");
		filter.addAction("ACTION_ACTION_DISCOVERY_STARTED");
		filter.addAction("ACTION_FOUND_DEVICE");
		filter.addAction("ACTION_DATA_TO_BP");
		filter.addAction("ACTION_DATA_TO_BS");
		filter.addAction("ACTION_DATA_TO_SCALE");
		filter.addAction("ACTION_CONNECT_SUCCESS");
		filter.addAction("ACTION_CONNECT_ERROR");
		filter.addAction("ACTION_DISCONNECT");
		registerReceiver(stateReceiver, filter);
		AppLog.log("MeasureActivity", "btbs start server");
		this.measureType = measureType;
		measuring = true;
		// Clears the name left from a previous device; selectDevice sets it again when a device is
		// chosen.
		AppConfig.deviceName = "";
		btLcdOn();
		// When false, it waits 2000 ms and runs DiscoveryStartedTask; when true, it goes straight
		// to BtNotifyUI.
		if(!isImmediate){
			delayHandler.postDelayed(new DiscoveryStartedTask(this), 2000);
		}
		else{
			BtNotifyUI();
		}
	}

	protected abstract void BtActionNotFoundDevice();
	/**
	 * NotFoundTask runs on delayHandler 1000 ms later, so onDestroy can remove it.
	 */
	public void BtNotifyUI(){
		delayHandler.postDelayed(new NotFoundTask(this), 1000);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example when startMeasure never ran. The catch logs it, and the steps after the
		// throw are skipped.
		try{
			measuring = false;
			timeoutHandler.removeCallbacks(timeoutTask);
			// A null token removes every pending callback and message on delayHandler, including
			// tasks posted by startMeasure, BtNotifyUI and BtScanning.
			delayHandler.removeCallbacksAndMessages(null);
			sendBroadcast(new Intent("ACTION_STOP_SERVICE"));
			unregisterReceiver(stateReceiver);
			Intent intent = new Intent(this, BluetoothClientService.class);
			stopService(intent);
			AppLog.log("MeasureActivity", "btbs stop server");
		}catch(Exception e){
			AppLog.log("MeasureActivity",e.toString());
		}
	}

	protected abstract BluetoothDevice BtActionFoundDev(BluetoothDevice bluetoothDevice);

	/**
	 * Stores the device name in AppConfig first, then cancels the search timeout and lets the
	 * subclass see the device, whose returned value is not used. Only after that does it ask the
	 * service to connect.
	 */
	private void selectDevice (BluetoothDevice bluetoothDevice){
		AppConfig.deviceName = bluetoothDevice.getName();
		timeoutHandler.removeCallbacks(timeoutTask);
		BtActionFoundDev(bluetoothDevice);
		selectedDevice = bluetoothDevice;
		BtConnect();
	}

	protected abstract void BtActionConnectSussess();
	protected abstract void BtActionConnectError();

	protected abstract void BtActionDisconnect();

	protected abstract void BtActionDataToLow(Object obj);
	public void BtConnect(){
		AppLog.log("MeasureActivity", "BtConnect:"+selectedDevice);
		// With no selected device, nothing is broadcast.
		if (selectedDevice != null) {
			Intent intent = new Intent("ACTION_SELECTED_DEVICE");
			intent.putExtra("DEVICE", selectedDevice);
			sendBroadcast(intent);
		}
	}
	public void BtScanning(){

		if(!measuring){
			return;
		}
		delayHandler.postDelayed(new StartDiscoveryTask(this), 500);

	}

	public void BtCancelSearch(){
		sendBroadcast(new Intent("ACTION_CANCEL_DISCOVERY"));
	}

	public void BtSend(byte[] msg,String bluetoothType){
		// The bytes travel through the static BluetoothManagerUtil, not the intent. The intent
		// carries a new TransmitBean under the bluetoothType key, such as "BPDATA" or "BSDATA".
		BluetoothManagerUtil.setData(msg);
		TransmitBean transmitBean = new TransmitBean();
		Intent intent = new Intent("ACTION_DATA_TO_SERVICE");
		intent.putExtra(bluetoothType, transmitBean);
		sendBroadcast(intent);
	}
	public void btLcdOn(){
		// Keeps the screen on and dismisses the keyguard during measurement.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	// 尚未选中设备时，名称匹配血压计则连接
	static void connectIfBloodPressure(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceSelected == 0 && (device.getName().contains("Fmd Blood Pre") || device.getName().contains("BT-BPM")
				|| device.getName().contains("RBP"))) {
			// contains matches substrings, so a name such as "RBP-01" is taken too; the flag is
			// set only after selectDevice returns.
			activity.selectDevice(device);
			activity.deviceSelected = 1;
		}
	}

	// 尚未选中设备时，名称匹配血糖仪则连接
	static void connectIfBloodSugar(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceSelected == 0 && (device.getName().contains("Fmd Blood Sugar") || device.getName().contains("Sinocare")
				|| device.getName().contains("YiCheng") || device.getName().contains("BT-BGM")
				|| device.getName().contains("Carenovo") || device.getName().contains("BeneCheck"))) {
			activity.selectDevice(device);
			activity.deviceSelected = 1;
		}
	}

	// 尚未选中设备时，名称匹配体重秤则连接
	static void connectIfScale(MeasureActivity activity, BluetoothDevice device) {
		if (activity.deviceSelected == 0
				&& (device.getName().contains("Fmd Human Scale") || device.getName().contains("Fmd Fat Scale"))) {
			activity.selectDevice(device);
			activity.deviceSelected = 1;
		}
	}

	// 尚未选中设备时，名称匹配任一支持的设备则连接
	static void connectIfSupported(MeasureActivity activity, BluetoothDevice device) {
		// Accepts any name taken by the blood pressure, blood sugar or scale checks above but
		// BeneCheck, which BTALLTYPE reads over BLE, where its readings keep their own kind.
		if (activity.deviceSelected == 0
				&& (device.getName().contains("Fmd Human Scale") || device.getName().contains("Fmd Fat Scale")
				|| device.getName().contains("Fmd Blood Pre") || device.getName().contains("BT-BPM")
				|| device.getName().contains("RBP") || device.getName().contains("Fmd Blood Sugar")
				|| device.getName().contains("Sinocare") || device.getName().contains("YiCheng")
				|| device.getName().contains("BT-BGM") || device.getName().contains("Carenovo"))) {
			activity.selectDevice(device);
			activity.deviceSelected = 1;
		}
	}

	static void resetDeviceSelected(MeasureActivity activity) {
		activity.deviceSelected = 0;
	}

	// 10秒后执行搜索超时任务
	static void startSearchTimeout(MeasureActivity activity) {
		// Each call replaces timeoutTask, so selectDevice and onDestroy can cancel only the most
		// recently posted timeout.
		activity.timeoutTask = new ScanTimeoutTask(activity);
		activity.timeoutHandler.postDelayed(activity.timeoutTask, 10000L);
	}

}
